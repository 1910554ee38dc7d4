/*
 * Looks the height up by name among the platform's own dimensions, so it works without an app
 * resource.
 */
package com.obnolix.common.weight.popup.util;

import android.content.Context;

/**
 * 屏幕相关方法
 */
public class ScreenUtils {

    /**
     * 状态栏高度(px)，取系统资源status_bar_height，取不到时为0
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
