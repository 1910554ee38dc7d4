/*
 * Produces a device UUID once per process and keeps it in a private SharedPreferences file so
 * later launches reuse it. loadDeviceId prefers the stored value, then a name-based UUID from
 * ANDROID_ID, then one from the telephony device id, then a random UUID, and writes whatever it
 * chose. getDeviceId returns the cached value, and before loadDeviceId has run it returns a new
 * random UUID on every call.
 */
package com.obnolix.common.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class DeviceIdHelper {
    protected static final String KEY_DEVICE_ID = "device_id";
    protected static final String DEVICE_ID_FILE = "device_id.xml";

    protected static UUID deviceUuid;

    public static void loadDeviceId(Context context) {
        // Once loaded, the cached UUID wins over the file for the rest of the process.
        if (deviceUuid != null) {
            return;
        }

        SharedPreferences preferences = context.getSharedPreferences(DEVICE_ID_FILE, Context.MODE_PRIVATE);
        String id = preferences.getString(KEY_DEVICE_ID, null);

        if (id != null) {
            // This parse is outside the try, so malformed stored text throws to the caller.
            deviceUuid = UUID.fromString(id);

        } else {
            final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            try {
                if (!"".equals(androidId) && !TextUtils.isEmpty(androidId)) {
                    deviceUuid = UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8));
                } else {
                    final String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

                    // The same source string always maps to the same name-based UUID, so the id
                    // stays stable even if the file is cleared.
                    deviceUuid = deviceId != null ? UUID.nameUUIDFromBytes(deviceId.getBytes(StandardCharsets.UTF_8)) : UUID.randomUUID();
                }

            } catch (Exception e) {
                // Any failure during the lookups falls back to a random UUID, which is still saved
                // below.
                deviceUuid = UUID.randomUUID();
            }
            preferences.edit().putString(KEY_DEVICE_ID, deviceUuid.toString()).apply();
        }
    }

    public static UUID getDeviceId() {
        if (deviceUuid == null) {
            return UUID.randomUUID();
        }

        return deviceUuid;
    }
}
