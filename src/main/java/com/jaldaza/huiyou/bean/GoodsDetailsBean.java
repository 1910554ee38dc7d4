package com.jaldaza.huiyou.bean;

import java.util.List;

import lombok.Data;

@Data
public class GoodsDetailsBean {

    /**********************商品详情需要的字段**********************/

    private int id;
    private double price;
    private double finalPrice;
    private double marketPrice;
    private String mainImage; //照片
    private String title;
    private String description; //描述
    private String details; //内容
    private String label; //标签
    private String lableImage; //标签图片
    /**
     * Because this is an int, Lombok names the accessors getIsDelete and setIsDelete.
     */
    private int isDelete; //是否关架
    private int thirdParty; //是否三方负责人
    private String productNum; //商品编号
    private String productQrcode; //商品二维码
    private int shopId; //门店ID
    private int batchLimit; //起订量
    private String sku;
    private int boxSpec; //箱规
    private int tradingVolume; //月销量
    private int maxNum; //单次最大批量
    private int status; //商品状态
    private int supportSample; //是否支持写小样
    private List<String> photoList; //轮播图
    private List<GoodsSkuBean> specs; //规格
    private String unit; //单位
    private int cartBoxCount; //加购箱数

}
