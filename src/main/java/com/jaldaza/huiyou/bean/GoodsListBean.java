/*
 * Holds one page of GoodsBean rows with paging counters; Lombok generates the accessors.
 */
package com.jaldaza.huiyou.bean;

import java.util.List;

import lombok.Data;

@Data
public class GoodsListBean {

    private int currentPage;
    private int pageSize;
    private int total;
    private List<GoodsBean> rows;

}
