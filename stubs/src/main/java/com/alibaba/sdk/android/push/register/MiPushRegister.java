// Stand-in for the Aliyun mobile push SDK's Xiaomi channel register
// (com.alibaba.sdk.android.push.register.MiPushRegister), which no registry serves. No vendor
// channel exists here, so it only records that registration was asked for.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public final class MiPushRegister {

    private static String registeredAppId;

    private MiPushRegister() {
    }

    public static synchronized void register(Context context, String appId, String appKey) {
        registeredAppId = appId;
    }

    /**
     * The app id of the last register call, or null; read by tests.
     */
    public static synchronized String getRegisteredAppId() {
        return registeredAppId;
    }
}
