/*
 * Empties the app's default SharedPreferences. apply writes the cleared state asynchronously, and
 * a null context is ignored.
 */
package app.ads.bridge;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The app's default preferences; SdkManager.clearCache empties them.
 */
public final class Prefs {
    private Prefs() {
    }

    public static void clear(Context context) {
        if (context == null) {
            return;
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().apply();
    }
}
