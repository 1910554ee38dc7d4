package com.jaldaza.huiyou.bean;

import lombok.Data;

/**
 * Only named by UiCallbacks.BannerView, which nothing implements; no call returns it and no
 * screen reads a field of it.
 */
@Data
public class BannerListBean {

}
