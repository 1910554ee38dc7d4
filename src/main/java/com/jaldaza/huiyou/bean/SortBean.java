/*
 * Keeps five sort toggles as booleans and turns each one into a 0 or 1 code through its int
 * getter.
 */
package com.jaldaza.huiyou.bean;

/**
 * <p>
 * 商品列表排序
 */

public class SortBean {

    /**
     * These two values are the only codes the int getters return; they are instance fields, not
     * constants.
     */
    private int GOODS_SORT_POSITIVE = 0;
    private int GOODS_SORT_NEGATIVE = 1;

    private boolean timeOrder, priceOrder, soldOrder, lowPrice, highPrice;

    public boolean isLowPrice() {
        return lowPrice;
    }

    public void setLowPrice(boolean lowPrice) {
        this.lowPrice = lowPrice;
    }

    public boolean isHighPrice() {
        return highPrice;
    }

    public void setHighPrice(boolean highPrice) {
        this.highPrice = highPrice;
    }

    public boolean isTimeOrder() {
        return timeOrder;
    }

    public void setTimeOrder(boolean timeOrder) {
        this.timeOrder = timeOrder;
    }

    public boolean isPriceOrder() {
        return priceOrder;
    }

    public void setPriceOrder(boolean priceOrder) {
        this.priceOrder = priceOrder;
    }

    public boolean isSoldOrder() {
        return soldOrder;
    }

    public void setSoldOrder(boolean soldOrder) {
        this.soldOrder = soldOrder;
    }

    /**
     * The two price flags map true to 1 and false to 0, so setLowPrice(true) makes getLowPrice
     * return 1.
     */
    public int getLowPrice() {
        return lowPrice ? GOODS_SORT_NEGATIVE : GOODS_SORT_POSITIVE;
    }

    public int getHighPrice() {
        return highPrice ? GOODS_SORT_NEGATIVE : GOODS_SORT_POSITIVE;
    }

    /**
     * The time, price and sold flags map the other way: true gives 0 and false gives 1.
     */
    public int getTimeOrder() {
        return timeOrder ? GOODS_SORT_POSITIVE : GOODS_SORT_NEGATIVE;
    }

    public int getPriceOrder() {
        return priceOrder ? GOODS_SORT_POSITIVE : GOODS_SORT_NEGATIVE;
    }

    public int getSoldOrder() {
        return soldOrder ? GOODS_SORT_POSITIVE : GOODS_SORT_NEGATIVE;
    }
}
