/*
 * Holds a card number, password and a boxed Long endTime that may be null, with public Lombok
 * accessors over package-private fields.
 */
package com.jaldaza.huiyou.bean;

import lombok.Data;

@Data
public class PrizeCardBean {
    String cardNumber;
    String cardPassword;
    Long endTime;
}
