/*
 * Holds one saved bank card; Lombok @Data generates its accessors, equals and toString.
 */
package com.jaldaza.huiyou.bean;

import lombok.Data;

@Data
public class BankCardBean {

    private int id;
    private String cardNumber;// 卡号
    private String realName; // 开户名
    private String bankName; // 银行名称
    private String branchName;// 支行名称
    private int isDefault;// 是否默认

}
