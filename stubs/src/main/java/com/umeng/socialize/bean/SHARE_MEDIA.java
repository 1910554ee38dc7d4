// Stand-in for the UMeng share SDK (com.umeng.socialize.bean.SHARE_MEDIA), which no registry
// serves: the share targets. Every target goes to the system share sheet here.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Only WEIXIN exists here; UMeng's enum lists many more platforms.
     */
    WEIXIN
}
