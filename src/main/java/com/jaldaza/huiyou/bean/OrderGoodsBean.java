/*
 * Carries payable amounts, cash and card deductions and the goods list on top of the inherited
 * order fields, and callSuper makes equals and hashCode include those inherited fields.
 */
package com.jaldaza.huiyou.bean;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class OrderGoodsBean extends OrderDetailsBaseBean  {

    private double actualAmount;// 需支付金额
    private double depositAmount;// 保证金
    private double codActualAmount;// cod支付金额
    private int toPay;// 是否需要用户支付,1-是,0-否
    private List<CartGoodsBean> itemList;// 商品详情
    private boolean isCardUsed;
    private boolean isCashUsed;
    private double balanceAmount;// 本期抵扣额
    private double cashDeduct;// 现金本期抵扣额
    private double cardDeduct;// 银行卡本期抵扣额
    private double payAmount;// 未支付金额

    /**
     * As the only constructor, it requires every instance to state its item type, which is handed
     * to the parent.
     */
    public OrderGoodsBean(int itemType) {
        super(itemType);
    }
}
