/*
 * Carries one integer result flag; Lombok generates its getter, setter and toString.
 */
package com.jaldaza.huiyou.bean;

import lombok.Data;

@Data
public class BuyAgainBean {

    private int flag; // 再次购买结果标志


}
