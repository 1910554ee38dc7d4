/*
 * Shows toasts through one static currentToast, cancelling the one already showing before each new
 * one so only the latest is visible. Both view variants and the short text variant center the
 * toast, while the long text variant keeps the platform default position. show forwards to the
 * short text variant.
 */
package com.obnolix.common.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/**
 * Toast,快速提示框
 */
public class ToastUtil {
    private static Toast currentToast;
    private static int currentGravity;

    /**
     * Y轴偏移量，固定返回0
     * @param context 上下文环境
     */
    public static int getYOffset(Context context) {
        // Always 0, so view toasts sit exactly at the center.
        return 0;
    }

    /**
     * 短时间显示View
     *
     * @param view
     * @param context
     */
    public static void showViewShort(View view, Context context) {
        // Cancelling first keeps rapid calls from queueing toasts one after another.
        if (currentToast != null) currentToast.cancel();
        currentToast = new Toast(context);
        currentToast.setView(view);
        currentToast.setDuration(Toast.LENGTH_SHORT);
        currentToast.setGravity(Gravity.CENTER, 0, getYOffset(context));
        currentToast.show();
    }

    /**
     * 长时间显示View
     *
     * @param view
     * @param context
     */
    public static void showViewLong(View view, Context context) {
        if (currentToast != null) currentToast.cancel();
        currentToast = new Toast(context);
        currentToast.setView(view);
        currentToast.setDuration(Toast.LENGTH_LONG);
        currentToast.setGravity(Gravity.CENTER, 0, getYOffset(context));
        currentToast.show();
    }

    /**
     * 长时间显示text
     *
     * @param text
     * @param context
     */
    public static void showTextLong(CharSequence text,Context context){
        if (currentToast != null) currentToast.cancel();
        // No gravity is set here, so this toast appears where the platform puts text toasts by
        // default.
        currentToast = Toast.makeText(context,text,Toast.LENGTH_LONG);
        currentToast.show();
    }

    /**
     * 短时间居中显示text
     *
     * @param text
     * @param context
     */
    public static void showTextShort(CharSequence text,Context context){
        if (currentToast != null) currentToast.cancel();
        currentToast = Toast.makeText(context,text,Toast.LENGTH_SHORT);
        // The zero offsets match getYOffset, so short text toasts are placed like the view toasts.
        currentToast.setGravity(Gravity.CENTER, 0, 0);
        currentToast.show();
    }

    public static void show(CharSequence text, Context context) {
        showTextShort(text, context);
    }
}
