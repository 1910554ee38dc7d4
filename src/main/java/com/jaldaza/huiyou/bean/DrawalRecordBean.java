/*
 * Holds one withdrawal request: when it was applied for, its amount and its status.
 */
package com.jaldaza.huiyou.bean;

import lombok.Data;

@Data
public class DrawalRecordBean {

    private long createTime; //申请时间，毫秒
    private double amount; //提现金额
    /**
     * 0 refused, 1 applied, 2 success, 3 bank info error.
     */
    private int status;

}
