/*
 * Holds one cart response: a total amount, a box count and the list of CartGoodsBean items, with
 * getters and setters generated by Lombok's @Data.
 */
package com.jaldaza.huiyou.bean;

import java.util.List;

import lombok.Data;

@Data
public class CartListBean {
    /**
     * cartTotalAmount : 2.00
     * cartBoxCount : 1
     * itemList : [{"sku":"10001-10002-10003","productSku":"10001-10002","count":1,"quantity":20,"isCheck":1,"addTime":1524293800,"title":"title","mainImage":"http://www.image.comm/xxx.jpg","description":"description","finalPrice":0.1,"samplePrice":0.1,"batchLimit":1,"maxNum":100,"status":1},{"sku":"10001-10002-10003","productSku":"10001-10002","count":10,"quantity":20,"isCheck":0,"addTime":1524293800,"title":"title","mainImage":"http://www.image.comm/xxx.jpg","description":"description","finalPrice":0.1,"samplePrice":0.1,"batchLimit":1,"maxNum":100,"status":1}]
     */

    private double cartTotalAmount;
    /**
     * The box count is stored as received; nothing here sums it from itemList.
     */
    private int cartBoxCount;
    /**
     * Each element carries its own sku, count, price and check flag.
     */
    private List<CartGoodsBean> itemList;
}
