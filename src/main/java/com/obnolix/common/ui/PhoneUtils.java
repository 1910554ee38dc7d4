/*
 * Gathers small phone helpers: opening the dialer, naming a page, reading the version name, and
 * matching strings against precompiled patterns. Each check returns false for null and needs the
 * whole input to match, since matches() is used rather than find().
 */
package com.obnolix.common.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.regex.Pattern;

/**
 * 手机相关方法
 */
public class PhoneUtils {
    /**
     * The patterns are compiled once and reused by every call.
     */
    private static final Pattern INTEGER = Pattern.compile("[-+]?\\d+");
    /**
     * The fraction part is optional but needs digits on both sides of the dot, so "3." and ".5"
     * fail.
     */
    private static final Pattern FLOAT = Pattern.compile("[-+]?\\d+(\\.\\d+)?");
    private static final Pattern NUMERIC = Pattern.compile("\\d+");
    // 中国大陆手机号：11位，1开头，第二位3-9
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");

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

    // 号码与数字格式校验

    /**
     * 是否整数，可带正负号，例如 "-12"
     */
    public static boolean isInteger(String str) {
        // Example: "+7" matches, while "1.0" and "" do not.
        return str != null && INTEGER.matcher(str).matches();
    }

    /**
     * 是否整数或小数，可带正负号，例如 "3.5"
     */
    public static boolean isFloat(String str) {
        return str != null && FLOAT.matcher(str).matches();
    }

    /**
     * 是否全为数字，例如 "250"；空串不算
     */
    public static boolean isNumeric(String str) {
        return str != null && NUMERIC.matcher(str).matches();
    }

    /**
     * 是否手机号，例如 "13800138000"
     */
    public static boolean isPhoneNumber(CharSequence phone) {
        // Spaces, dashes or a +86 prefix make the match fail.
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
