package com.obnolix.common.bean;

import lombok.Data;

/**
 * @description:用户信息
 */
@Data
public class UserInfoBean {

    /**
     * 用户Id
     */
    private int id = 0;

    /**
     * 手机号
     */
    private String mobile = "";

    /**
     * 用户昵称
     */
    private String nickname = "";

    /**
     * 用户性别
     */
    private int gender = 0;

    /**
     * 用户状态
     */
    private int status = 0;

    /**
     * 用户令牌
     */
    private String token = "";

    /**
     * 用户头像
     */
    private String headImage = "";

    /**
     * 用户生日
     */
    private long birthday = 0;

    /**
     * 未付款订单数量
     */
    private int unpaidCount = 0;

    /**
     * 待发货数量
     */
    private int waitShipmentsCount = 0;

    /**
     * 待收货数量
     */
    private int waitTackProductCount = 0;

    /**
     * 售后单数量
     */
    private int afterSaleCount = 0;

    /**
     * 绑定手机状态
     */
    private int bindMobile = 0;

    /**
     * 余额
     */
    private float balanceAmount = 0f;

    /**
     * 金币
     */
    private int goldCount = 0;

    /**
     * 用户等级
     */

    private int userLevel = 0;

    /**
     * 赠送金币数量
     */
    private int bestowalGoldCount = 0;

}
