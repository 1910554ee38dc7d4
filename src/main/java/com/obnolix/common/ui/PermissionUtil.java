/*
 * Asks for the runtime permissions in a list that are not yet granted, under
 * REQUEST_CODE_PERMISSIONS. requestPermissions stores the list in the static pendingPermissions
 * before findDeniedPermissions reads it, so that order must be kept.
 */
package com.obnolix.common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {
    public static final int REQUEST_CODE_PERMISSIONS = 0x303;

    public static List<String> pendingPermissions;

    public static boolean requestPermissions(Activity activity, List<String> permissions) {

        pendingPermissions = permissions;
        List<String> deniedPerms = findDeniedPermissions(activity);
        String[] perms = deniedPerms.toArray(new String[deniedPerms.size()]);

        if (deniedPerms.size() > 0) {
            ActivityCompat.requestPermissions(activity, perms, REQUEST_CODE_PERMISSIONS);
            // false means a system dialog was started; the outcome arrives in the activity's
            // permission result callback with REQUEST_CODE_PERMISSIONS.
            return false;
        } else {
            return true;
        }
    }

    // 返回尚未授予的权限
    private static List<String> findDeniedPermissions(Context context) {
        List<String> deniedPerms = new ArrayList<>();
        // An empty list finds no denials, so requestPermissions returns true without prompting.
        for (String perm : pendingPermissions) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                deniedPerms.add(perm);
            }
        }
        return deniedPerms;
    }
}
