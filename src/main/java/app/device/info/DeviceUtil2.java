package app.device.info;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.math.BigDecimal;

import app.common.strings.codec.decode.StringDecoder;
import app.common.strings.codec.decode.StringDecoder2;

public final class DeviceUtil2 {
    public static String getNetworkType(Context context) {
        String netToUse = "";
        if (context != null) {
            ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 96));
            NetworkInfo netInfo = connectMgr.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                String netTypeName = netInfo.getTypeName();
                if (netTypeName.toLowerCase().equals(StringDecoder.decode(new byte[]{}, 76))) {
                    netToUse = StringDecoder.decode(new byte[]{}, 32);
                } else {
                    netToUse = StringDecoder2.decode(new byte[]{}, 148);
                    switch(netInfo.getSubtype()) {
                        case 15:
                            netToUse = StringDecoder2.decode(new byte[]{}, 120);
                            break;
                        case 14:
                            netToUse = StringDecoder2.decode(new byte[]{}, 99);
                            break;
                        case 13:
                            netToUse = StringDecoder2.decode(new byte[]{}, 10);
                            break;
                        case 12:
                            netToUse = StringDecoder2.decode(new byte[]{}, 158);
                            break;
                        case 10:
                            netToUse = StringDecoder2.decode(new byte[]{}, 238);
                            break;
                        case 9:
                            netToUse = StringDecoder2.decode(new byte[]{}, 44);
                            break;
                        case 8:
                            netToUse = StringDecoder.decode(new byte[]{}, 144);
                            break;
                        case 7:
                            netToUse = StringDecoder2.decode(new byte[]{}, 84);
                            break;
                        case 6:
                            netToUse = StringDecoder2.decode(new byte[]{}, 197);
                            break;
                        case 5:
                            netToUse = StringDecoder.decode(new byte[]{}, 162);
                            break;
                        case 3:
                            netToUse = StringDecoder2.decode(new byte[]{}, 154);
                    }
                }
            }
        }
        return netToUse;
    }

    public static double divideScaled(double dividend, double divisor, int scale) {
        BigDecimal dividendValue = new BigDecimal(Double.toString(dividend));
        BigDecimal divisorValue = new BigDecimal(Double.toString(divisor));
        return dividendValue.divide(divisorValue, scale, 4).doubleValue();
    }

    public static void setImmersiveMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

    public static int getResourceId(Context context, String string, String string2) {
        Resources resources = null;
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            try {
                resources = pm.getResourcesForApplication(context.getPackageName());
                return resources.getIdentifier(string, string2, context.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public static String getMetaData(Context context, String key) {
        String value = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
            if (appInfo.metaData.get(key) != null) {
                value =""+ appInfo.metaData.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static int getChannelId(Context context) {
        if (context != null) {
            return getResourceId(context, StringDecoder2.decode(new byte[]{}, 81), StringDecoder.decode(new byte[]{}, 219));
        }
        return 0;
    }

    public static boolean isLargeScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout & 15) >= 3;
    }

}
