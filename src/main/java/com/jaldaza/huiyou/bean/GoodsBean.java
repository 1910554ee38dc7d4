/*
 * Carries one goods entry's sku, title, main image, description and its selling and market prices,
 * with accessors made by Lombok's @Data.
 */
package com.jaldaza.huiyou.bean;

import lombok.Data;

/**
 * One goods entry in a list or grid. The sku opens its details.
 */
@Data
public class GoodsBean {

    private String sku;
    private String title;
    private String mainImage; //主图
    private String description; //描述
    private double finalPrice; //售价
    private double marketPrice; //市场价

}
