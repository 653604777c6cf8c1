package com.xiaomi.onetrack.util;

import android.text.TextUtils;

/** System properties read through DeviceUtil's reflective getter, with a default. */
public class SystemProperties {

    public static String get(String key, String defaultValue) {
        String value = DeviceUtil.getSystemProperty(key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }
}
