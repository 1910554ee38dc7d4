package com.jaldaza.huiyou.bean;

import android.text.TextUtils;

import com.orm.SugarRecord;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Lombok builds accessors, equals and hashCode; callSuper = true makes equals and hashCode also
 * use the superclass's own equals and hashCode.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class CartGoodsBean extends SugarRecord {
    /**
     * sku : 10001-10002-10003
     * productSku : 10001-10002
     * count : 1
     * quantity : 20
     * isCheck : 1
     * addTime : 1524293800
     * title : title
     * mainImage : http://www.image.comm/xxx.jpg
     * description : description
     * finalPrice : 0.10
     * samplePrice : 0.10
     * batchLimit : 1
     * maxNum : 100
     * status : 1
     * isDeleteSelected;
     * boxSpec :1
     * piece:1
     * 规格
     * spec;
     * 售卖方式 1按照箱卖 2按照件卖
     * sellingMode;
     * 箱 单位
     * sellingUnit
     * 件 单位
     * unit
     *
     * 买样申请id
     * applyId:''
     *
     * 是否买样 0:否 1:是
     * applyStatus: int
     */
    private String sku;
    private String productSku;
    private int count;
    private int quantity;
    private int isCheck;
    private long addTime;
    private String title;
    private String mainImage;
    private String description;
    private double finalPrice;
    private double totalAmount;
    private double samplePrice;
    private int batchLimit;
    private int maxNum;
    private int status;
    /**
     * Lombok names the accessors for this boolean isDeleteSelected() and setDeleteSelected(), not
     * getIsDeleteSelected().
     */
    private boolean isDeleteSelected;
    private int boxSpec;
    private int piece;
    private String spec;
    private int sellingMode;
    private String sellingUnit;
    private String unit;
    //买样申请id
    private Integer applyId;
    //是否买样 0:否 1:是
    private Integer applyStatus;

    /**
     * Lombok keeps this hand-written getter; a null or empty sellingUnit reads as "箱".
     */
    public String getSellingUnit() {
        return TextUtils.isEmpty(sellingUnit)?"箱":sellingUnit;
    }

    /**
     * A null or empty unit reads as "件".
     */
    public String getUnit() {
        return TextUtils.isEmpty(unit)?"件":unit;
    }
}
