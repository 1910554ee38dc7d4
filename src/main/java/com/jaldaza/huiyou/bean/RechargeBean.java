/*
 * Describes a recharge option with its card name, amount, gold ratio, gold and valid months, all
 * but the name as integers.
 */
package com.jaldaza.huiyou.bean;

import lombok.Data;

@Data
public class RechargeBean {
    private String cardName;
    private int amount;
    private int goldRatio;
    private int gold;
    private int validMonth;
}
