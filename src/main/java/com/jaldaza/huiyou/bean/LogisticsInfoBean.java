/*
 * Lombok data holder for a shipment's carrier name, shipping number, send time and the ordered
 * list of tracking steps, each its own nested holder.
 */
package com.jaldaza.huiyou.bean;

import java.util.List;

import lombok.Data;

@Data
public class LogisticsInfoBean {

    private String companyName;
    private String shippingNo;
    private long sendTime;
    private List<TrackListBean> trackList;


    /**
     * One tracking step; its time is kept as text, unlike the numeric send time above.
     */
    @Data
    public static class TrackListBean {

        private String cityAndStatus;
        private String description;
        private String time;

    }
}
