/*
 * Static Android helpers that read screen size, locale, package details and device identifiers,
 * caching several results in volatile static fields so later calls skip the platform lookups.
 * Identifier methods such as getDeviceId and getDeviceUniqueId check the in-memory field first,
 * then the lazily created PrefsStore from getStore, and only then query the system, writing a
 * non-empty result back to the store. Several values are read through ReflectCaller using names
 * produced by StringDecoder or StringDecoder2. Many methods catch platform failures and return
 * null, an empty string or a sentinel number instead of throwing.
 */
package app.identifier;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import app.ui.sizing.PrefsStore;
import app.ui.sizing.StringUtils;
import app.ui.sizing.Logger;
import app.ui.sizing.SdkContext;
import app.ui.sizing.DigestUtil;
import textcodec.runtime.shared.support.decoding.StringDecoder;
import textcodec.runtime.shared.support.decoding.StringDecoder2;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

/**
 * Lint checks for permissions and hardware identifiers are silenced for the whole class, so each
 * method must do its own runtime checks; only getDeviceId calls hasPhonePermission.
 */
@SuppressLint({"MissingPermission", "HardwareIds", "WifiManagerPotentialLeak"})
public final class DeviceInfo {
    // Cached result of getDeviceId. Volatile makes a write visible to other threads, but two
    // threads can still both compute and store it.
    public static volatile String deviceId;
    // Holds the digest of the Wi-Fi MAC address that getDeviceUniqueId computes or loads from the
    // store.
    public static volatile String imei;
    // Zero means not yet measured, so a display that reports zero is measured again on each call.
    public static volatile int maxScreenSide;
    public static volatile int minScreenSide;
    // Volatile is required for the double-checked locking in getStore, so a thread never sees a
    // partly built store.
    public static volatile PrefsStore store;
    // Empty means not fetched yet; getUserAgent keeps retrying while it stays empty.
    public static String userAgent = "";

