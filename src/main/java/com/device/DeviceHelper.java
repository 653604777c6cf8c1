package com.device;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.provider.Settings;

import app.device.DeviceIds;
import app.device.info.DeviceUtil2;
import app.deviceid.DeviceIdManager;
import app.ui.sizing.StringUtils;

import com.sysinfo.SystemInfo;
import com.xiaomi.onetrack.util.DeviceUtil;

import java.security.MessageDigest;
import java.util.HashMap;

/**
 * The device facts SdkManager reports to the native risk/attribution library: the app's label,
 * version and signing certificate, the channel and device ids, each read from the project class
 * that keeps it.
 */
public final class DeviceHelper {
    private static Application app;

    private DeviceHelper() {
    }

    /** MD5 (hex) of the text. */
    public static String md5Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static void init(Application application) {
        app = application;
    }

    private static PackageInfo packageInfo(int flags) {
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), flags);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAppLabel() {
        return app == null ? "" : String.valueOf(app.getApplicationInfo().loadLabel(app.getPackageManager()));
    }

    public static String getVersionName() {
        PackageInfo info = app == null ? null : packageInfo(0);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** MD5 (hex) of the first signing certificate. */
    @SuppressWarnings("deprecation")
    public static String getPackageSignature() {
        PackageInfo info = app == null ? null : packageInfo(PackageManager.GET_SIGNATURES);
        if (info == null || info.signatures == null || info.signatures.length == 0) {
            return "";
        }
        Signature signature = info.signatures[0];
        return md5Hex(signature.toCharsString());
    }

    @SuppressWarnings("deprecation")
    public static String getDeviceSerial() {
        return Build.SERIAL == null ? "" : Build.SERIAL;
    }

    /** A hash of the Android id, used when the native device id is missing. */
    public static String getFallbackDeviceHash() {
        if (app == null) {
            return "";
        }
        String androidId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : md5Hex(androidId);
    }

    public static String getChannelId() {
        return String.valueOf(DeviceUtil2.getChannelId(app));
    }

    public static String getLibraryDeviceId() {
        return StringUtils.nullToEmpty(DeviceIdManager.getInstance().getDeviceId());
    }

    public static String getStoredDeviceId() {
        return StringUtils.nullToEmpty(SystemInfo.getStoredDeviceId());
    }

    public static String getOaidOrStored() {
        return app == null ? "" : StringUtils.nullToEmpty(DeviceIds.getOaid(app));
    }

    public static String getAdIdOrEmpty() {
        return app == null ? "" : DeviceUtil.getGaid(app);
    }

    public static String getStoredStringD() {
        return "";
    }

    public static int getAdEnabledFlag() {
        return 0;
    }

    /** Opening another app from a map of launch fields needs field names this source lacks: not opened. */
    public static boolean openAppFromMap(Activity activity, HashMap<String, String> params) {
        return false;
    }

    /** The native library's delayed re-check; there is no native library here. */
    public static void scheduleCheck12s() {
    }
}
