// Stand-in for the Aliyun mobile push SDK's Huawei channel register
// (com.alibaba.sdk.android.push.register.HuaWeiRegister), which no registry serves. No vendor
// channel exists here, so it does nothing.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public final class HuaWeiRegister {

    private HuaWeiRegister() {
    }

    /**
     * The SDK's version sets up its vendor push channel here.
     */
    public static void register(Context context) {
    }
}
