/*
 * Keeps one lazily created shared instance that asks for runtime permissions through RxPermissions
 * and reports to one stored callback. The callback is read only when the combined result arrives,
 * so it must be set before the user answers. It fires only when every requested permission is
 * granted, and a denial makes no call.
 */
package com.obnolix.common.router;

import android.support.v4.app.FragmentActivity;

public class PermissionManager {

    private static PermissionManager instance;
    private GrantedCallback callback;

    public static PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    // 申请权限，全部授予后回调
    public void requestPermissions(FragmentActivity activity, String... permissions) {
        new com.tbruyelle.rxpermissions2.RxPermissions(activity)
                .request(permissions)  // 直接传你要申请的权限，支持多个
                .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (aBoolean) {
                            if (callback != null) {
                                callback.onGranted();
                            }
                        }
                    }
                });
    }

    public interface GrantedCallback {
        void onGranted();
    }

    /**
     * Replaces any earlier callback, which the shared instance keeps across activities until it is
     * replaced.
     */
    public void setCallback(GrantedCallback callback) {
        this.callback = callback;
    }
}
