/*
 * Describes goods categories as a tree: each entry carries its id, name and icon, and its
 * subcategories nest in children as the same type.
 */
package com.jaldaza.huiyou.bean;

import java.util.List;

import lombok.Data;

@Data
public class GoodsCategoryBean {

    private int id;
    private String name;
    private String icon; //分类图标
    private List<GoodsCategoryBean> children; //下级分类
    /**
     * Set by the app only, for the highlighted parent category; the server does not send it.
     */
    private boolean selected;

}
