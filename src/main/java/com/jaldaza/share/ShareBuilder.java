/*
 * Collects share settings through chained setters, then share builds a Umeng ShareAction aimed at
 * WeChat. When the type is SHARE_TYPE_WEB it sends a web card made from url, title and content;
 * any other type sends content as plain text. The type defaults to 0, so without setShareType only
 * the text is sent.
 */
package com.jaldaza.share;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * 友盟分享到微信，每次分享用create()新建一个
 */
public class ShareBuilder {
    /**
     * 网页链接：标题、描述和链接组成一张卡片，缩略图为应用图标
     */
    public static final int SHARE_TYPE_WEB = 1;

    private int shareType;
    private String title;
    private String url;
    private String content;

    public static ShareBuilder create() {
        return new ShareBuilder();
    }

    /**
     * SHARE_TYPE_WEB分享网页链接，其他类型只分享文字内容
     */
    public ShareBuilder setShareType(int shareType) {
        this.shareType = shareType;
        return this;
    }

    public ShareBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public ShareBuilder setContent(String content) {
        this.content = content;
        return this;
    }

    public void share(Activity activity) {
        // The platform is fixed here; this builder offers no way to pick another target.
        ShareAction action = new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN);
        if (shareType == SHARE_TYPE_WEB) {
            UMWeb web = new UMWeb(url);
            web.setTitle(title);
            web.setDescription(content);
            action.withMedia(web);
        } else {
            action.withText(content);
        }
        action.share();
    }
}