    // Adding 0.5 before the int cast rounds positive values to the nearest integer: 301 px at
    // density 2.0 gives 150.5 + 0.5 = 151. For negative input the cast truncates toward zero, so
    // rounding is not symmetric.
    public static int px2dp(Context context, float px) {
        return (int) ((px / context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    // Callers get -1.0f when the resources cannot be read and must check for it before dividing by
    // the result.
    public static float getDensity(Context context) {
        try {
            return context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            Logger.errorWithThrowable(StringDecoder2.decode(new byte[0], 98), StringDecoder.decode(new byte[0], 227), e);
            return -1.0f;
        }
    }

    // Unlike getMaxScreenSide this is not cached and follows the current orientation.
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    // From KitKat on, getRealMetrics gives the full physical display size; older versions fall
    // back to the resource metrics. Taking the maximum makes the result independent of rotation: a
    // 1080x2340 screen gives 2340 in either orientation. The value is cached after the first
    // non-zero measurement.
    public static int getMaxScreenSide(Context context) {
        if (maxScreenSide == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((WindowManager) context.getSystemService(StringDecoder.decode(new byte[0], 59))).getDefaultDisplay().getRealMetrics(displayMetrics);
                maxScreenSide = Math.max(displayMetrics.heightPixels, displayMetrics.widthPixels);
            } else {
                maxScreenSide = Math.max(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
            }
        }
        return maxScreenSide;
    }

    // Same steps as getMaxScreenSide but keeps the shorter side, so the 1080x2340 example gives
    // 1080.
    public static int getMinScreenSide(Context context) {
        if (minScreenSide == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((WindowManager) context.getSystemService(StringDecoder.decode(new byte[0], 36))).getDefaultDisplay().getRealMetrics(displayMetrics);
                minScreenSide = Math.min(displayMetrics.heightPixels, displayMetrics.widthPixels);
            } else {
                minScreenSide = Math.min(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
            }
        }
        return minScreenSide;
    }

    // Above Android P this always returns false, so getDeviceId never reaches TelephonyManager
    // there.
    public static boolean hasPhonePermission(Context context) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return false;
        }
        // On P a reflective static lookup compared with a decoded string decides which permission
        // string is checked; both branches test this process's pid and uid with checkPermission.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P && StringDecoder2.decode(new byte[0], 230).equals(ReflectCaller.callStatic(StringDecoder.decode(new byte[0], 77)))) {
            int myPid = android.os.Process.myPid();
            int myUid = android.os.Process.myUid();
            if (context.checkPermission(StringDecoder.decode(new byte[0], 36), myPid, myUid) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            return false;
        }
        int myPid2 = android.os.Process.myPid();
        int myUid2 = android.os.Process.myUid();
        if (context.checkPermission(StringDecoder.decode(new byte[0], 62), myPid2, myUid2) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    // The context argument is ignored.
    public static String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getBrand() {
        return ReflectCaller.callStaticWithArg(StringDecoder2.decode(new byte[0], 45), "");
    }

    // Looks up the id in three tiers: the static field, the store, then TelephonyManager.
    public static String getDeviceId(Context context) {
        if (TextUtils.isEmpty(deviceId)) {
            PrefsStore store2 = getStore();
            // The store read replaces the field, possibly with null, before the emptiness check
            // below.
            deviceId = store2.getString(StringDecoder.decode(new byte[0], 140), null);
            if (TextUtils.isEmpty(deviceId)) {
                try {
                    // Returns null when there is no context or the permission check fails and
                    // neither the field nor the store had a value.
                    if (context == null || !hasPhonePermission(context)) {
                        return null;
                    }
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder2.decode(new byte[0], 223));
                    if (telephonyManager != null) {
                        deviceId = telephonyManager.getDeviceId();
                    }
                    // Only a non-empty id is persisted, so a failed read is tried again on the
                    // next call; exceptions are swallowed and whatever the field holds is
                    // returned.
                    if (!TextUtils.isEmpty(deviceId)) {
                        store2.putString(StringDecoder2.decode(new byte[0], 72), deviceId);
                    }
                } catch (Exception unused) {
                }
            }
        }
        return deviceId;
    }

    // The outer null check skips locking once the store exists; the inner check stops two threads
    // that both saw null from creating two stores.
    public static PrefsStore getStore() {
        if (store == null) {
            synchronized (DeviceInfo.class) {
                if (store == null) {
                    store = new PrefsStore(StringDecoder2.decode(new byte[0], 52));
                }
            }
        }
        return store;
    }

    // 16 dp at density 2.75 gives 44.0 + 0.5 = 44.5, cast to 44.
    public static int dp2px(Context context, float dp) {
        return (int) ((context.getResources().getDisplayMetrics().density * dp) + 0.5f);
    }

    public static Context getAppContext(Context context) {
        // Falls back to the given context, so the result is null only when the input is null.
        if (context == null || context.getApplicationContext() == null) {
            return context;
        }
        return context.getApplicationContext();
    }

    public static String getLocale() {
        // Locale.toString joins language and country with an underscore, for example en_US.
        return Locale.getDefault() != null ? Locale.getDefault().toString() : "";
    }

    public static boolean isNightMode(Context context) {
        if (context == null) {
            return false;
        }
        // Masking uiMode with UI_MODE_NIGHT_MASK isolates the night bits; the application
        // context's configuration is read, not the given context's.
        if ((context.getApplicationContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            return true;
        }
        return false;
    }

    public static boolean isMainThread() {
        // Threads without a Looper get null here and so return false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static String getAndroidId(Context context) {
        try {
            // Any exception while reading or digesting the secure setting yields an empty string.
            return DigestUtil.digestString(Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode(new byte[0], 247)));
        } catch (Exception unused) {
            return "";
        }
    }

    public static String getCountryCode() {
        // The reflective value wins when non-empty; otherwise later steps try other sources.
        String countryCode = ReflectCaller.callStaticWithArg(StringDecoder.decode(new byte[0], 171), "");
        try {
            if (!TextUtils.isEmpty(countryCode)) {
                return countryCode;
            }
            // From Android N a reflective chain calls a static method, asks the returned object
            // for an integer, and only when it is above zero takes the element at index 0 and
            // reads a string from it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Object invoke = Class.forName(StringDecoder.decode(new byte[0], 230)).getMethod(StringDecoder.decode(new byte[0], 210), new Class[0]).invoke(null, new Object[0]);
                Object invoke2 = invoke.getClass().getMethod(StringDecoder2.decode(new byte[0], 189), new Class[0]).invoke(invoke, new Object[0]);
                // The greater-than-zero check keeps the index 0 lookup from running on an empty
                // result.
                if ((invoke2 instanceof Integer) && ((Integer) invoke2).intValue() > 0) {
                    Object invoke3 = invoke.getClass().getMethod(StringDecoder2.decode(new byte[0], 53), Integer.TYPE).invoke(invoke, 0);
                    Object invoke4 = invoke3.getClass().getMethod(StringDecoder.decode(new byte[0], 135), new Class[0]).invoke(invoke3, new Object[0]);
                    if (invoke4 instanceof String) {
                        countryCode = (String) invoke4;
                    }
                }
            }
            // Last fallback is the default locale's country; an exception anywhere in the chain
            // returns whatever countryCode held at that moment.
            if (TextUtils.isEmpty(countryCode)) {
                countryCode = Locale.getDefault().getCountry();
            }
        } catch (Exception unused) {
        }
        return countryCode;
    }

    public static String getOsIncremental() {
        // A decoded fallback string replaces an empty incremental build value.
        return TextUtils.isEmpty(Build.VERSION.INCREMENTAL) ? StringDecoder2.decode(new byte[0], 42) : Build.VERSION.INCREMENTAL;
    }

    public static String getLanguage2() {
        // Falls back to the default locale's language when the reflective lookup is empty.
        String language = ReflectCaller.callStaticWithArg(StringDecoder.decode(new byte[0], 38), "");
        if (TextUtils.isEmpty(language)) {
            return Locale.getDefault().getLanguage();
        }
        return language;
    }

    public static String getAppVersionName(Context context) {
        return getVersionName(context, context.getPackageName());
    }

    public static int getAppVersionCode(Context context) {
        return getVersionCode(context, context.getPackageName());
    }

    public static String getVersionName(Context context, String packageName) {
        PackageInfo packageInfo2 = getPackageInfo2(context, packageName, 0);
        if (packageInfo2 != null) {
            return packageInfo2.versionName;
        }
        return null;
    }

    // Returns -1 when the package is not found, -2 when its application is disabled, otherwise the
    // int versionCode.
    public static int getVersionCode(Context context, String packageName) {
        PackageInfo packageInfo2 = getPackageInfo2(context, packageName, 0);
        if (packageInfo2 == null) {
            return -1;
        }
        if (!packageInfo2.applicationInfo.enabled) {
            return -2;
        }
        return packageInfo2.versionCode;
    }

    // Counts as installed only when package info exists and carries an applicationInfo.
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageInfo packageInfo2 = getPackageInfo2(context, packageName, 0);
        if (packageInfo2 == null || packageInfo2.applicationInfo == null) {
            return false;
        }
        return true;
    }

