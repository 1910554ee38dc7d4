package com.jaldaza.huiyou.bean;

import lombok.Data;

@Data
public class CashOrCoinBean {

    /**
     * createTimeStr : 2018.04.24 11:13
     * typeStr : 测试提现(手续费)
     * sumStr : -10元
     * amountStr : 可用99980支
     * operateType : 1
     */

    private String createTimeStr;
    /**
     * These strings come preformatted; sumStr already carries sign and unit, e.g. "-10元".
     */
    private String typeStr;
    private String sumStr;
    private String amountStr;
    private int operateType;//0收入1支出
}
