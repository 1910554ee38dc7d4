/*
 * Typed access to the private SharedPreferences file named by PREFS_NAME. getPref and putPref both
 * pick the typed getter or setter from the runtime class of the value passed in, covering String,
 * Integer, Boolean, Float, Long and Set. hasKey reports whether a key is stored at all. Reads and
 * writes share only that file, so a value written with one type must be read back with a default
 * of the same type.
 */
package com.obnolix.common.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.Set;

public class SharedPrefs {
    public static final String PREFS_NAME = "preference";

    /**
     * 检查preference文件是否存在对应key值:
     * @param context 上下文环境
     * @param key key值
     * @return 如果preference文件中存在这个key值则返回true，否则返回false；
     */
    public static boolean hasKey(Context context, String key) {
        // Short-circuiting means a null context or empty key returns false without opening the
        // file.
        return context != null && !TextUtils.isEmpty(key)
                && context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).contains(key);
    }

    /**
     * 根据value的类型获取preference中的值
     * @param context 上下文环境
     * @param key key值
     * @param defaultValue value的默认值,它的类型可以是string、int、boolean、float、long和set<string>
     * @return preference中的值或defaultValue；key为空或context为null时返回defaultValue；Exception或类型不支持时返回null
     */
    public static Object getPref(@NonNull Context context, @NonNull String key, @NonNull Object defaultValue) {
        // The default's type chooses the getter: getPref(ctx, "count", 0) reads with getInt and
        // returns 0 when the key is absent.
        Object value = defaultValue;
        if (TextUtils.isEmpty(key) || context == null) {
            return value;
        }
        try {
            SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            if (value instanceof String) {
                value = sp.getString(key, (String) value);
            } else if (value instanceof Integer) {
                value = sp.getInt(key, (int) value);
            } else if (value instanceof Boolean) {
                value = sp.getBoolean(key, (boolean) value);
            } else if (value instanceof Float) {
                value = sp.getFloat(key, (float) value);
            } else if (value instanceof Long) {
                value = sp.getLong(key, (long) value);
            } else if (value instanceof Set) {
                value = sp.getStringSet(key, (Set<String>) value);
            } else {
                // Any other default type, such as Double, yields null and leaves the file unread.
                value = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            value = null;
        }
        return value;
    }

    /**
     * 保存对应类型的值到preference文件
     * @param context 上下文环境
     * @param key key值
     * @param value value值，它的类型可以是string、int、boolean、float、long和set<string>
     */
    public static void putPref(@NonNull Context context, @NonNull String key, @NonNull Object value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // The editor is opened before the type check, so an unsupported value type writes nothing
        // but still calls apply.
        SharedPreferences.Editor edit = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        try {
            if (value instanceof String) {
                edit.putString(key, (String) value);
            } else if (value instanceof Integer) {
                edit.putInt(key, (int) value);
            } else if (value instanceof Boolean) {
                edit.putBoolean(key, (boolean) value);
            } else if (value instanceof Float) {
                edit.putFloat(key, (float) value);
            } else if (value instanceof Long) {
                edit.putLong(key, (long) value);
            } else if (value instanceof Set) {
                edit.putStringSet(key, (Set<String>) value);
            }
        } catch (Exception e) {
            // If a put throws, the same edit removes the key, so the apply below clears it instead
            // of leaving the old value.
            edit.remove(key);
        }
        // apply commits the edit to memory at once and writes the file in the background.
        edit.apply();
    }
}