    // True only when the package has a launch intent and startActivity returned without throwing;
    // exceptions are logged and give false.
    public static boolean launchApp(Context context, String packageName) {
        try {
            Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launchIntentForPackage != null) {
                context.startActivity(launchIntentForPackage);
                return true;
            }
        } catch (Exception e) {
            Logger.errorWithThrowable(StringDecoder2.decode(new byte[0], 199), StringDecoder.decode(new byte[0], 191), e);
        }
        return false;
    }

    public static void installApk(Context context, String apkPath) {
        Uri uri;
        try {
            Logger.debug(StringDecoder2.decode(new byte[0], 53), StringDecoder.decode(new byte[0], 78));
            Intent intent = new Intent(StringDecoder.decode(new byte[0], 120));
            // From Android N a file URI passed to another app throws, so the APK is shared through
            // a FileProvider whose authority is the package name plus a decoded suffix, with read
            // permission granted to the receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    uri = FileProvider.getUriForFile(context, context.getPackageName() + StringDecoder.decode(new byte[0], 25), new File(apkPath));
                    intent.setDataAndType(uri, StringDecoder.decode(new byte[0], 175));
                } catch (Exception e) {
                    Logger.errorWithThrowable(StringDecoder2.decode(new byte[0], 49), StringDecoder.decode(new byte[0], 19), e);
                    // If no content URI can be built the install is abandoned without starting any
                    // activity.
                    return;
                }
            } else {
                // Before N a plain file URI is used and no URI permission flag is needed.
                uri = Uri.fromFile(new File(apkPath));
                intent.setDataAndType(uri, StringDecoder2.decode(new byte[0], 244));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e2) {
            Logger.debugWithThrowable(StringDecoder.decode(new byte[0], 47), StringDecoder.decode(new byte[0], 145), e2);
        }
    }

    // Scans running processes for one whose name equals the package name and whose importance is
    // IMPORTANCE_FOREGROUND; returns false when the ActivityManager or process list is unavailable
    // or empty.
    public static boolean isAppForeground(Application application) {
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses;
        ActivityManager activityManager = (ActivityManager) application.getSystemService(StringDecoder.decode(new byte[0], 73));
        if (activityManager == null || (runningAppProcesses = activityManager.getRunningAppProcesses()) == null || runningAppProcesses.size() <= 0) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
            if (runningAppProcessInfo != null && !TextUtils.isEmpty(runningAppProcessInfo.processName) && TextUtils.equals(runningAppProcessInfo.processName, application.getPackageName()) && runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    // Every exception, including an unknown package, maps to null, which is how the version and
    // install helpers detect absence.
    public static PackageInfo getPackageInfo2(Context context, String packageName, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, flags);
        } catch (Exception unused) {
            return null;
        }
    }

    public static String getSystemProperty() {
        // Unlike the neighbouring lookups this passes a decoded default instead of an empty
        // string.
        return ReflectCaller.callStaticWithArg(StringDecoder.decode(new byte[0], 236), StringDecoder.decode(new byte[0], 22));
    }

    public static String getStoredValue() {
        return ReflectCaller.callStaticWithArg(StringDecoder.decode(new byte[0], 125), "");
    }

    public static String getImei() {
        return ReflectCaller.callStaticWithArg(StringDecoder2.decode(new byte[0], 50), "");
    }

    // Logs two decoded messages, then returns one of two decoded strings depending on whether
    // either reflective call gives a non-null result.
    public static String getRootStatus() {
        Logger.debugVarargs(StringDecoder.decode(new byte[0], 140), new Object[0]);
        Logger.debugVarargs(StringDecoder2.decode(new byte[0], 214), new Object[0]);
        if (ReflectCaller.callStatic(StringDecoder2.decode(new byte[0], 116)) != null || ReflectCaller.callStatic(StringDecoder.decode(new byte[0], 169)) != null) {
            return StringDecoder2.decode(new byte[0], 152);
        }
        return StringDecoder2.decode(new byte[0], 4);
    }

    public static String getWifiMacAddress() {
        byte[] hardwareAddress;
        try {
            // Searches the network interfaces for one whose name equals a decoded interface name
            // and whose hardware address is non-empty.
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            if (networkInterfaces == null) {
                return null;
            }
            String interfaceName = StringDecoder.decode(new byte[0], 10);
            // The loop ends only by break on a match or by returning null when the interfaces run
            // out.
            while (true) {
                if (!networkInterfaces.hasMoreElements()) {
                    return null;
                }
                NetworkInterface nextElement = networkInterfaces.nextElement();
                if (nextElement != null && TextUtils.equals(interfaceName, nextElement.getName())) {
                    hardwareAddress = nextElement.getHardwareAddress();
                    if (hardwareAddress != null && hardwareAddress.length > 0) {
                        break;
                    }
                }
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : hardwareAddress) {
                // Each byte is formatted with a decoded pattern and appended in order.
                sb.append(String.format(StringDecoder2.decode(new byte[0], 31), Byte.valueOf(b)));
            }
            int length = sb.length();
            // Drops the final character of the joined text; the length check avoids deleting from
            // an empty builder.
            if (length > 0) {
                sb.deleteCharAt(length - 1);
            }
            return sb.toString();
        } catch (Exception unused) {
            return null;
        }
    }

    public static String getMacAddress2(Context context) {
        try {
            // Below Android M the MAC comes from WifiManager connection info; from M on the
            // interface scan is used. Any exception gives null.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return ((WifiManager) context.getSystemService(StringDecoder.decode(new byte[0], 138))).getConnectionInfo().getMacAddress();
            }
            return getWifiMacAddress();
        } catch (Exception unused) {
            return null;
        }
    }

    // Same three-tier caching as getDeviceId, but the fresh value is a digest of the MAC address.
    // When no MAC is found nothing is stored, so the next call tries again.
    public static String getDeviceUniqueId(Context context) {
        if (TextUtils.isEmpty(imei)) {
            imei = getStore().getString(StringDecoder.decode(new byte[0], 254), null);
            if (TextUtils.isEmpty(imei)) {
                String macAddress2 = getMacAddress2(context);
                if (!TextUtils.isEmpty(macAddress2)) {
                    imei = DigestUtil.digestString(macAddress2);
                    getStore().putString(StringDecoder2.decode(new byte[0], 54), imei);
                }
            }
        }
        // The value is logged on every call, including cached hits.
        Logger.info(StringDecoder.decode(new byte[0], 210), StringDecoder.decode(new byte[0], 60) + imei);
        return imei;
    }

    public static String getUserAgent() {
        if (StringUtils.isNotEmpty(userAgent)) {
            return userAgent;
        }
        // A looper is prepared on threads that have none and stays attached to that thread
        // afterward.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        try {
            // Both paths use SdkContext's context, not a parameter; on failure userAgent keeps its
            // previous value, so an empty result is retried next time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                userAgent = WebSettings.getDefaultUserAgent(SdkContext.getContext());
            } else {
                userAgent = new WebView(SdkContext.getContext()).getSettings().getUserAgentString();
            }
        } catch (Exception unused) {
        }
        return userAgent;
    }

    // Returns a digest of the device id, or null when getDeviceId yields nothing.
    public static String getEncodedDeviceId(Context context) {
        String deviceId2 = getDeviceId(context);
        if (!TextUtils.isEmpty(deviceId2)) {
            return DigestUtil.digestString(deviceId2);
        }
        return null;
    }
}
