/*
 * Declares an empty class that has no fields and no methods.
 */
package com.jaldaza.huiyou.bean;

public class StatisticsBean {
}
