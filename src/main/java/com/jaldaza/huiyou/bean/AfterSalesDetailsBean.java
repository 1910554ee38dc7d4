/*
 * Holds the full details of one after-sales application: status, type, goods, refund amounts and
 * reasons, plus nested express and receiver records. Lombok @Data generates the accessors, equals,
 * hashCode and toString for the outer class and both nested classes.
 */
package com.jaldaza.huiyou.bean;

import java.util.List;

import lombok.Data;

/**
 * 售后详情
 */
@Data
public class AfterSalesDetailsBean {

    private int status;
    private int type;
    private List<CartGoodsBean> list;
    private String refundSerialNum;
    private String refuseMailReason;
    private String refuseRefundReason;
    private int refundPayMethod;
    private String applyTime;
    private double refundTotalAmount;
    private double refundPayAmount;
    private double refundBalanceAmount;
    private String refundReason;
    private ExpressInfo expressInfo;
    private ReceiveInfo receiveInfo;

    /**
     * This is a non-static inner class, so creating one in Java code needs an enclosing
     * AfterSalesDetailsBean.
     */
    @Data
    public class ExpressInfo {

        private String expressCompanyName;
        private String expressNo;
    }

    @Data
    public class ReceiveInfo {

        private String receiveName;
        private String receiveMobile;
        private String receiveProvinceName;
        private String receiveCityName;
        private String receiveAreaName;
        private String receiveAddress;
    }
}
