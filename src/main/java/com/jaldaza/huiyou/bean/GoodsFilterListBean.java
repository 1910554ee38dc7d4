/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.jaldaza.huiyou.bean;

public class GoodsFilterListBean {
}
