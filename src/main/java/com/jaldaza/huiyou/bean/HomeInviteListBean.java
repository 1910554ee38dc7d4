/*
 * Holds one page of HomeInviteBean rows plus paging counters, with Lombok accessors.
 */
package com.jaldaza.huiyou.bean;

import java.util.List;

import lombok.Data;

@Data
public class HomeInviteListBean {

    private int currentPage;
    private int pageSize;
    private int total;
    private List<HomeInviteBean> rows;


}
