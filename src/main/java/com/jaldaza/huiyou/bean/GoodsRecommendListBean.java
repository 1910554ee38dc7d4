/*
 * Holds a page of GoodsBean entries in productList, alongside the currentPage, pageSize and total
 * counters.
 */
package com.jaldaza.huiyou.bean;

import java.util.List;

import lombok.Data;

@Data
public class GoodsRecommendListBean {

    private int currentPage;
    private int pageSize;
    private int total;
    private List<GoodsBean> productList;

}
