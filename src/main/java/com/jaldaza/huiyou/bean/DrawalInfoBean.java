/*
 * Holds a withdrawal summary: the total as a float and a nested record list.
 */
package com.jaldaza.huiyou.bean;

import lombok.Data;

@Data
public class DrawalInfoBean {

    /**
     * drawalTotal : 11.02
     * recordList : {"rowTotal":5,"rows":[{"sumStr":"+4.42","statusStr":"审核中","createTimeStr":"2019-04-03"},{"sumStr":"-5.00","statusStr":"审核通过","createTimeStr":"2019-04-02"},{"sumStr":"-2.00","statusStr":"审核失败","createTimeStr":"2019-04-02"},{"sumStr":"-2.00","statusStr":"待转账","createTimeStr":"2019-04-01"},{"sumStr":"-1.00","statusStr":"已转账","createTimeStr":"2019-03-01"}]}
     */

    private float drawalTotal;
    /**
     * In the sample, recordList is an object carrying rowTotal and a rows array of sum, status and
     * date strings.
     */
    private DrawalRecordListBean recordList;
}
