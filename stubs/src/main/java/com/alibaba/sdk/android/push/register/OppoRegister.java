// Stand-in for the Aliyun mobile push SDK's OPPO channel register
// (com.alibaba.sdk.android.push.register.OppoRegister), which no registry serves. No vendor
// channel exists here, so it does nothing.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public final class OppoRegister {

    private OppoRegister() {
    }

    /**
     * appKey and appSecret go unused; the SDK registers its vendor channel with them.
     */
    public static void register(Context context, String appKey, String appSecret) {
    }
}
