// Stand-in for the ImmersionBar library (com.gyf.barlibrary.ImmersionBar), which no registry
// serves. The chained settings are applied by init() to the activity's window through the
// platform Window and View system-UI APIs; a fragment's settings go to its host activity's window.
package com.gyf.barlibrary;

import android.app.Activity;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {

    private final Activity activity;
    private final Fragment fragment;

    private int statusBarColorRes;
    private int navigationBarColorRes;
    private boolean statusBarDarkFont;
    private boolean keyboardEnable;
    private Boolean fitsSystemWindows;
    private boolean fullScreen;
    private BarHide barHide;

    private ImmersionBar(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity, null);
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(null, fragment);
    }

    public ImmersionBar statusBarColor(int colorRes) {
        statusBarColorRes = colorRes;
        return this;
    }

    public ImmersionBar navigationBarColor(int colorRes) {
        navigationBarColorRes = colorRes;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean darkFont) {
        statusBarDarkFont = darkFont;
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        keyboardEnable = enable;
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    /**
     * Kept for the callers; this stand-in has no status bar colour transform to switch on.
     */
    public ImmersionBar statusBarColorTransformEnable(boolean enable) {
        return this;
    }

    public ImmersionBar fullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    public ImmersionBar hideBar(BarHide barHide) {
        this.barHide = barHide;
        return this;
    }

    public void init() {
        Activity host = activity != null ? activity : (fragment != null ? fragment.getActivity() : null);
        if (host == null || host.getWindow() == null) {
            return;
        }
        Window window = host.getWindow();
        int uiFlags = window.getDecorView().getSystemUiVisibility();

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        if (statusBarColorRes != 0) {
            // Bar colours are set only through the API 21 window calls; the library also tints the
            // bars on API 19 by making them translucent and placing a coloured view under the
            // status bar.
            window.setStatusBarColor(ContextCompat.getColor(host, statusBarColorRes));
        }
        if (navigationBarColorRes != 0) {
            window.setNavigationBarColor(ContextCompat.getColor(host, navigationBarColorRes));
        }

        // Dark status bar text comes only from the API 23 light status bar flag; the library also
        // sets it on some older systems through vendor-specific window calls.
        if (Build.VERSION.SDK_INT >= 23) {
            if (statusBarDarkFont) {
                uiFlags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                uiFlags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }

        if (fullScreen) {
            // The content is laid out under the bars, which become see-through.
            uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            if (statusBarColorRes == 0) {
                window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
            }
            if (navigationBarColorRes == 0) {
                window.setNavigationBarColor(android.graphics.Color.TRANSPARENT);
            }
        }

        if (barHide == BarHide.FLAG_HIDE_BAR) {
            uiFlags |= View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        window.getDecorView().setSystemUiVisibility(uiFlags);

        if (keyboardEnable) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        if (fitsSystemWindows != null) {
            ViewGroup content = (ViewGroup) window.findViewById(android.R.id.content);
            if (content != null && content.getChildCount() > 0) {
                content.getChildAt(0).setFitsSystemWindows(fitsSystemWindows);
            }
        }
    }

    /**
     * Nothing is held beyond this object, so there is nothing to release.
     */
    public void destroy() {
    }
}
