/*
 * Gathers small device and app facts: the active network's kind, the screen size class, resource
 * ids and manifest metadata. It also offers a rounded decimal division helper and a call that
 * hides the system bars. The methods are static and independent, except that getChannelId looks up
 * a fixed resource name and type through getResourceId. A null context gives an empty or zero
 * result in getNetworkType, getResourceId and getChannelId.
 */
package app.device.info;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;

import java.math.BigDecimal;

import app.common.strings.codec.decode.StringDecoder;
import app.common.strings.codec.decode.StringDecoder2;

public final class DeviceUtil2 {
    public static String getNetworkType(Context context) {
        // Stays empty when the context is null, when there is no active network, or when the
        // network is neither connected nor connecting.
        String netToUse = "";
        if (context != null) {
            ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 96));
            NetworkInfo netInfo = connectMgr.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                String netTypeName = netInfo.getTypeName();
                // The type name is lowercased before comparing, so the case the system reports
                // does not matter.
                if (netTypeName.toLowerCase().equals(StringDecoder.decode(new byte[]{}, 76))) {
                    netToUse = StringDecoder.decode(new byte[]{}, 32);
                } else {
                    // This default label is kept when the subtype matches none of the cases below,
                    // for example a GPRS, EDGE or CDMA subtype.
                    netToUse = StringDecoder2.decode(new byte[]{}, 148);
                    // Each listed radio subtype replaces the default with its own label; the last
                    // case has no break, but it is final, so nothing falls through.
                    switch(netInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            netToUse = StringDecoder2.decode(new byte[]{}, 120);
                            break;
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                            netToUse = StringDecoder2.decode(new byte[]{}, 99);
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            netToUse = StringDecoder2.decode(new byte[]{}, 10);
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            netToUse = StringDecoder2.decode(new byte[]{}, 158);
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                            netToUse = StringDecoder2.decode(new byte[]{}, 238);
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                            netToUse = StringDecoder2.decode(new byte[]{}, 44);
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                            netToUse = StringDecoder.decode(new byte[]{}, 144);
                            break;
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                            netToUse = StringDecoder2.decode(new byte[]{}, 84);
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            netToUse = StringDecoder2.decode(new byte[]{}, 197);
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            netToUse = StringDecoder.decode(new byte[]{}, 162);
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                            netToUse = StringDecoder2.decode(new byte[]{}, 154);
                    }
                }
            }
        }
        return netToUse;
    }

    public static double divideScaled(double dividend, double divisor, int scale) {
        // Going through Double.toString builds the decimal from the double's shortest printed
        // form, so 0.1 becomes exactly 0.1 rather than its longer binary expansion.
        BigDecimal dividendValue = new BigDecimal(Double.toString(dividend));
        BigDecimal divisorValue = new BigDecimal(Double.toString(divisor));
        // Rounds half up at the given scale: divideScaled(1, 3, 2) gives 0.33 and divideScaled(2,
        // 3, 2) gives 0.67. A zero divisor makes divide throw ArithmeticException.
        return dividendValue.divide(divisorValue, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static void setImmersiveMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Lays content out behind the status and navigation bars and hides both bars. With the
            // sticky immersive flag, a swipe reveals the bars briefly before they hide again.
            // Below KitKat nothing changes.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public static int getResourceId(Context context, String name, String defType) {
        Resources resources = null;
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            try {
                resources = pm.getResourcesForApplication(context.getPackageName());
                // getIdentifier returns 0 when no resource of that name and type exists. So 0
                // means not found here, just as it does for a null context or a failed package
                // lookup.
                return resources.getIdentifier(name, defType, context.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public static String getMetaData(Context context, String key) {
        String value = "";
        try {
            // GET_META_DATA is needed for the metaData bundle to be filled in. Any exception,
            // including one from a null bundle, is caught and leaves the empty string.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData.get(key) != null) {
                // Concatenating with "" turns any stored type into its string form; an integer 5
                // becomes "5".
                value =""+ appInfo.metaData.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static int getChannelId(Context context) {
        if (context != null) {
            // Gives 0 when that resource does not exist in the package.
            return getResourceId(context, StringDecoder2.decode(new byte[]{}, 81), StringDecoder.decode(new byte[]{}, 219));
        }
        return 0;
    }

    public static boolean isLargeScreen(Context context) {
        // Masks out the size bits of the screen layout; large and xlarge screens both count, while
        // normal and small screens do not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

}
