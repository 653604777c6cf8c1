package app.config.xml;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.ads.bridge.SdkManager;

/**
 * Device checks of the pay core.
 */
public class DeviceUtils {

    // True when a paid order can be fetched again now: the device is online.
    public static boolean isPlaceholderValue() {
        Context context = SdkManager.getInstance().getApplication();
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
