/*
 * Lombok data holder for one order: its amounts, sample flag and price, agent and address ids,
 * status and payment fields, and the cart products it contains.
 */
package com.jaldaza.huiyou.bean;

import java.util.List;

import lombok.Data;

@Data
public class OrderBean {

    private int id;
    private String orderNo;
    private String parentOrderNo;
    private double amount;
    private double usePayAmount;
    private double depositAmount;
    private double samplePrice;
    private int isSample; // 是否样板单
    private int agentId;
    private int addressId;
    private int status;
    private int payMethod;
    private long payTime;
    private int saleApplyStatus; // 售后申请状态
    private List<CartGoodsBean> products;

}
