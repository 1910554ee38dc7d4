/*
 * Carries an order number and an integer toPay amount, with Lombok accessors.
 */
package com.jaldaza.huiyou.bean;

import lombok.Data;

@Data
public class OrderSuccessBean {
    private String orderNo;
    private int toPay;
}
