/*
 * Describes one payment option by name, icon, integer method code and a selection flag.
 */
package com.jaldaza.huiyou.bean;

import lombok.Data;

@Data
public class PayMethodBean {
    private String payName;
    private String icon;
    private int payMethod;
    /**
     * Lombok names this boolean's accessors isSelected() and setSelected().
     */
    private boolean isSelected;
}
