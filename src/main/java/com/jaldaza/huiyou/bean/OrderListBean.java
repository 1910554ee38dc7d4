/*
 * Holds one page of OrderBean rows together with the paging counters that describe it.
 */
package com.jaldaza.huiyou.bean;

import java.util.List;

import lombok.Data;

@Data
public class OrderListBean {
    private int currentPage;
    private int pageSize;
    private int total;
    private List<OrderBean> rows;

}
