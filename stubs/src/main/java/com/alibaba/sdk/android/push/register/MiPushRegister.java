// Stand-in for the Aliyun mobile push SDK's Xiaomi channel register
// (com.alibaba.sdk.android.push.register.MiPushRegister), which no registry serves. No vendor
// channel exists here, so it does nothing.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public final class MiPushRegister {

    private MiPushRegister() {
    }

    /**
     * appId and appKey go unused; the SDK registers its vendor channel with them.
     */
    public static void register(Context context, String appId, String appKey) {
    }
}
