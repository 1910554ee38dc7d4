/*
 * Holds one page of cash or coin records: paging fields plus the CashOrCoinBean rows for that
 * page.
 */
package com.jaldaza.huiyou.bean;

import java.util.List;

import lombok.Data;

@Data
public class CashOrCoinListBean {

    /**
     * currentPage : 1
     * pageSize : 20
     * total : 16
     * rows : [{"createTimeStr":"2018.04.24 11:13","typeStr":"测试提现(手续费)","sumStr":"-10元","amountStr":"可用99980支","operateType":1},{"createTimeStr":"2018.04.24 11:13","typeStr":"测试提现(手续费)","sumStr":"+10元","amountStr":"可用99980支","operateType":0}]
     */

    private int currentPage;
    private int pageSize;
    /**
     * total is kept apart from rows; the sample pairs total 16 with two rows.
     */
    private int total;
    private List<CashOrCoinBean> rows;
}
