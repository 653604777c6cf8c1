/*
 * Stores values in one shared preference file, held in a static field that init must set before
 * any other method runs. The scalar getters and setters join an area prefix onto the key. Nested
 * maps are saved as JSON text; getJsonMap reads back a two-level map, parsing each inner value
 * through parseJsonToMap. The string-set methods and the map methods use the raw key, with no
 * area.
 */
package app.device.info;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.strings.codec.decode.StringDecoder2;

public class JsonPrefs {
    /**
     * Set once by init and read by every accessor, so calling any other method before init fails.
     */
    public static SharedPreferences prefs;

    public static HashMap<String, HashMap<String, String>> getJsonMap(String key) {
        HashMap mapRet = null;
        // Returns null, not an empty map, when nothing is stored under the key.
        String jsonStr = prefs.getString(key, "");
        if (jsonStr.length() > 0) {
            mapRet = new HashMap<>();
            try {
                JSONObject object = new JSONObject(jsonStr);
                for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                    String name = it.next();
                    // If a JSONException stops the loop, the map keeps the entries already read.
                    mapRet.put(name, parseJsonToMap(object.getString(name)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mapRet;
    }

    public static HashMap<String, String> parseJsonToMap(String jsonStr) {
        HashMap mapRet = new HashMap<>();
        try {
            JSONObject object = new JSONObject(jsonStr);
            for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                String name = it.next();
                // getString converts non-string values to text, so a number is stored as its
                // string form.
                mapRet.put(name, object.getString(name));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mapRet;
    }

    public static <K, V> void putMap(String key, Map<K, V> map) {
        SharedPreferences.Editor editor = prefs.edit();
        try {
            // The whole map becomes one JSON string. If building it throws, nothing is put, but
            // the editor is still applied.
            JSONObject jsonObject = new JSONObject(map);
            String jsonString = jsonObject.toString();
            editor.putString(key, jsonString);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // apply writes asynchronously, unlike the put*2 methods below, which commit synchronously.
        editor.apply();
    }

    public static void init(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(StringDecoder2.decode(new byte[]{}, 29), Context.MODE_PRIVATE);
        }
    }

    public static boolean contains(String area, String key) {
        return prefs.contains(joinKey(area, key));
    }

    public static boolean getBoolean(String area, String key, boolean defValue) {
        return prefs.getBoolean(joinKey(area, key), defValue);
    }

    public static int getInt(String area, String key, int defValue) {
        return prefs.getInt(joinKey(area, key), defValue);
    }

    public static long getLong(String area, String key, long defValue) {
        return prefs.getLong(joinKey(area, key), defValue);
    }

    public static String getString(String area, String key, String defValue) {
        return prefs.getString(joinKey(area, key), defValue);
    }

    public static Set<String> getStringSet(String key, Set<String> defValues) {
        return prefs.getStringSet(key, defValues);
    }

    public static void putBoolean2(String area, String key, boolean value) {
        // commit blocks until the value is written.
        prefs.edit().putBoolean(joinKey(area, key), value).commit();
    }

    public static void putInt2(String area, String key, int value) {
        prefs.edit().putInt(joinKey(area, key), value).commit();
    }

    public static void putLong2(String area, String key, long value) {
        prefs.edit().putLong(joinKey(area, key), value).commit();
    }

    public static void putString2(String area, String key, String value) {
        prefs.edit().putString(joinKey(area, key), value).commit();
    }

    public static void putStringSet2(String key, Set<String> stringSet) {
        prefs.edit().putStringSet(key, stringSet).apply();
    }

    public static String joinKey(String area, String key) {
        // Plain concatenation with no separator, so area "ab" with key "c" and area "a" with key
        // "bc" both give "abc".
        return area + key;
    }
}
