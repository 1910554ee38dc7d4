/*
 * Data holder for one payment account; Lombok's @Data generates getters, setters, equals, hashCode
 * and toString for every field.
 */
package com.jaldaza.huiyou.bean;

import lombok.Data;

/**
 * <p>
 * 收款账号
 */

@Data
public class SaleAccountBean {

    private int id, agentId;

    /**
     * 账号
     */
    private String account, name;

    /**
     * 账号类型
     */
    private int type;

    /**
     * 是否默认
     */
    private int isDefault;

    /**
     * 账号状态
     */
    private int status;

}
