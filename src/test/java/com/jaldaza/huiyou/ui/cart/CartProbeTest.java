package com.jaldaza.huiyou.ui.cart;

import com.jaldaza.huiyou.AppTestCase;
import com.jaldaza.huiyou.bean.CartGoodsBean;
import com.jaldaza.huiyou.service.CartManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CartProbeTest extends AppTestCase {
    @Test
    public void probe() {
        CartGoodsBean b = new CartGoodsBean();
        b.setSku("10005-10006-10007");
        b.setCount(2);
        CartManager.addToCart(b);
        System.out.println("LOCAL " + CartManager.getAllGoods());
        Robolectric.buildActivity(ShoppingCartActivity.class).setup();
    }
}
