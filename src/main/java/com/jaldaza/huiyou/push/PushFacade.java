/*
 * Gives the app a single entry point for push features and forwards each call to a PushChannelApi
 * implementation. init picks AliPushManager's shared instance and runs its initPush. Every other
 * method passes its arguments straight through to that implementation.
 */
package com.jaldaza.huiyou.push;

import android.content.Context;

public class PushFacade {

    private static PushFacade instance;

    private PushChannelApi pushImpl;

    public static PushFacade getInstance() {
        if (instance == null) {
            instance = new PushFacade();
        }

        return instance;
    }

    /**
     * Only the first call does anything. Once pushImpl is set, later calls return without
     * initializing again and without invoking their callback.
     */
    public void init(Context context, PushCallback callback) {
        if (pushImpl == null) {
            //1.创建ali推送
            pushImpl = AliPushManager.getInstance();
            //2.初始化
            delegateInit(context, callback);
        }
    }

    private void delegateInit(Context context, PushCallback callback) {
        pushImpl.initPush(context, callback); // ali推送init
    }


    ///////////////////////////////////////////////////////////////////////////
    // 代理推送能力
    ///////////////////////////////////////////////////////////////////////////
    public void checkChannelStatus(Context context, PushCallback callback) { if (pushImpl != null) pushImpl.checkChannelStatus(context, callback); }

    /**
     * Like every delegate below, this does nothing until init has set pushImpl, and in that case
     * its callback never fires.
     */
    public void turnOnChannel(Context context, PushCallback callback) { if (pushImpl != null) pushImpl.turnOnChannel(context, callback); }

    public void turnOffChannel(Context context, PushCallback callback) { if (pushImpl != null) pushImpl.turnOffChannel(context, callback); }

    public void bindAccount(Context context, String account, PushCallback callback) { if (pushImpl != null) pushImpl.bindAccount(context, account, callback); }

    public void unbindAccount(Context context, PushCallback callback) { if (pushImpl != null) pushImpl.unbindAccount(context, callback); }

    public void bindTags(Context context, String[] tags, PushCallback callback) { if (pushImpl != null) pushImpl.bindTags(context, tags, callback); }

    public void unbindTags(Context context, String[] tags, PushCallback callback) { if (pushImpl != null) pushImpl.unbindTags(context, tags, callback); }

}
