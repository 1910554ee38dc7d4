/*
 * Converts dp to pixels and rescales the display metrics of the application and of an activity so
 * that a set number of dp spans the screen width. The first adaptScreen call saves the original
 * density and scaled density. Later calls take the font ratio from those untouched values rather
 * than from metrics already changed.
 */
package com.obnolix.common.ui;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕密度相关方法
 */
public class DensityUtils {
    private static float sNoncompatDensity;
    private static float sNoncompatScaledDensity;

    /**
     * dp转px，按当前密度四舍五入
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 10dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 按设计稿宽度适配屏幕：屏幕宽度正好是designWidthDp个dp，
     * 例如720px宽、设计稿360dp时density为2
     */
    public static void adaptScreen(Activity activity, int designWidthDp) {
        DisplayMetrics appMetrics = activity.getApplication().getResources().getDisplayMetrics();
        if (sNoncompatDensity == 0) {
            sNoncompatDensity = appMetrics.density;
            sNoncompatScaledDensity = appMetrics.scaledDensity;
        }
        // The font scale the user chose is kept.
        float targetDensity = (float) appMetrics.widthPixels / designWidthDp;
        // Example: an original density of 3 and scaledDensity of 3.3 give a ratio of 1.1, so a
        // target density of 2 makes the scaled density 2.2.
        float targetScaledDensity = targetDensity * (sNoncompatScaledDensity / sNoncompatDensity);
        // DENSITY_DEFAULT is 160, so a density of 2 gives 320 dpi.
        int targetDensityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * targetDensity);

        appMetrics.density = targetDensity;
        appMetrics.scaledDensity = targetScaledDensity;
        appMetrics.densityDpi = targetDensityDpi;

        // The activity's resources hold their own metrics object, so it is set to the same values.
        DisplayMetrics activityMetrics = activity.getResources().getDisplayMetrics();
        activityMetrics.density = targetDensity;
        activityMetrics.scaledDensity = targetScaledDensity;
        activityMetrics.densityDpi = targetDensityDpi;
    }
}
