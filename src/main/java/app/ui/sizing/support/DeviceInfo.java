/*
 * Assembles three JSON objects for a caller to report: device identifiers and network state,
 * hardware and OS details, and a given app's package with its version code and the root status.
 * Each builder fills a new JSONObject. Keys come from StringDecoder or StringDecoder2 calls, and
 * values come from identifier, network and ROM helpers. RomChecker.isCustomRom() decides which
 * identifier set the device object gets and whether the hardware object gets two extra fields. The
 * methods share no state, and buildAppInfo only passes its own package name to buildAppInfoFor.
 */
package app.ui.sizing.support;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.utils.clientinfo.AdvertisingIdHelper;

import app.ui.sizing.IdGenerator;
import app.ui.sizing.Logger;
import app.ui.sizing.RomChecker;
import app.ui.sizing.SdkContext;
import app.ui.sizing.units.NetworkUtils;
import codec.strings.StringDecoder;
import codec.strings.StringDecoder2;

import java.util.Locale;

import org.json.JSONObject;

// Static imports where the parameter "app" hides the package name app.
import static app.identifier.DeviceInfo.getRootStatus;
import static app.identifier.DeviceInfo.getVersionCode;

public final class DeviceInfo {
    /**
     * The user agent is added after the ROM branch, so it is absent whenever an earlier put or
     * helper throws.
     */
    public static JSONObject buildDeviceInfo(Context context) {
        JSONObject d = new JSONObject();
        try {
            d.put(StringDecoder.decode(new byte[]{}, 78), app.identifier.DeviceInfo.getLocale());
            d.put(StringDecoder2.decode(new byte[]{}, 166), app.identifier.DeviceInfo.getLanguage2());
            d.put(StringDecoder.decode(new byte[]{}, 183), app.identifier.DeviceInfo.getCountryCode());
            d.put(StringDecoder2.decode(new byte[]{}, 205), app.identifier.DeviceInfo.getImei());
            d.put(StringDecoder2.decode(new byte[]{}, 232), NetworkUtils.getNetworkType2(context));
            d.put(StringDecoder2.decode(new byte[]{}, 160), NetworkUtils.getNetStateName(context));
            d.put(StringDecoder2.decode(new byte[]{}, 226), NetworkUtils.getSubscriberPrefix(context));
            d.put(StringDecoder.decode(new byte[]{}, 52), IdGenerator.randomId());
            d.put(StringDecoder.decode(new byte[]{}, 195), SdkContext.isLoggingEnabled());
            // On the ROM path only the advertising id and a boolean read by reflection are added.
            // Otherwise eight identifiers are added, among them the encoded device id, the Android
            // id and the base64 IP.
            if (RomChecker.isCustomRom()) {
                d.put(StringDecoder2.decode(new byte[]{}, 195), AdvertisingIdHelper.d().c());
                d.put(StringDecoder2.decode(new byte[]{}, 175), RomChecker.queryBooleanViaReflection(context));
            } else {
                d.put(StringDecoder.decode(new byte[]{}, 99), app.identifier.DeviceInfo.getEncodedDeviceId(context));
                d.put(StringDecoder2.decode(new byte[]{}, 134), app.identifier.DeviceInfo.getDeviceUniqueId(context));
                d.put(StringDecoder.decode(new byte[]{}, 122), RomChecker.queryStringViaReflection(context));
                d.put(StringDecoder2.decode(new byte[]{}, 128), app.identifier.DeviceInfo.getAndroidId(context));
                d.put(StringDecoder2.decode(new byte[]{}, 88), NetworkUtils.getBase64Ip());
                d.put(StringDecoder.decode(new byte[]{}, 243), RomChecker.getDeviceIdPrimary(context));
                d.put(StringDecoder2.decode(new byte[]{}, 50), RomChecker.getDeviceIdSecondary(context));
                d.put(StringDecoder.decode(new byte[]{}, 217), RomChecker.getDeviceIdTertiary(context));
            }
            d.put(StringDecoder2.decode(new byte[]{}, 127), app.identifier.DeviceInfo.getUserAgent());
        } catch (Exception e) {
            // Earlier keys stay in the object, and the caller receives it partly filled rather
            // than null.
            Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 33), StringDecoder2.decode(new byte[]{}, 232), e);
        }
        return d;
    }

    /**
     * A null context yields null. Otherwise the app described is the caller's own package.
     */
    public static JSONObject buildAppInfo(Context context) {
        if (context != null) {
            return DeviceInfo.buildAppInfoFor(context, context.getPackageName());
        }
        return null;
    }

    /**
     * Always returns an object. Fields put before a thrown exception remain, and the two ROM-only
     * fields are added only when the ROM check passes.
     */
    public static JSONObject buildHardwareInfo(Context context) {
        JSONObject d = new JSONObject();
        try {
            d.put(StringDecoder.decode(new byte[]{}, 241), app.identifier.DeviceInfo.getMinScreenSide(context));
            d.put(StringDecoder.decode(new byte[]{}, 31), app.identifier.DeviceInfo.getMaxScreenSide(context));
            // The cast drops any fraction, so a density of 2.75 is reported as 2.
            d.put(StringDecoder2.decode(new byte[]{}, 149), (int) app.identifier.DeviceInfo.getDensity(context));
            d.put(StringDecoder2.decode(new byte[]{}, 31), Build.MODEL);
            d.put(StringDecoder2.decode(new byte[]{}, 120), Build.DEVICE);
            d.put(StringDecoder2.decode(new byte[]{}, 90), app.identifier.DeviceInfo.getOsVersion(context));
            d.put(StringDecoder.decode(new byte[]{}, 87), app.identifier.DeviceInfo.getOsIncremental());
            d.put(StringDecoder2.decode(new byte[]{}, 110), app.identifier.DeviceInfo.getSystemProperty());
            d.put(StringDecoder2.decode(new byte[]{}, 247), RomChecker.getRomName());
            d.put(StringDecoder2.decode(new byte[]{}, 139), Build.MANUFACTURER.toLowerCase(Locale.US));
            d.put(StringDecoder2.decode(new byte[]{}, 141), RomChecker.isCustomRom());
            // The value is built by the same decoder call that supplies the random-id key in
            // buildDeviceInfo.
            d.put(StringDecoder.decode(new byte[]{}, 242), StringDecoder.decode(new byte[]{}, 52));
            // The remaining fields are only reported when the ROM flag is set
            if (!RomChecker.isCustomRom()) {
                // Returning here skips the brand and stored value but keeps every field added
                // above.
                return d;
            }
            d.put(StringDecoder2.decode(new byte[]{}, 237), app.identifier.DeviceInfo.getBrand());
            d.put(StringDecoder.decode(new byte[]{}, 26), app.identifier.DeviceInfo.getStoredValue());
        } catch (Exception e) {
            Logger.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 120), StringDecoder.decode(new byte[]{}, 62), e);
        }
        return d;
    }

    /**
     * Returns null when the context is null or the package name is null or empty, since
     * TextUtils.isEmpty covers both. The root status describes the device rather than the named
     * app.
     */
    public static JSONObject buildAppInfoFor(Context context, String app) {
        if (context != null && !TextUtils.isEmpty(app)) {
            JSONObject d = new JSONObject();
            try {
                d.put(StringDecoder2.decode(new byte[]{}, 121), getRootStatus());
                d.put(StringDecoder2.decode(new byte[]{}, 122), app);
                // The version code is looked up for the given package. If that lookup throws, the
                // root status and package name are already in the returned object.
                d.put(StringDecoder.decode(new byte[]{}, 59), getVersionCode(context, app));
            } catch (Exception e) {
                Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 215), StringDecoder2.decode(new byte[]{}, 39), e);
            }
            return d;
        }
        return null;
    }
}
