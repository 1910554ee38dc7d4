/*
 * Defines the push operations that PushFacade forwards. Each one reports its outcome later through
 * a non-null PushCallback instead of a return value.
 */
package com.jaldaza.huiyou.push;

import android.content.Context;
import android.support.annotation.NonNull;

public interface PushChannelApi {

    /**
     * checkChannelStatus delivers one of these two strings through onSuccess. AliPushManager sends
     * CHANNEL_ON for an "on" response and CHANNEL_OFF for anything else.
     */
    public static final String CHANNEL_ON  = "1";
    public static final String CHANNEL_OFF = "2";

    public void initPush(Context context, @NonNull PushCallback callback);

    public void checkChannelStatus(Context context, @NonNull PushCallback callback);

    public void turnOnChannel(Context context, @NonNull PushCallback callback);

    public void turnOffChannel(Context context, @NonNull PushCallback callback);

    public void bindAccount(Context context, String account, @NonNull PushCallback callback);

    public void unbindAccount(Context context, @NonNull PushCallback callback);

    public void bindTags(Context context, String[] tags, @NonNull PushCallback callback);

    public void unbindTags(Context context, String[] tags, @NonNull PushCallback callback);

}
