/*
 * Keeps the shopping cart in a local Sugar ORM database, with one CartGoodsBean row per sku. init
 * must run before any cart call, and release closes the database. The cart operations are static;
 * each looks rows up by sku through findBySku, then changes and updates them in place. fromSku
 * turns a GoodsSkuBean into an unsaved, checked cart row that addToCart then merges into an
 * existing row or saves.
 */
package com.jaldaza.huiyou.service;

import android.content.Context;

import com.jaldaza.huiyou.bean.CartGoodsBean;
import com.jaldaza.huiyou.bean.GoodsSkuBean;
import com.orm.SugarContext;
import com.orm.SugarRecord;

import java.util.List;

public class CartManager {
    /**
     * Created lazily on the first getInstance call; only init and release need the instance.
     */
    private static CartManager instance;

    public static CartManager getInstance() {
        if (instance == null) {
            instance = new CartManager();
        }
        return instance;
    }

    /**
     * 初始化数据库
     *
     * @param context 当前上下文
     */
    public void init(Context context) {
        SugarContext.init(context);
    }

    /**
     * 关闭数据库
     */
    public void release() {
        SugarContext.terminate();
    }

    /**
     * 加入购物车，已有相同sku时累加数量
     *
     * @return 购物车内商品总数量
     */
    public static int addToCart(CartGoodsBean cartGoodsBean) {
        // Adding a sku already in the cart merges quantities: an existing count of 2 plus an
        // incoming 3 becomes 5 on the stored row, and the passed bean itself is not saved.
        CartGoodsBean existing = findBySku(cartGoodsBean.getSku());
        if (existing != null) {
            existing.setCount(existing.getCount() + cartGoodsBean.getCount());
            existing.update();
        } else {
            cartGoodsBean.save();
        }
        // The returned total sums the counts of every row, checked or not.
        return getTotalCount();
    }

    /**
     * Sets the count outright, unlike addToCart; a sku that is not in the cart is ignored.
     */
    public static void updateCount(String sku, int count) {
        CartGoodsBean cartGoodsBean = findBySku(sku);
        if (cartGoodsBean != null) {
            cartGoodsBean.setCount(count);
            cartGoodsBean.update();
        }
    }

    public static void updateCheckState(String sku, int isCheck) {
        CartGoodsBean cartGoodsBean = findBySku(sku);
        if (cartGoodsBean != null) {
            cartGoodsBean.setIsCheck(isCheck);
            cartGoodsBean.update();
        }
    }

    public static void setAllChecked(int isCheck) {
        List<CartGoodsBean> allGoods = getAllGoods();
        int size = allGoods.size();
        for (int i = 0; i < size; i++) {
            CartGoodsBean cartGoodsBean = allGoods.get(i);
            if (cartGoodsBean != null) {
                // Rows are reloaded by sku and updated one at a time, costing one query per row.
                CartGoodsBean temp = findBySku(cartGoodsBean.getSku());
                if (temp != null) {
                    temp.setIsCheck(isCheck);
                    temp.update();
                }
            }
        }
    }

    public static void removeBySkus(List<String> skus) {
        int size = skus.size();
        for (int i = 0; i < size; i++) {
            // Skus not found in the cart are skipped.
            CartGoodsBean cartGoodsBean = findBySku(skus.get(i));
            if (cartGoodsBean != null) {
                CartGoodsBean.delete(cartGoodsBean);
            }
        }
    }

    public static void clearCart() {
        CartGoodsBean.deleteAll(CartGoodsBean.class);
    }

    public static List<CartGoodsBean> getAllGoods() {
        return CartGoodsBean.listAll(CartGoodsBean.class);
    }

    private static CartGoodsBean findBySku(String sku) {
        List<CartGoodsBean> cartGoodsBeans = SugarRecord.find(CartGoodsBean.class, "sku = ?", new String[]{sku}, "", "", "");
        // Only the first matching row is returned, or null when the sku has none.
        return cartGoodsBeans != null && cartGoodsBeans.size() > 0 ? cartGoodsBeans.get(0) : null;
    }

    public static CartGoodsBean fromSku(GoodsSkuBean skuBean) {
        CartGoodsBean bean = new CartGoodsBean();
        bean.setSku(skuBean.getSku());
        bean.setCount(skuBean.getCount());
        // New cart rows start checked; the bean is built here but not saved.
        bean.setIsCheck(1);
        bean.setTitle(skuBean.getTitle());
        bean.setMainImage(skuBean.getMainImage());
        bean.setDescription(skuBean.getDescription());
        bean.setFinalPrice(skuBean.getFinalPrice());
        bean.setBatchLimit(skuBean.getBatchLimit());
        bean.setMaxNum(skuBean.getMaxNum());
        bean.setBoxSpec(skuBean.getBoxSpec());
        bean.setSellingMode(skuBean.getSellingMode());
        bean.setSellingUnit(skuBean.getSellingUnit());
        bean.setUnit(skuBean.getUnit());
        return bean;
    }

    private static int getTotalCount() {
        List<CartGoodsBean> allGoods = getAllGoods();
        int totalCount = 0;
        // An empty cart, or a null list, yields 0.
        if (allGoods != null) {
            for (CartGoodsBean bean : allGoods) {
                totalCount += bean.getCount();
            }
        }
        return totalCount;
    }
}
