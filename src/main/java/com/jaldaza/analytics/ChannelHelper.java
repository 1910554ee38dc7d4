/*
 * Resolves the distribution channel name and falls back to "jide" when none is found. A lookup
 * checks the in-memory cache first, then the value saved in the "channel" shared preferences, then
 * the channel WalleChannelReader reads from the installed package. A channel read from the package
 * is saved, so later launches find it in preferences. The resolved value sits in a static field
 * shared by every caller.
 */
package com.jaldaza.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.android.walle.WalleChannelReader;

public class ChannelHelper {

    public static final String sourceTag = "SADIEYU";

    public static final String defaultChannel = "jide";

    /**
     * Once non-empty, every later lookup returns this value without reading preferences or the
     * package.
     */
    private static String cachedChannel;

    private static final String prefsName = "channel";

    private static final String keyChannelName = "channel_name";

    /**
     * 设置默认的渠道号
     */
    public static void setChannel(String channelName) {
        // A non-empty name takes priority over preferences and the package for all later lookups;
        // null or empty lets resolution run again.
        cachedChannel = channelName;
    }

    public static String getChannel(Context context) {
        if (null == context) {
            return defaultChannel;
        }
        return resolveChannel(context, defaultChannel);
    }

    // Order: cached value, then saved preference, then channel read from the installed package
    private static String resolveChannel(Context context, String defaultChennel) {
        if (null == context) {
            return defaultChannel;
        }
        try {
            if (!TextUtils.isEmpty(cachedChannel)) {
                defaultChennel = cachedChannel;
            } else {
                cachedChannel = loadSavedChannel(context);
                if (!TextUtils.isEmpty(cachedChannel)) {
                    defaultChennel = cachedChannel;
                } else {
                    // May return null or empty; then nothing is saved, the default is returned,
                    // and the next call tries again.
                    cachedChannel = WalleChannelReader.getChannel(context.getApplicationContext());
                    if(!TextUtils.isEmpty(cachedChannel)) {
                        saveChannel(context, cachedChannel);
                        defaultChennel = cachedChannel;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultChennel;
    }

    private static void saveChannel(Context context , String channelName){
        if (null != context){
            SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
            editor.putString(keyChannelName, channelName);
            editor.apply();
        }
    }

    private static String loadSavedChannel(Context context){
        if (null == context){
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getString(keyChannelName,"");
    }

}
