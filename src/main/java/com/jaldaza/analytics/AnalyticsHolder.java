/*
 * Lazily builds one shared TalkingDataAnalytics and returns it as the app-wide Analytics.
 */
package com.jaldaza.analytics;

public class AnalyticsHolder {

    /**
     * volatile lets the unlocked null check see a fully built instance.
     */
    private static volatile Analytics instance;

    private AnalyticsHolder() {
    }

    public static Analytics getInstance() {
        if (instance == null) {
            synchronized (AnalyticsHolder.class) {
                if (instance == null) {
                    instance = new TalkingDataAnalytics();
                }
            }
        }
        return instance;
    }

}
