// Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata.TCAgent), which no registry
// serves. Nothing is sent anywhere: the calls are kept in memory, and tests read them back through
// the getters below.
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TCAgent {

    /**
     * One event as it was reported; label is null for onEvent(Context, String).
     */
    public static final class Event {
        public final String id;
        public final String label;

        Event(String id, String label) {
            this.id = id;
            this.label = label;
        }

        @Override
        public String toString() {
            return label == null ? id : id + ":" + label;
        }
    }

    private static String appId;
    private static String channel;
    private static boolean reportUncaughtExceptions = true;
    private static String loginUserId;

    private static final Map<String, Object> globalKV = new HashMap<>();
    private static final List<Event> events = new ArrayList<>();
    private static final List<String> pagesStarted = new ArrayList<>();
    private static final List<String> pagesEnded = new ArrayList<>();

    private TCAgent() {
    }

    public static synchronized void init(Context context, String appId, String channel) {
        TCAgent.appId = appId;
        TCAgent.channel = channel;
    }

    public static synchronized void setReportUncaughtExceptions(boolean enabled) {
        // Only the flag is stored here and no uncaught-exception handler is installed, whereas the
        // TalkingData SDK reports crashes while this is on.
        reportUncaughtExceptions = enabled;
    }

    public static synchronized void setGlobalKV(String key, Object value) {
        globalKV.put(key, value);
    }

    public static synchronized void removeGlobalKV(String key) {
        globalKV.remove(key);
    }

    public static synchronized void onLogin(String userId, TDAccount.AccountType type, String account) {
        // Only the user id is kept; the account type and account name are dropped, so tests cannot
        // check them, whereas the SDK reports all three.
        loginUserId = userId;
    }

    public static synchronized void onEvent(Context context, String eventId) {
        events.add(new Event(eventId, null));
    }

    public static synchronized void onEvent(Context context, String eventId, String label) {
        events.add(new Event(eventId, label));
    }

    public static synchronized void onPageStart(Context context, String pageName) {
        pagesStarted.add(pageName);
    }

    public static synchronized void onPageEnd(Context context, String pageName) {
        pagesEnded.add(pageName);
    }

    // ---- read back by tests ----

    public static synchronized String getAppId() {
        return appId;
    }

    public static synchronized String getChannel() {
        return channel;
    }

    public static synchronized boolean isReportUncaughtExceptions() {
        return reportUncaughtExceptions;
    }

    public static synchronized Map<String, Object> getGlobalKV() {
        return Collections.unmodifiableMap(new HashMap<>(globalKV));
    }

    public static synchronized String getLoginUserId() {
        return loginUserId;
    }

    public static synchronized List<Event> getEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }

    public static synchronized List<String> getPagesStarted() {
        return Collections.unmodifiableList(new ArrayList<>(pagesStarted));
    }

    public static synchronized List<String> getPagesEnded() {
        return Collections.unmodifiableList(new ArrayList<>(pagesEnded));
    }
}
