/*
 * Keeps recent search terms as a JSON string array in shared preferences under one key. Each
 * change reads the list, edits it and writes the whole list back, with the newest term first.
 */
package com.jaldaza.huiyou.service;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obnolix.common.ui.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

public class SearchHistory {

    public static List<String> getHistory(Context context) {
        String history = (String) SharedPrefs.getPref(context, "search_history", "");
        Gson parser = new Gson();
        List<String> list = parser.fromJson(history, new TypeToken<List<String>>() {}.getType());
        // When parsing gives null, as for the cleared value, a new empty list is returned so
        // callers can edit it.
        return list == null ? new ArrayList<String>() : list;
    }

    /**
     * 添加搜索记录，最新的放在最前面，最多保留10条
     */
    public static void addHistory(Context context, String text) {
        List<String> history = getHistory(context);
        if (history.size() > 0) {
            if (history.contains(text)) {
                // A repeated term moves to the front instead of being duplicated: [a, b, c] plus b
                // gives [b, a, c].
                history.add(0, history.remove(history.indexOf(text)));
            } else {
                history.add(0, text);
            }
            if (history.size() > 10) {
                // Each call adds at most one term, so dropping index 10 removes the oldest and
                // keeps ten.
                history.remove(10);
            }
        } else {
            history.add(text);
        }

        Gson parser = new Gson();
        String json = parser.toJson(history);
        SharedPrefs.putPref(context, "search_history", json);
    }

    public static void removeHistory(Context context, String text) {
        List<String> history = getHistory(context);
        if (history.size() > 0) {
            // Removes the first equal entry; an absent term leaves the list unchanged, but it is
            // still written back.
            history.remove(text);
        }
        Gson parser = new Gson();
        String json = parser.toJson(history);
        SharedPrefs.putPref(context, "search_history", json);
    }

    public static void clearHistory(Context context) {
        SharedPrefs.putPref(context, "search_history", "");
    }
}
