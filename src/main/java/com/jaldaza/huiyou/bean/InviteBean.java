/*
 * Holds one invitee's creation time, mobile and consumption, with Lombok accessors.
 */
package com.jaldaza.huiyou.bean;

import lombok.Data;

@Data
public class InviteBean {

    private long createTime;
    private String mobile;
    private double consumption;

}
