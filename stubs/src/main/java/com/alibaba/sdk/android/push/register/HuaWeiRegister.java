// Stand-in for the Aliyun mobile push SDK's Huawei channel register
// (com.alibaba.sdk.android.push.register.HuaWeiRegister), which no registry serves. No vendor
// channel exists here, so it only records that registration was asked for.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public final class HuaWeiRegister {

    private static boolean registered;

    private HuaWeiRegister() {
    }

    public static synchronized void register(Context context) {
        registered = true;
    }

    /**
     * Whether register was called; read by tests.
     */
    public static synchronized boolean isRegistered() {
        return registered;
    }
}
