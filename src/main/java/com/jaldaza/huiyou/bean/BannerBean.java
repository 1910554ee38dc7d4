/*
 * Describes one banner: image, order, status, position and click target, with Lombok-generated
 * accessors.
 */
package com.jaldaza.huiyou.bean;

import lombok.Data;

@Data
public class BannerBean {

    private int id;
    /**
     * Lombok names accessors after this field, as getSeqence and setSeqence.
     */
    private int seqence;
    private String title;
    private String bannerImage;
    private int bannerStatus;
    private int bannerType;
    private int clikType;
    private String bannerUrl;
    private int position;
    private String sku;
    private int categoryId;
    private String h5Url;

}
