/*
 * Writes debug-level messages under one fixed tag; String.valueOf turns null into the text "null".
 */
package com.obnolix.common.ui;

import android.util.Log;

/**
 * 日志输出
 */
public class LogHelper {
    private static final String TAG = "LogHelper";

    /**
     * 输出一条日志，空内容也会输出
     */
    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
