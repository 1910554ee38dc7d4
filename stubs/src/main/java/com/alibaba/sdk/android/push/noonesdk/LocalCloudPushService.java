// Stand-in for the Aliyun mobile push SDK's CloudPushService implementation, which no registry
// serves. No push server is contacted: the device registers locally, and the bound account and
// tags are held in memory; tests read the registration and the bound account through the
// getters below.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class LocalCloudPushService implements CloudPushService {

    public static final String ERROR_NOT_REGISTERED = "NOT_REGISTERED";

    private static final String PREFS_NAME = "push_stand_in";
    private static final String KEY_DEVICE_ID = "device_id";

    private Context appContext;
    private boolean registered;
    private String deviceId;
    private boolean channelOn = true;
    private String account;
    private final Set<String> tags = new LinkedHashSet<>();

    LocalCloudPushService() {
    }

    synchronized void attach(Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public synchronized void register(Context context, CommonCallback callback) {
        // No network call is made and the callback runs at once on the calling thread; the SDK
        // answers only after registering with its push server.
        Context ctx = appContext != null ? appContext : context.getApplicationContext();
        appContext = ctx;
        // The device id is made once and kept, as a push service keeps it across launches.
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        deviceId = prefs.getString(KEY_DEVICE_ID, null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }
        registered = true;
        callback.onSuccess(deviceId);
    }

    @Override
    public void setLogLevel(int level) {
    }

    @Override
    public synchronized String getDeviceId() {
        return deviceId;
    }

    @Override
    public synchronized void checkPushChannelStatus(CommonCallback callback) {
        if (notRegistered(callback)) {
            return;
        }
        callback.onSuccess(channelOn ? "on" : "off");
    }

    @Override
    public synchronized void turnOnPushChannel(CommonCallback callback) {
        if (notRegistered(callback)) {
            return;
        }
        channelOn = true;
        callback.onSuccess("");
    }

    @Override
    public synchronized void turnOffPushChannel(CommonCallback callback) {
        if (notRegistered(callback)) {
            return;
        }
        channelOn = false;
        callback.onSuccess("");
    }

    @Override
    public synchronized void bindAccount(String account, CommonCallback callback) {
        if (notRegistered(callback)) {
            return;
        }
        this.account = account;
        callback.onSuccess(account);
    }

    @Override
    public synchronized void unbindAccount(CommonCallback callback) {
        if (notRegistered(callback)) {
            return;
        }
        account = null;
        callback.onSuccess("");
    }

    @Override
    public synchronized void bindTag(int target, String[] tags, String alias, CommonCallback callback) {
        if (notRegistered(callback)) {
            return;
        }
        // Only DEVICE_TARGET is taken and alias goes unused; the SDK can also bind tags to the
        // bound account or to an alias.
        if (target != DEVICE_TARGET) {
            callback.onFailed("UNSUPPORTED_TARGET", "only DEVICE_TARGET is supported");
            return;
        }
        this.tags.addAll(Arrays.asList(tags));
        callback.onSuccess(joinTags());
    }

    @Override
    public synchronized void unbindTag(int target, String[] tags, String alias, CommonCallback callback) {
        if (notRegistered(callback)) {
            return;
        }
        if (target != DEVICE_TARGET) {
            callback.onFailed("UNSUPPORTED_TARGET", "only DEVICE_TARGET is supported");
            return;
        }
        this.tags.removeAll(Arrays.asList(tags));
        callback.onSuccess(joinTags());
    }

    private boolean notRegistered(CommonCallback callback) {
        if (!registered) {
            callback.onFailed(ERROR_NOT_REGISTERED, "register has not been called");
            return true;
        }
        return false;
    }

    private String joinTags() {
        StringBuilder sb = new StringBuilder();
        for (String tag : tags) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(tag);
        }
        return sb.toString();
    }

    // ---- read back by tests ----

    public synchronized boolean isRegistered() {
        return registered;
    }

    public synchronized String getBoundAccount() {
        return account;
    }
}
