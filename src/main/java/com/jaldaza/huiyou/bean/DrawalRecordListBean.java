/*
 * Wraps a list of withdrawal records, kept in the rows field.
 */
package com.jaldaza.huiyou.bean;

import java.util.List;

import lombok.Data;

@Data
public class DrawalRecordListBean {

    private List<DrawalRecordBean> rows;

}
