/*
 * Holds a home screen payload as plain data: a code string, a list of typed items, an icon group,
 * banners, three titled sections and a goods list, each section modelled by a nested class.
 * Lombok's @Data supplies the accessors, equality and string form for the outer class and every
 * nested one, so the code here only declares fields.
 */
package com.jaldaza.huiyou.bean;

import com.jaldaza.c.c.MultiItemEntity;

import java.util.List;

import lombok.Data;

@Data
public class GoodsHomeBean {

    private String code;
    /**
     * Each entry pairs a numeric type with a module name and a string, and reports that type
     * through MultiItemEntity.
     */
    private List<ItemInfoListBean> itemInfoList;
    private IconListBean icon;
    private List<BannerBean> banner;
    private HomeActivityListBean zfq;
    private HomeHotGoodsListBean bksp;
    private HomeRecommendGoodsListBean rqtj;
    private List<GoodsBean> homeGoods;


    @Data
    public static class IconListBean {

        private String name;
        private List<IconBean> list;
        /**
         * Lombok builds accessors from the name as written, giving getSmall_img and setSmall_img.
         */
        private String small_img;
    }

    @Data
    public static class IconBean {

        private int id;
        private String name;
        private int seqence;
        private String image;
        private int pid;
        private int clickType;
        private String sku;
        private int categoryId;
        private String h5Url;
    }

    @Data
    public static class HomeActivityListBean {

        private String name;
        private int type;
        private String small_img;
        private List<ActivityBean> list;

        @Data
        public static class ActivityBean {

            private int id;
            private String name;
            private String url;
            private String wapUrl;
            private String image;
            private String recommendCode;
            private int clickType;
            private String sku;
            private int categoryId;
            private String h5Url;
        }
    }

    @Data
    public static class HomeHotGoodsListBean {

        private String name;
        private int type;
        private String recommend_code;
        private String small_img;
        private List<AdBean> list;
    }

    @Data
    public static class HomeRecommendGoodsListBean {

        private String name;
        private int type;
        private String recommend_code;
        private String small_img;
        private AdBean ad;
        private List<GoodsBean> list;


    }

    @Data
    public class AdBean {

        private int id;
        private String name;
        private String url;
        private String wapUrl;
        private String image;
        private String recommendCode;
        private int clickType;
        private String sku;
        private int categoryId;
        private String h5Url;
    }

    @Data
    public static class ItemInfoListBean implements MultiItemEntity {

        private int itemType;
        private String module;
        private String itemGson;

        /**
         * Because this constructor is declared, Lombok adds no other, so all three values must be
         * supplied when an item is built.
         */
        public ItemInfoListBean(int itemType, String module, String itemGson) {
            this.itemType = itemType;
            this.module = module;
            this.itemGson = itemGson;
        }

        /**
         * Returns the stored itemType unchanged, so the type set at construction is the one this
         * MultiItemEntity reports.
         */
        @Override
        public int getMultiItemType() {
            return itemType;
        }
    }
}
