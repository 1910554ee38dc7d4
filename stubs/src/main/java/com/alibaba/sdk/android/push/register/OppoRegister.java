// Stand-in for the Aliyun mobile push SDK's OPPO channel register
// (com.alibaba.sdk.android.push.register.OppoRegister), which no registry serves. No vendor
// channel exists here, so it only records that registration was asked for.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public final class OppoRegister {

    private static String registeredAppKey;

    private OppoRegister() {
    }

    public static synchronized void register(Context context, String appKey, String appSecret) {
        registeredAppKey = appKey;
    }

    /**
     * The app key of the last register call, or null; read by tests.
     */
    public static synchronized String getRegisteredAppKey() {
        return registeredAppKey;
    }
}
