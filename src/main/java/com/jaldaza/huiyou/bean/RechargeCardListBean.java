/*
 * One page of recharge cards, with the current page, page size and total count beside the rows;
 * Lombok builds accessors, and its equality check also compares the base class fields.
 */
package com.jaldaza.huiyou.bean;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>
 * 卡密充值 卡密列表
 */

@Data
@EqualsAndHashCode(callSuper = true)
public class RechargeCardListBean extends OrderDetailsBaseBean {

    private int currentPage, pageSize, total;
    private List<RechargeCardBean> rows;

    public RechargeCardListBean(int beanType) {
        super(beanType);
    }
}
