/*
 * Static helpers around an Activity's window and the input method service. One asks the window to
 * show the soft keyboard, and two hide it for the focused view or for a given view. Each method
 * returns without acting when its arguments or the InputMethodManager are null.
 */
package com.obnolix.common.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘相关方法
 */
public class KeyboardUtil {
    /**
     * 设置软键盘始终显示
     */
    public static void setSoftInputAdjust(Activity activity, View captureRoot) {
        // captureRoot is only checked for null and is otherwise not used.
        if (activity == null || captureRoot == null) {
            return;
        }
        Window window = activity.getWindow();
        // SOFT_INPUT_STATE_ALWAYS_VISIBLE asks the system to show the keyboard whenever this
        // window gains focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }
        // The focused view supplies the window token; with no focused view nothing is hidden.
        View localView = activity.getCurrentFocus();
        if (localView != null) {
            // HIDE_NOT_ALWAYS leaves the keyboard up when it was opened with SHOW_FORCED.
            inputMethodManager.hideSoftInputFromWindow(localView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 隐藏某控件所属的键盘
     *
     * @param activity
     * @param view
     */
    public static void hideKeyboardForView(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }
        // Flags of 0 hide the keyboard regardless of how it was shown.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
