/*
 * Base holder whose only state is an integer type code, set at construction.
 */
package com.jaldaza.huiyou.bean;

import lombok.Data;

/**
 * 订单详情多布局基类实体
 */
@Data
public class OrderDetailsBaseBean {

    private int beanType; // 实体类别


    /**
     * Because this constructor exists, Lombok adds no no-arg one, so every subclass must pass a
     * type.
     */
    public OrderDetailsBaseBean(int beanType) {
        this.beanType = beanType;
    }
}
