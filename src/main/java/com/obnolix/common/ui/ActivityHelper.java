/*
 * Applies this module's translucent dialog style to the given activity.
 */
package com.obnolix.common.ui;

import android.app.Activity;

import com.obnolix.common.R;

/**
 * Activity相关方法
 */
public class ActivityHelper {

    /**
     * 设置半透明主题，须在super.onCreate之前调用
     */
    public static void applyTheme(Activity activity) {
        activity.setTheme(R.style.TranslucentDialogActivity);
    }
}
