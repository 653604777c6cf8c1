package com.xiaomi.onetrack.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.context.AppContext;

import app.identifier.DeviceInfo;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The network gate and the device/app facts sent with events and requests.
 * checkFlag, isFeatureDisabled, isEnabled, isBlocked and isEmpty are one gate under the names the
 * code uses: true (block) while OneTrack is disabled, network access is off or the privacy policy
 * is not accepted. The tag argument only names the caller.
 */
public class ConfigUtil {

    private static boolean blocked() {
        return OneTrack.isDisable() || !OneTrack.isAccessNetworkEnable() || !OneTrack.isPrivacyPolicyAccepted();
    }

    public static boolean checkFlag(String tag) {
        return blocked();
    }

    public static boolean isFeatureDisabled(String tag) {
        return blocked();
    }

    public static boolean isEnabled(String tag) {
        return blocked();
    }

    public static boolean isBlocked(String tag) {
        return blocked();
    }

    public static boolean isEmpty(String tag) {
        return blocked();
    }

    public static String getAbInfo() {
        return DeviceUtil.getAbSettingValue();
    }

    public static String getAndroidId() {
        return DeviceInfo.getAndroidId(AppContext.getContext());
    }

    public static String getAppVersionName() {
        return AppContext.getAppVersion();
    }

    public static long getAppVersionCode() {
        try {
            Context context = AppContext.getContext();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.getLongVersionCode();
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getBuildName() {
        return Build.DISPLAY;
    }

    public static String getBuildNumber() {
        return Build.VERSION.INCREMENTAL;
    }

    public static String getImei() {
        return DeviceUtil.getPrimaryImeiCached(AppContext.getContext());
    }

    public static String getLocale() {
        return Locale.getDefault().toString();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The ROM's region setting, else the locale's country. */
    public static String getRegion() {
        String region = DeviceUtil.getRegionProperty();
        return TextUtils.isEmpty(region) ? Locale.getDefault().getCountry() : region;
    }

    public static String getSystemVersion() {
        String version = DeviceUtil.getRomVersionProperty();
        return version != null ? version : "";
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public static boolean isRegionConfigured() {
        return !TextUtils.isEmpty(DeviceUtil.getRegionProperty());
    }

    public static boolean isInternationalRegion() {
        return isRegionConfigured() && !Locale.CHINA.getCountry().equalsIgnoreCase(DeviceUtil.getRegionProperty());
    }

    public static boolean isGlobalBuild() {
        return isInternationalRegion();
    }

    /** The vendor ROM is known by its version property. */
    public static boolean isMiui() {
        return !TextUtils.isEmpty(DeviceUtil.getRomVersionProperty());
    }

    /** On the vendor ROM the OAID comes from the system's identifier provider. */
    public static boolean isSystemOaidEnabled() {
        return isMiui();
    }
}
