// Stand-in for the Aliyun mobile push SDK (com.alibaba.sdk.android.push.CloudPushService), which
// no registry serves. Only the members the app calls; the working copy is
// noonesdk.LocalCloudPushService, handed out by PushServiceFactory.
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {

    /**
     * Target type for bindTag/unbindTag: the tags go on this device.
     */
    int DEVICE_TARGET = 1;

    void register(Context context, CommonCallback callback);

    void setLogLevel(int level);

    String getDeviceId();

    void checkPushChannelStatus(CommonCallback callback);

    void turnOnPushChannel(CommonCallback callback);

    void turnOffPushChannel(CommonCallback callback);

    void bindAccount(String account, CommonCallback callback);

    void unbindAccount(CommonCallback callback);

    void bindTag(int target, String[] tags, String alias, CommonCallback callback);

    void unbindTag(int target, String[] tags, String alias, CommonCallback callback);
}
