package com.sysinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;

import com.draletec.provider.RequestBuilder2;
import com.draletec.sdk.OaidManager;

import app.identifier.ReflectCaller;
import app.ui.sizing.SdkContext;

/**
 * System values the device id is derived from (DeviceIdManager), read from Build, Settings and the
 * system properties.
 */
@SuppressLint({"HardwareIds", "MissingPermission"})
public final class SystemInfo {

    private SystemInfo() {
    }

    // The id kept by the companion content provider (OUID), when the device serves one; else the
    // companion app's bound service's OUID, when that app is installed.
    public static String getStoredDeviceId() {
        Context context = SdkContext.getContext();
        if (!RequestBuilder2.isSupported(context)) {
            OaidManager.init(context);
            return OaidManager.isSupported() ? OaidManager.getOUID(context) : null;
        }
        return RequestBuilder2.getOuid(context);
    }

    public static String getDeviceSerial() {
        return Build.SERIAL;
    }

    public static String getHardware() {
        return Build.HARDWARE;
    }

    public static String getImei() {
        return app.device.info.DeviceInfo.getImei(SdkContext.getContext());
    }

    public static String getDeviceIdentifier() {
        return Settings.Secure.getString(SdkContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getSystemProperty(String key) {
        return ReflectCaller.callStaticWithArg(key, "");
    }

    public static String getSerialNumber() {
        try {
            return Build.getSerial();
        } catch (Throwable e) {
            return Build.SERIAL;
        }
    }

    public static String getBuildId() {
        return Build.ID;
    }

    // Wall-clock time of the last boot, in seconds.
    public static String getBootTimeOffset() {
        return String.valueOf((System.currentTimeMillis() - SystemClock.elapsedRealtime()) / 1000);
    }
}
