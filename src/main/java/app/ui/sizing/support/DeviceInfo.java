package app.ui.sizing.support;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.utils.clientinfo.AdvertisingIdHelper;

import app.ui.sizing.IdGenerator;
import app.ui.sizing.Logger;
import app.ui.sizing.RomChecker;
import app.ui.sizing.SdkContext;
import app.ui.sizing.device.DeviceUtils;
import app.ui.sizing.units.NetworkUtils;
import codec.strings.StringDecoder;
import codec.strings.StringDecoder2;

import java.util.Locale;

import org.json.JSONObject;

public final class DeviceInfo {
    public static JSONObject buildDeviceInfo(Context context) {
        JSONObject d = new JSONObject();
        try {
            d.put(StringDecoder.decode(new byte[]{}, 78), DeviceUtils.getLocale());
            d.put(StringDecoder2.decode(new byte[]{}, 166), DeviceUtils.getLanguage2());
            d.put(StringDecoder.decode(new byte[]{}, 183), DeviceUtils.getCountryCode());
            d.put(StringDecoder2.decode(new byte[]{}, 205), DeviceUtils.getImei());
            d.put(StringDecoder2.decode(new byte[]{}, 232), NetworkUtils.getNetworkType2(context));
            d.put(StringDecoder2.decode(new byte[]{}, 160), NetworkUtils.getNetStateName(context));
            d.put(StringDecoder2.decode(new byte[]{}, 226), NetworkUtils.getSubscriberPrefix(context));
            d.put(StringDecoder.decode(new byte[]{}, 52), IdGenerator.randomId());
            d.put(StringDecoder.decode(new byte[]{}, 195), SdkContext.isLoggingEnabled());
            if (RomChecker.isRomFlagD()) {
                d.put(StringDecoder2.decode(new byte[]{}, 195), AdvertisingIdHelper.d().c());
                d.put(StringDecoder2.decode(new byte[]{}, 175), RomChecker.getBooleanSystemProperty(context));
            } else {
                d.put(StringDecoder.decode(new byte[]{}, 99), DeviceUtils.getEncodedDeviceId(context));
                d.put(StringDecoder2.decode(new byte[]{}, 134), DeviceUtils.getDeviceUniqueId(context));
                d.put(StringDecoder.decode(new byte[]{}, 122), RomChecker.getSystemStringProperty(context));
                d.put(StringDecoder2.decode(new byte[]{}, 128), DeviceUtils.getAndroidId(context));
                d.put(StringDecoder2.decode(new byte[]{}, 88), NetworkUtils.getBase64Ip());
                d.put(StringDecoder.decode(new byte[]{}, 243), RomChecker.getDeviceIdPrimary(context));
                d.put(StringDecoder2.decode(new byte[]{}, 50), RomChecker.getDeviceIdSecondary(context));
                d.put(StringDecoder.decode(new byte[]{}, 217), RomChecker.getDeviceIdTertiary(context));
            }
            d.put(StringDecoder2.decode(new byte[]{}, 127), DeviceUtils.getUserAgent());
        } catch (Exception e) {
            Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 33), StringDecoder2.decode(new byte[]{}, 232), e);
        }
        return d;
    }

    public static JSONObject buildAppInfo(Context context) {
        if (context != null) {
            return DeviceInfo.buildAppInfoFor(context, context.getPackageName());
        }
        return null;
    }

    public static JSONObject buildHardwareInfo(Context context) {
        JSONObject d = new JSONObject();
        try {
            d.put(StringDecoder.decode(new byte[]{}, 241), DeviceUtils.getMinScreenSide(context));
            d.put(StringDecoder.decode(new byte[]{}, 31), DeviceUtils.getMaxScreenSide(context));
            d.put(StringDecoder2.decode(new byte[]{}, 149), (int) DeviceUtils.getDensity(context));
            d.put(StringDecoder2.decode(new byte[]{}, 31), Build.MODEL);
            d.put(StringDecoder2.decode(new byte[]{}, 120), Build.DEVICE);
            d.put(StringDecoder2.decode(new byte[]{}, 90), DeviceUtils.getOsVersion(context));
            d.put(StringDecoder.decode(new byte[]{}, 87), DeviceUtils.getOsIncremental());
            d.put(StringDecoder2.decode(new byte[]{}, 110), DeviceUtils.getSystemProperty());
            d.put(StringDecoder2.decode(new byte[]{}, 247), RomChecker.getRomName());
            d.put(StringDecoder2.decode(new byte[]{}, 139), Build.MANUFACTURER.toLowerCase(Locale.US));
            d.put(StringDecoder2.decode(new byte[]{}, 141), RomChecker.isRomFlagD());
            d.put(StringDecoder.decode(new byte[]{}, 242), StringDecoder.decode(new byte[]{}, 52));
            // The remaining fields are only reported when the ROM flag is set
            if (!RomChecker.isRomFlagD()) {
                return d;
            }
            d.put(StringDecoder2.decode(new byte[]{}, 237), DeviceUtils.getBrand());
            d.put(StringDecoder.decode(new byte[]{}, 26), DeviceUtils.getStoredValue());
        } catch (Exception e) {
            Logger.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 120), StringDecoder.decode(new byte[]{}, 62), e);
        }
        return d;
    }

    public static JSONObject buildAppInfoFor(Context context, String app) {
        if (context != null && !TextUtils.isEmpty(app)) {
            JSONObject d = new JSONObject();
            try {
                d.put(StringDecoder2.decode(new byte[]{}, 121), DeviceUtils.getRootStatus());
                d.put(StringDecoder2.decode(new byte[]{}, 122), app);
                d.put(StringDecoder.decode(new byte[]{}, 59), DeviceUtils.getVersionCode(context, app));
            } catch (Exception e) {
                Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 215), StringDecoder2.decode(new byte[]{}, 39), e);
            }
            return d;
        }
        return null;
    }
}
