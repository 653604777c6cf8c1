/*
 * Reads and writes the pipeline's saved state as single keys in one private SharedPreferences file
 * named by PREFS. Each call looks the file up again through AppContext, so AppContext.init must
 * run first or prefs throws a NullPointerException. Writes use apply, so they return before the
 * data reaches disk.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.onetrack.context.AppContext;

/**
 * The pipeline's saved state (SDK settings, their version and expiry, the stored server key and
 * the last special-event time), kept in the app's SharedPreferences; and the caller's stack.
 */
public class AppUtil {
    private static final String PREFS = "track_state";
    private static final String KEY_CONFIG_JSON = "config_json";
    private static final String KEY_CONFIG_VERSION = "config_version";
    private static final String KEY_EXPIRE_TIME = "config_expire_time";
    private static final String KEY_STORED_CONFIG = "stored_config";
    private static final String KEY_CONFIG_UPDATE_TIME = "stored_config_time";
    private static final String KEY_EVENT_TIME = "event_time";

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getConfigJson() {
        // Returns "" rather than null when no settings have been saved yet.
        return prefs().getString(KEY_CONFIG_JSON, "");
    }

    public static void saveConfigJson(String json) {
        // apply updates the in-memory copy at once and the disk copy later, so a read right after
        // this already sees the new value.
        prefs().edit().putString(KEY_CONFIG_JSON, json).apply();
    }

    public static void saveConfigVersion(String version) {
        prefs().edit().putString(KEY_CONFIG_VERSION, version).apply();
    }

    public static long getExpireTime() {
        // Defaults to 0 when no expiry has been saved.
        return prefs().getLong(KEY_EXPIRE_TIME, 0L);
    }

    public static void setExpireTime(long time) {
        prefs().edit().putLong(KEY_EXPIRE_TIME, time).apply();
    }

    public static String getStoredConfig() {
        return prefs().getString(KEY_STORED_CONFIG, "");
    }

    public static void setStoredConfig(String value) {
        prefs().edit().putString(KEY_STORED_CONFIG, value).apply();
    }

    public static void setConfigUpdateTime(long time) {
        prefs().edit().putLong(KEY_CONFIG_UPDATE_TIME, time).apply();
    }

    public static void recordTimestamp(long time) {
        prefs().edit().putLong(KEY_EVENT_TIME, time).apply();
    }

    /** Source-control version of the app; none is recorded, so the event leaves it out. */
    public static String getScmVersionName() {
        return "";
    }

    public static String getScmVersionCode() {
        return "";
    }

    /**
     * The first entries belong to the stack-walking calls and to this method itself, so a caller
     * looking for its own frame must skip past them.
     */
    public static StackTraceElement[] getCallStack() {
        return Thread.currentThread().getStackTrace();
    }
}
