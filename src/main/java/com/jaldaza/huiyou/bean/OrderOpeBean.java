/*
 * Pairs a sku string with a count string; the declared constructor means Lombok generates no
 * no-args constructor, so both values are required.
 */
package com.jaldaza.huiyou.bean;

import lombok.Data;

@Data
public class OrderOpeBean {
    private String sku;
    private String count;

    public OrderOpeBean(String sku, String count){
        this.sku = sku;
        this.count = count;
    }


}
