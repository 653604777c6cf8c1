package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Reads the OAID that the vendor ROM keeps in the global system settings. The settings key is vendor
 * data that is not in this source (like the code's hidden strings), so here it finds none.
 */
public class SettingsOaidHelper {
    private static final String OAID_KEY = null;

    public String getOaid(Context context) {
        if (TextUtils.isEmpty(OAID_KEY)) {
            return "";
        }
        try {
            String oaid = Settings.Global.getString(context.getContentResolver(), OAID_KEY);
            return oaid != null ? oaid : "";
        } catch (Exception e) {
            return "";
        }
    }
}
