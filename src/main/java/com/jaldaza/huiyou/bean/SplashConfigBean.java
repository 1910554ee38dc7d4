/*
 * Groups an invite list bean with a list of config beans; Lombok generates the accessors.
 */
package com.jaldaza.huiyou.bean;

import java.util.List;

import lombok.Data;

/**
 * <p>
 * 开屏加载app配置
 */
@Data
public class SplashConfigBean {

    private HomeInviteListBean inviteListBean;

    private List<ConfigBean> configBeanList;
}
