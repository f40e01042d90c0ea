/*
 * Wraps the one private preferences file: key names as constants, a commit-based writer, and a
 * device id created once.
 */
package app.network;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The app's stored values: one preferences file, its keys, and the device id kept in it.
 */
public final class DeviceIdProvider {
    public static DeviceIdProvider instance = null;

    public static final String PREFS_NAME = "selvatro_prefs";
    public static final String ATTEMPTS_KEY = "launch_count";
    public static final String RATING_KEY = "asked_to_rate";
    public static final String REGISTRATION_KEY = "registration_id";
    public static final String ONLINE_TEST_KEY = "online_test_id";
    public static final String PREFS_KEY = "version";
    public static final String counterKey = "online_test_count";
    public static final String lastSyncKey = "last_sync";
    public static final String sessionKey = "session";
    public static final String tokenKey = "token";
    public static final String userIdKey = "user_id";
    /**
     * Package-private, so code outside app.network reaches the id through getDeviceId.
     */
    static final String deviceIdKey = "device_id";

    public static void putPref(SharedPreferences prefs, String key, String value) {
        // commit writes synchronously and returns only after the file is written.
        prefs.edit().putString(key, value).commit();
    }

    /** A random id made on first use and kept from then on. */
    public String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The empty default marks a missing id, so an empty stored string also gets a new id.
        String id = prefs.getString(deviceIdKey, "");
        if (id.length() == 0) {
            // A random UUID string of 36 characters with hyphens.
            id = UUID.randomUUID().toString();
            putPref(prefs, deviceIdKey, id);
        }
        return id;
    }

    /**
     * Note the order: value comes before key.
     */
    public void saveValue(Context context, String value, String key) {
        putPref(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE), key, value);
    }

    public void removeValue(Context context, String key) {
        // A missing key leaves the file unchanged.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().remove(key).commit();
    }
}
