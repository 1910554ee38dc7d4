/*
 * Holds a helper that opens this app's system settings page.
 */
package com.jaldaza.huiyou.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class CommonUtils {

    /**
     * 打开本应用的系统设置页，用户可在那里开启被拒绝的权限
     */
    public static void openAppSettings(Activity activity) {
        // The package: URI picks this app's details page out of all installed apps.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
