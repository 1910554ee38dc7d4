// Stand-in for the Aliyun mobile push SDK (com.alibaba.sdk.android.push.noonesdk.PushServiceFactory),
// which no registry serves. It hands out the one in-memory LocalCloudPushService.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;

public final class PushServiceFactory {

    private static final LocalCloudPushService service = new LocalCloudPushService();

    private PushServiceFactory() {
    }

    public static void init(Context context) {
        // Only keeps the context; the SDK's init starts its push components.
        service.attach(context.getApplicationContext());
    }

    public static CloudPushService getCloudPushService() {
        return service;
    }
}
