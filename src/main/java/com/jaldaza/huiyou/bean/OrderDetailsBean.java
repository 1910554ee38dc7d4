/*
 * Holds one order's data as a plain Lombok bean: totals and deposit, numeric status and payment
 * codes, timestamps, the delivery address kept both as province, city and area ids and as names,
 * courier fields, and the ordered goods. @Data generates getters, setters, equals, hashCode and
 * toString from these fields.
 */
package com.jaldaza.huiyou.bean;

import java.util.List;

import lombok.Data;

@Data
public class OrderDetailsBean {
    private String orderNo;
    private double amount;//订单总价格
    private double depositAmount;//订单保证金

    private int agentId;//推荐人id(没有就是0)
    private int addressId;//地址id
    private int status; //2-已置顶,3-已配货',4-备货中',5-待发货,6-发货失败',7-已发货,8-已签收,9-已退货,10-已拒收,-4=付款失败,-3=换货单,-2=退货单,-1=已取消,0=待付款,1=下单成功,
    private int payMethod; //支付方式：0-录入,1-支付宝支付,2-微信支付,3-线下转账,4-商户转账
    private int payStatus;//支付状态：0-未付款,1-付款中,2-已付款',3-已拒收,4-已部分退款,5-已全部退款'
    private long payTime;
    private long createTime;
    private long overTime;
    private int toPay;//是否需要用户支付,1-是,0-否
    private double useBalanceAmount;//会员已使用账户余额'
    private double useGoldAmount;//会员已使用金值
    private double svcAmount;//订单总服务费
    private double usePayAmount;//实际需要支付金额

    private int supplierId;//'供应商id'
    private int provinceId;
    private String provinceName;
    private int cityId;
    private String cityName;
    private int areaId;
    private String areaName;
    private int cityCode;

    private String remark;
    private String addressDetail;//'送货地址'

    private String receiveName;//'收件人名字'
    private String receiveMobile;

    private int expressOrderType;//快递单类型,1-电子面单,0-非电子面单',
    private String expressCompany;//快递公司'
    private String prescription;//'处方号',
    private String shippingNo; //'物流单号',

    /**
     * Has no initializer, so it stays null until set, and equals and hashCode compare the whole
     * list.
     */
    private List<CartGoodsBean> products;

    private int saleApplyStatus;//0-无申请,1-申请中,2-申请同意,3-申请驳回,4-已退货',
}
