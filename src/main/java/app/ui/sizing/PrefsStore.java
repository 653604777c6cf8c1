/*
 * Wraps one private SharedPreferences file, named by the scene given to the constructor, with
 * typed getters and setters. Each write opens its own editor and calls apply. A read right after a
 * put in the same process sees the new value, but the disk write may still be pending.
 */
package app.ui.sizing;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {

    public SharedPreferences prefs;

    /**
     * Instances built with the same scene name read and write the same preferences file.
     */
    public PrefsStore(String scene) {
        prefs = SdkContext.getContext().getSharedPreferences(scene, Context.MODE_PRIVATE);
    }

    /**
     * Removes every key in this scene's file, not just the ones this class wrote.
     */
    public void clear() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.apply();
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

}
