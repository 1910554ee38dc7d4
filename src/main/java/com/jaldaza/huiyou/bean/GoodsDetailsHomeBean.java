/*
 * Pairs one GoodsDetailsBean with a HomeInviteListBean; Lombok's @Data generates the accessors.
 */
package com.jaldaza.huiyou.bean;

import lombok.Data;

@Data
public class GoodsDetailsHomeBean {

    /**
     * detailsBean : 商品详情
     */
    private GoodsDetailsBean detailsBean;
    private HomeInviteListBean inviteListBean;

}
