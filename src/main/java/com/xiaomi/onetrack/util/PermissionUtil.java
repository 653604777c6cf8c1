package com.xiaomi.onetrack.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/** Whether the app holds the phone-state permission that device ids need. */
public class PermissionUtil {

    public static boolean isPhoneStatePermitted(Context context) {
        return context != null
                && context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isDeviceIdPermitted(Context context) {
        return isPhoneStatePermitted(context);
    }
}
