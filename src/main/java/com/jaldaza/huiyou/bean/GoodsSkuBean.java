/*
 * Holds one SKU's data with Lombok-generated accessors; the two hand-written unit getters replace
 * Lombok's and return a fixed default when the stored value is null or empty.
 */
package com.jaldaza.huiyou.bean;

import android.text.TextUtils;

import lombok.Data;

@Data
public class GoodsSkuBean {

    private String sku;
    private int count;
    private double finalPrice;
    private String mainImage;
    private String spec;
    private String title;
    private String description;
    private boolean isSelected;
    private int maxNum;
    private int batchLimit;//起售件数
    private int supportSample;
    private int boxSpec;
    private int sellingMode;
    private String sellingUnit;
    private String unit;

    /**
     * Callers never get a blank unit; an empty string falls back too.
     */
    public String getUnit() {
        return TextUtils.isEmpty(unit) ? "件" : unit;
    }

    public String getSellingUnit() {
        return TextUtils.isEmpty(sellingUnit) ? "箱" : sellingUnit;
    }
}
