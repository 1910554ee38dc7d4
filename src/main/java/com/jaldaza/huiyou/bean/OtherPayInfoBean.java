/*
 * Groups a payment reply's status, message, trade numbers, URLs, sign and an integer open-type
 * code; Lombok keeps the snake_case field names in accessors such as getDs_trade_no().
 */
package com.jaldaza.huiyou.bean;

import lombok.Data;

@Data
public class OtherPayInfoBean {
    private int status;
    private String message;
    private String outTradeNo;
    private String ds_trade_no;
    private String trade_type;
    private String prepay_url;
    private String url;
    private String sign;
    private int payOpenType;
}
