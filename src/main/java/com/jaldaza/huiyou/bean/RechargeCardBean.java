/*
 * Describes a recharge card record with its ids, double-valued amount, balance and used amount,
 * status, timestamps and a selection flag.
 */
package com.jaldaza.huiyou.bean;

import lombok.Data;

@Data
public class RechargeCardBean {

    private int id;
    private String cardName;
    private String cardNo;
    private double amount;
    private double balance;
    private double usedAmount;
    private int agentId;
    private int status;
    /**
     * These three timestamps are primitive longs, so an unset one reads as 0 rather than null.
     */
    private long expiryDate;
    private long createTime;
    private long updateTime;
    private boolean isSelected;

}
