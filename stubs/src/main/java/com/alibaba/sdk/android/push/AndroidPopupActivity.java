// Stand-in for the Aliyun mobile push SDK (com.alibaba.sdk.android.push.AndroidPopupActivity),
// which no registry serves: the activity a tapped vendor-channel notification opens. onCreate reads
// the notification's title, summary and extras from the intent and hands them to
// onSysNoticeOpened.
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {

    /** String extra: the notification title. */
    public static final String EXTRA_TITLE = "title";
    /** String extra: the notification summary. */
    public static final String EXTRA_SUMMARY = "summary";
    /** Serializable Map<String, String> or Bundle of strings: the notification's extra fields. */
    public static final String EXTRA_EXT_MAP = "extraMap";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title, summary and extras come from plain intent extras under the keys above; the SDK's
        // activity decodes the notification data its vendor channels put in the intent.
        Intent intent = getIntent();
        String title = intent == null ? null : intent.getStringExtra(EXTRA_TITLE);
        String summary = intent == null ? null : intent.getStringExtra(EXTRA_SUMMARY);
        onSysNoticeOpened(title, summary, readExtMap(intent));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> readExtMap(Intent intent) {
        Map<String, String> map = new HashMap<>();
        if (intent == null) {
            return map;
        }
        Serializable serializable = intent.getSerializableExtra(EXTRA_EXT_MAP);
        if (serializable instanceof Map) {
            for (Map.Entry<Object, Object> entry : ((Map<Object, Object>) serializable).entrySet()) {
                map.put(String.valueOf(entry.getKey()), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
            }
            return map;
        }
        Bundle bundle = intent.getBundleExtra(EXTRA_EXT_MAP);
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                map.put(key, value == null ? null : String.valueOf(value));
            }
        }
        return map;
    }

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extMap);
}
