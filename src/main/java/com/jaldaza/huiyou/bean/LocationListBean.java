/*
 * Lombok-generated getters, setters, equals and toString for one page of location records with its
 * paging counts.
 */
package com.jaldaza.huiyou.bean;

import java.util.List;

import lombok.Data;

@Data
public class LocationListBean {

    private int currentPage;
    private int pageSize;
    private int total;
    private List<LocationBean> rows;

}
