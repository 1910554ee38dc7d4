// Stand-in for the UMeng share SDK (com.umeng.socialize.UMShareAPI), which no registry serves. It
// keeps the share ShareAction started and, when the system share sheet returns to the activity,
// reports the outcome to that share's UMShareListener.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    /** Request code ShareAction starts the share sheet with. */
    public static final int REQUEST_CODE_SHARE = 0x5EA7;

    private static UMShareAPI instance;

    private SHARE_MEDIA pendingPlatform;
    private UMShareListener pendingListener;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    synchronized void startShare(SHARE_MEDIA platform, UMShareListener listener) {
        pendingPlatform = platform;
        pendingListener = listener;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SHARE) {
            return;
        }
        SHARE_MEDIA platform;
        UMShareListener listener;
        synchronized (this) {
            platform = pendingPlatform;
            listener = pendingListener;
            pendingPlatform = null;
            pendingListener = null;
        }
        if (listener == null) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel(platform);
        } else {
            listener.onResult(platform);
        }
    }
}
