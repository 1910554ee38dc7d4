/*
 * Holds one address on top of OrderDetailsBaseBean; equals and hashCode also compare the
 * superclass state.
 */
package com.jaldaza.huiyou.bean;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class LocationBean extends OrderDetailsBaseBean {

    private int id;
    private int agentId;
    private String mobile;
    private String receiveName;
    private int areaId;
    private String addressDetail;
    private int isDefault;
    private int status;
    private long createTime;
    private long updateTime;
    private String provinceName;
    private String cityName;
    private String areaName;
    /**
     * Lombok names this boolean's accessors isLastUsing and setLastUsing.
     */
    private boolean isLastUsing;

    /**
     * The only constructor, so every instance must be given a type.
     */
    public LocationBean(int type) {
        super(type);
    }
}
