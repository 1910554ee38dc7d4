/*
 * Holds one record row; Lombok generates accessors, equals, hashCode and toString.
 */
package com.jaldaza.huiyou.bean;

import lombok.Data;

@Data
public class HomeInviteBean {

    private int id;
    private String inputMobile;
    private String inputArea;
    private String buyType;
    private double inputMoney;

}
