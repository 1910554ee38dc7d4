package com.obnolix.common.base;

/**
 * Default unit labels for goods and for goods sold.
 */
public interface BaseConstant {
    // 商品 单位 默认单位
    String GOODS_UNIT_DEFAULT = "件";

    // 默认单位 箱
    String GOODS_SELL_UNIT_DEFAULT="箱";
}
