/*
 * Carries bank card lookup details such as type, bank and validity; Lombok generates accessors.
 */
package com.jaldaza.huiyou.bean;

import lombok.Data;

@Data
public class BankInfoBean {

    private String cardType;// 卡类型
    private String bank;// 银行简称
    private String bankName;// 银行名称
    private String key;
    private boolean validated;// 是否标准卡
    private String stat;// 状态

}
