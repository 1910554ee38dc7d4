/*
 * Holds one page of after-sales rows with page number, size and total count.
 */
package com.jaldaza.huiyou.bean;

import java.util.List;

import lombok.Data;

@Data
public class AfterSalesListBean {
    private int currentPage;
    private int pageSize;
    private int total;
    private List<AfterSalesBean> rows;


}
