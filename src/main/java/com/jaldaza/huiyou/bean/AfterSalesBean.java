/*
 * Holds one after-sales application summary with its goods list; Lombok @Data generates the
 * accessors.
 */
package com.jaldaza.huiyou.bean;

import java.util.List;

import lombok.Data;

/**
 * 售后
 */
@Data
public class AfterSalesBean {

    private int applyId;
    private int status;
    private int type;
    private String applyTime;

    private List<CartGoodsBean> list;


}
