/*
 * Wraps a single sku for a cart operation, built through the all-arguments constructor.
 */
package com.jaldaza.huiyou.bean;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class CartOpeBean {

    /**
     * sku : string
     */

    private String sku;
}
