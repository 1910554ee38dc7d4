package com.obnolix.common.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * 手机相关方法
 */
public class PhoneUtils {

    /**
     * 打开拨号界面并填入号码，由用户确认拨打
     */
    public static void callPhone(Context context, String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
        // 购物车页传入的是应用的 context
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 统计用的页面名，取类的简单名，例如 HomeActivity
     */
    public static String getPageName(Context context, Class<?> clazz) {
        return clazz.getSimpleName();
    }

    /**
     * 获取当前版本名，取不到时返回空串
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
