/*
 * Reads and writes JSONObject fields with a null object tolerated: reads return the caller's
 * default and put does nothing.
 */
package app.device.info;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Null-safe JSON reads and writes.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static String optString(JSONObject json, String key, String defaultValue) {
        // Checking has and isNull first keeps a JSON null from being read by optString as the text
        // "null".
        if (json == null || !json.has(key) || json.isNull(key)) {
            return defaultValue;
        }
        return json.optString(key, defaultValue);
    }

    public static int optInt(JSONObject json, String key, int defaultValue) {
        if (json == null) {
            return defaultValue;
        }
        return json.optInt(key, defaultValue);
    }

    public static void put(JSONObject json, String key, Object value) {
        if (json == null) {
            return;
        }
        try {
            json.put(key, value);
        } catch (JSONException e) {
            DebugLog.logException("JsonUtils", "put " + key, e);
        }
    }
}
