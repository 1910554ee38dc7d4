/*
 * Defines the contract for an analytics back end: subclasses provide the SDK name, initialisation,
 * plain and valued events, events with parameters, and page start and end. The convenience
 * overloads track, onEvent and the two-argument trackEvent route to trackEvent(String) or
 * trackEventWithValue, so a subclass serves every spelling by implementing those two. Lifecycle
 * callbacks, user login and performance hooks do nothing by default, and reported errors go to an
 * optional handler.
 */
package com.jaldaza.analytics;

import android.app.Application;
import android.content.Context;

import java.util.AbstractMap;
import java.util.Map;

public abstract class Analytics {

    protected static final String statTag = "stat_tag";

    protected static final int defaultType = 1;

    private ErrorHandler errorHandler;

    /**
     * Returns null by default, so callers must treat null as meaning there are no callbacks to
     * register.
     */
    public Application.ActivityLifecycleCallbacks createLifecycleCallbacks() {
        return null;
    }

    public static Map.Entry<String, String> stringEntry(String key, String value) {
        return new AbstractMap.SimpleEntry<>(key, value);
    }

    /**
     * Stores the int as its decimal string, so intEntry("count", 42) yields the entry count=42
     * with the value held as text.
     */
    public static Map.Entry<String, String> intEntry(String key, int value) {
        return new AbstractMap.SimpleEntry<>(key, String.valueOf(value));
    }

    public abstract String getSdkName();

    public abstract void init(Context appContext, String options);

    public void onUserLogin(Context context, int userId, String account, boolean bLogin) {

    }

    public abstract void trackEvent(String eventId);

    public abstract void trackEventWithValue(String eventId, String value);

    public void trackEvent(String eventId, String value) {
        trackEventWithValue(eventId, value);
    }

    public void track(String eventId) {
        trackEvent(eventId);
    }

    public void track(String eventId, String value) {
        trackEventWithValue(eventId, value);
    }

    public void onEvent(String eventId) {
        trackEvent(eventId);
    }

    public void onEvent(String eventId, String value) {
        trackEventWithValue(eventId, value);
    }

    public abstract void trackEventWithParams(String eventId, Map.Entry<String, String>... params);

    public abstract void pageStart(Context context, String pageName);

    public abstract void pageEnd(Context context, String pageName);

    public interface ErrorHandler {
        void onError(Throwable error, Map<String, String> params);
    }

    public void setErrorHandler(ErrorHandler handler) {
        this.errorHandler = handler;
    }

    /**
     * With no handler set, the error and its params are silently dropped.
     */
    public void reportError(Throwable error, Map<String, String> params) {
        if (errorHandler != null) {
            errorHandler.onError(error, params);
        }
    }

    public interface PerformanceCallback {
        void onData(PerformanceRecord data);
    }

    public void onPerformance(Context context, PerformanceRecord record) {

    }

    /**
     * A plain mutable holder with no validation; nothing here ties count to the two times or
     * checks that the end time follows the start time.
     */
    public static class PerformanceRecord {
        public String key;
        public String value;
        public long startTimeMillis;
        public long endTimeMillis;
        public int count;
    }

}
