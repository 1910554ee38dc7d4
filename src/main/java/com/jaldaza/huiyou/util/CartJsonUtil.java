/*
 * Builds JSON array text by hand from cart items, one object per non-null item. The cart form
 * writes sku, count and isCheck, and the order form writes productSku and quantity under the keys
 * sku and count. A null or empty list gives an empty string rather than "[]", while a list holding
 * only null items gives "[]".
 */
package com.jaldaza.huiyou.util;

import com.jaldaza.huiyou.bean.CartGoodsBean;

import java.util.List;

public class CartJsonUtil {
    public static String toCartJson(List<CartGoodsBean> cartGoodsBeanList){
        StringBuilder cartJson = new StringBuilder();

        if (cartGoodsBeanList == null){
            return "";
        }

        int size = cartGoodsBeanList.size();
        if (size <= 0){
            return "";
        }

        cartJson.append("[");

        CartGoodsBean cartGoodsBean = cartGoodsBeanList.get(0);
        // A null first item is skipped, and the length check in the loop then keeps the next
        // object from getting a leading comma.
        if (cartGoodsBean != null){
            cartJson.append("{");
            // The sku is quoted and the other fields are written bare, so sku A with count 2
            // starts the object as {"sku":"A","count":2,.
            cartJson.append("\"sku\":\"" + cartGoodsBean.getSku() + "\"");
            cartJson.append(",");
            cartJson.append("\"count\":" + cartGoodsBean.getCount());
            cartJson.append(",");
            cartJson.append("\"isCheck\":" +cartGoodsBean.getIsCheck());
            cartJson.append("}");
        }

        // A comma is written before each item after the first one written, which is why the loop
        // starts at index 1.
        for (int i = 1; i < size; i ++){
            CartGoodsBean item = cartGoodsBeanList.get(i);
            if (item != null){
                // A length above 1 means something already follows the opening bracket, so this
                // object needs a comma before it.
                if (cartJson.length() > 1) {
                    cartJson.append(",");
                }
                cartJson.append("{");
                cartJson.append("\"sku\":\"" + item.getSku() + "\"");
                cartJson.append(",");
                cartJson.append("\"count\":" + item.getCount());
                cartJson.append(",");
                cartJson.append("\"isCheck\":" +item.getIsCheck());
                cartJson.append("}");
            }
        }

        cartJson.append("]");

        return cartJson.toString();
    }

    /**
     * Same layout as toCartJson, but it reads getProductSku and getQuantity and leaves out
     * isCheck, so each item becomes {"sku":"...","count":n}.
     */
    public static String toOrderJson (List<CartGoodsBean> cartGoodsBeanList){
        StringBuilder cartJson = new StringBuilder();

        if (cartGoodsBeanList == null){
            return "";
        }

        int size = cartGoodsBeanList.size();
        if (size <= 0){
            return "";
        }

        cartJson.append("[");

        CartGoodsBean cartGoodsBean = cartGoodsBeanList.get(0);
        if (cartGoodsBean != null){
            cartJson.append("{");
            cartJson.append("\"sku\":\"" + cartGoodsBean.getProductSku() + "\"");
            cartJson.append(",");
            cartJson.append("\"count\":" + cartGoodsBean.getQuantity());
            cartJson.append("}");
        }

        for (int i = 1; i < size; i ++){
            CartGoodsBean item = cartGoodsBeanList.get(i);
            if (item != null){
                if (cartJson.length() > 1) {
                    cartJson.append(",");
                }
                cartJson.append("{");
                cartJson.append("\"sku\":\"" + item.getProductSku() + "\"");
                cartJson.append(",");
                cartJson.append("\"count\":" + item.getQuantity());
                cartJson.append("}");
            }
        }

        cartJson.append("]");

        return cartJson.toString();
    }
}
