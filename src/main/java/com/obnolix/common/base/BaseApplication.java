/*
 * Stores the application context statically during onCreate; getContext returns null until
 * onCreate has run.
 */
package com.obnolix.common.base;

import android.app.Application;
import android.content.Context;

/**
 * 应用基类，保存全局的ApplicationContext
 */
public class BaseApplication extends Application {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
