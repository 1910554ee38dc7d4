package com.jaldaza.huiyou.bean;

import lombok.Data;

/**
 * 描述:参数配置
 */
@Data
public class ConfigBean {

    /**
     * key : bond
     * value : 1000
     * mark : 保证金
     */

    private String key;
    /**
     * value stays a String even when numeric, e.g. "1000" for key bond.
     */
    private String value;
    private String mark;
}
