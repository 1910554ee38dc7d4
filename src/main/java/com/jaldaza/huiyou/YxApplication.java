/*
 * Process-wide start-up that runs once, when the application is created. It primes and starts the
 * router and sets the refresh-layout defaults. Then it starts the cart store, push, analytics and
 * crash reporting, and last it wires activity tracking. Each created activity is pushed onto the
 * shared stack as a weak reference and removed by identity when destroyed. A broadcast with the
 * finish-all action makes the stack manager finish what it holds.
 */
package com.jaldaza.huiyou;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.ProgressBar;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jaldaza.analytics.AnalyticsHolder;
import com.jaldaza.huiyou.push.PushCallback;
import com.jaldaza.huiyou.push.PushFacade;
import com.jaldaza.huiyou.service.CartManager;
import com.obnolix.common.base.BaseApplication;
import com.obnolix.common.stack.ActivityStackManager;
import com.qlkj.shoper.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper;
import com.scwang.smart.refresh.layout.wrapper.RefreshHeaderWrapper;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 应用入口：初始化路由、本地购物车、推送、统计、升级检查，并维护Activity栈
 */
public class YxApplication extends BaseApplication {

    private static final String TAG = "YxApplication";

    /**
     * Static, so code without a Context of its own can reach the application's.
     */
    public static Context getAppContext() {
        return getContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first, so the router is ready before the rest of start-up and before any activity
        // is created.
        initRouter();
        initRefreshLayout();
        // Receives the application itself, which lives as long as the process, not a single
        // screen.
        CartManager.getInstance().init(this);
        // Both outcomes are only logged, and start-up goes on either way.
        PushFacade.getInstance().init(this, new PushCallback() {
            @Override
            public void onSuccess(String data) {
                Log.i(TAG, "push init: " + data);
            }

            @Override
            public void onFailure(String msg) {
                Log.w(TAG, "push init failed: " + msg);
            }
        });
        AnalyticsHolder.getInstance().init(this, getString(R.string.talking_data_app_id));
        // Set before Bugly.init so the crash reporter starts with this server address.
        CrashReport.setServerUrl(getString(R.string.bugly_server_url));
        // The third argument is the debug flag, which is off here.
        Bugly.init(this, getString(R.string.bugly_app_id), false);
        registerActivityLifecycleCallbacks(new ActivityStackCallbacks());
        // Registered on the application and never unregistered, so it listens for the whole life
        // of the process.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ActivityStackManager.getInstance().finishAll();
            }
        }, new IntentFilter("android.intent.action.FINISH_ALL_ACTIVITY_BROADCAST"));
    }

    /**
     * The refresh layout refreshes and loads more only with a header and a footer to show; its
     * kernel has none of its own, so every list gets a plain progress indicator for both.
     */
    private void initRefreshLayout() {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new RefreshHeaderWrapper(new ProgressBar(context));
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new RefreshFooterWrapper(new ProgressBar(context));
            }
        });
    }

    /**
     * ARouter finds its index classes by scanning the installed APK; where the app runs without
     * one, the index it would find is handed to ARouter's own cache of that scan.
     */
    private void initRouter() {
        try {
            // Read only for the version fields that are stored next to the class list.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // The list is stored with the installed version name and code, which ARouter compares
            // with the package to decide whether its cached class list is current. commit writes
            // synchronously, before init reads the list.
            getSharedPreferences("SP_AROUTER_CACHE", MODE_PRIVATE).edit()
                    .putStringSet("ROUTER_MAP", new HashSet<>(Arrays.asList(
                            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
                            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
                            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi")))
                    .putString("LAST_VERSION_NAME", info.versionName)
                    .putInt("LAST_VERSION_CODE", info.versionCode)
                    .commit();
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails nothing is written, and ARouter starts with whatever
            // cache it already has.
            Log.e(TAG, e.getMessage());
        }
        // Called after the commit, so init reads the class list just stored.
        ARouter.init(this);
    }

    /**
     * Only creation and destruction touch the stack; the other callbacks are empty.
     */
    private static class ActivityStackCallbacks implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Held weakly, so the stack does not keep an activity alive after the system is done
            // with it.
            ActivityStackManager.getInstance().pushActivity(new WeakReference<>(activity));
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Compares by identity and stops at the first match, since each creation pushes one
            // reference. Cleared references return null and never match.
            for (WeakReference<Activity> reference : ActivityStackManager.getInstance().getActivityStack()) {
                if (reference.get() == activity) {
                    ActivityStackManager.getInstance().removeReference(reference);
                    break;
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
