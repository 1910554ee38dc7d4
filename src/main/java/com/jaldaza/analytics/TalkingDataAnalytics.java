/*
 * Sends analytics to the TalkingData SDK through TCAgent. init must run first: it stores the
 * application context, passes options as the app id along with the resolved channel, and sets a
 * static flag. After that, trackEvent and trackEventWithValue report events and skip empty ids.
 * Page timing and login calls go to TCAgent without that readiness check.
 */
package com.jaldaza.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.tendcloud.tenddata.TCAgent;
import com.tendcloud.tenddata.TDAccount;

import java.util.Map;

public class TalkingDataAnalytics extends Analytics {

    public static final String SDK_NAME = "talkingdata";

    private Context appContext;

    /**
     * Static, while appContext belongs to each instance, so isReady requires both to be set.
     */
    private static boolean initialized;

    private static final String userIdKey = "user_id";

    @Override
    public String getSdkName() {
        return SDK_NAME;
    }

    private boolean isReady() {
        return initialized && appContext != null;
    }

    @Override
    public void init(Context appContext, String options) {
        // Runs once per process; later calls are ignored, even with different options.
        if (!initialized) {
            this.appContext = appContext.getApplicationContext();
            String appId = options;
            String channel = ChannelHelper.getChannel(appContext);
            TCAgent.init(this.appContext, appId, channel);
            // Turns off the SDK's own uncaught-exception reporting.
            TCAgent.setReportUncaughtExceptions(false);
            initialized = true;
        }
    }

    @Override
    public void onUserLogin(Context context, int userId, String account, boolean bLogin) {
        if (null == context) {
            return;
        }
        // A userId of 0, or bLogin false, clears the user_id global value instead of logging in.
        if (0 != userId && bLogin) {
            TCAgent.setGlobalKV(userIdKey, userId);
            TCAgent.onLogin(String.valueOf(userId), TDAccount.AccountType.REGISTERED, account);
        } else {
            TCAgent.removeGlobalKV(userIdKey);
        }
    }

    /**
     * Empty and final, so events with parameters are dropped and subclasses cannot change that.
     */
    @Override
    public final void trackEventWithParams(String eventId, Map.Entry<String, String>... params) {
    }

    @Override
    public void trackEventWithValue(String eventId, String value) {
        if (isReady() && !TextUtils.isEmpty(eventId)) {
            TCAgent.onEvent(appContext, eventId, value);
        }
    }

    @Override
    public void trackEvent(String eventId) {
        if (isReady() && !TextUtils.isEmpty(eventId)) {
            TCAgent.onEvent(appContext, eventId);
        }
    }

    @Override
    public void pageStart(Context context, String pageName) {
        TCAgent.onPageStart(context, pageName);
    }

    @Override
    public void pageEnd(Context context, String pageName) {
        TCAgent.onPageEnd(context, pageName);
    }

    @Override
    public void onPerformance(Context context, Analytics.PerformanceRecord record) {
    }

}
