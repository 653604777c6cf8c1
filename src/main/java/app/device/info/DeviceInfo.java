/*
 * Collects device and network identifiers for an Android app: the screen size in pixels, the first
 * usable local IP address and the MAC address of its interface, telephony IDs, and a Secure
 * settings value. getMacAddress relies on getLocalIpAddress to choose the interface, and the other
 * methods stand alone. Telephony reads happen only on API 28 or lower and only when a permission
 * check passes. Exceptions from telephony and MAC lookups are swallowed, and the methods return an
 * empty or fallback value instead.
 */
package app.device.info;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import app.core.util.text.decoder.StringDecoder;
import app.core.util.text.decoder.StringDecoder2;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;

public final class DeviceInfo {

    /**
     * Measures the usable area in pixels. It stays 0 by 0 when the context is not an Activity and
     * the window service lookup returns null.
     */
    public static ScreenSize getScreenSize(Context context) {
        ScreenSize screenSize = new ScreenSize(0, 0);
        if (context instanceof Activity) {
            // For an Activity, the visible display frame leaves out areas covered by system
            // windows such as the status bar, so it can be smaller than the display.
            Rect area = new Rect();
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(area);
            screenSize = new ScreenSize(area.width(), area.height());
        } else {
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(StringDecoder.decode(new byte[]{}, 77));
            if (windowManager != null) {
                DisplayMetrics metrics = new DisplayMetrics();
                // Contexts that are not an Activity use the full default-display metrics instead.
                windowManager.getDefaultDisplay().getMetrics(metrics);
                screenSize = new ScreenSize(metrics.widthPixels, metrics.heightPixels);
            }
        }
        return screenSize;
    }

    /**
     * Returns the first non-loopback address whose host address does not contain the
     * filtered marker, or null if none is found.
     */
    public static InetAddress getLocalIpAddress() {
        InetAddress inetAddress = null;
        try {
            for (Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces(); networkInterfaces.hasMoreElements();) {
                Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement().getInetAddresses();
                // Scans this interface's addresses. A match breaks only this inner loop, so the
                // outer check below must also stop.
                while (true) {
                    if (inetAddresses.hasMoreElements()) {
                        InetAddress nextElement = inetAddresses.nextElement();
                        if (!nextElement.isLoopbackAddress() && !nextElement.getHostAddress().contains(StringDecoder.decode(new byte[]{}, 13))) {
                            inetAddress = nextElement;
                            break;
                        }
                        // Reset so that a rejected address is never returned if no later address
                        // qualifies.
                        inetAddress = null;
                    } else {
                        break;
                    }
                }
                if (inetAddress != null) {
                    break;
                }
            }
        } catch (SocketException e) {
            // Only getNetworkInterfaces throws this, before anything is found, so the method
            // returns null.
            e.printStackTrace();
        }
        return inetAddress;
    }

    @SuppressLint({"HardwareIds"})
    public static ArrayList<String> getImeiList(Context context) {
        ArrayList<String> arrayList = new ArrayList<String>();
        // Hardware IDs are read only on API 28 and lower. Newer releases get an empty list.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(context, StringDecoder2.decode(new byte[]{}, 5)) == PackageManager.PERMISSION_GRANTED) {
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder2.decode(new byte[]{50, 90, 53, 91, 62}, 66));
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        if (telephonyManager.getDeviceId() != null) {
                            arrayList.add(telephonyManager.getDeviceId());
                        }
                    } else {
                        // Query both SIM slots
                        for (int i = 0; i < 2; i++) {
                            // Adds exactly 2 entries on API 26 to 28, using the MEID for a slot
                            // that has no IMEI. An entry is null when both calls return null.
                            arrayList.add(telephonyManager.getImei(i) != null ? telephonyManager.getImei(i) : telephonyManager.getMeid(i));
                        }
                    }
                    return arrayList;
                } catch (Exception unused) {
                }
            }
        }
        // Reached when the gate fails or an exception occurs. Entries added before the exception
        // stay, e.g. slot 0 is kept when reading slot 1 throws.
        return arrayList;
    }

    @SuppressLint({"HardwareIds"})
    public static String getImei(Context context) {
        String str = "";
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(context, StringDecoder.decode(new byte[]{}, 129)) == PackageManager.PERMISSION_GRANTED) {
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 240));
                    // On API 26 and newer this value is replaced below by getImei or getMeid, so
                    // the result can be null there.
                    if (telephonyManager.getDeviceId() != null) {
                        str = telephonyManager.getDeviceId();
                    }
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        if (telephonyManager.getDeviceId() != null) {
                            str = telephonyManager.getDeviceId();
                        }
                    } else {
                        str = telephonyManager.getImei() != null ? telephonyManager.getImei() : telephonyManager.getMeid();
                    }
                    return str;
                } catch (Exception unused) {
                }
            }
        }
        // An empty string means the gate failed or an exception occurred.
        return str;
    }

    public static String getDeviceIdOrEmpty(Context context) {
        // Picks one of two decoded constants from the DeviceUtil2.isLargeScreen result. No
        // hardware ID is read here.
        if (DeviceUtil2.isLargeScreen(context))
            return StringDecoder.decode(new byte[]{}, 67);
        return StringDecoder.decode(new byte[]{}, 156);
    }

    @SuppressLint({"HardwareIds"})
    public static String getAndroidId(Context context) {
        // Reads a Secure settings key with no permission check and no exception handling.
        return Settings.Secure.getString(context.getContentResolver(),
                StringDecoder2.decode(new byte[]{}, 212));
    }

    @SuppressLint({"HardwareIds"})
    public static String getSubscriberId(Context context) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(context, StringDecoder2.decode(new byte[]{}, 18)) == PackageManager.PERMISSION_GRANTED) {
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 64));
                    // A null subscriber ID becomes an empty string, the same as the gated and
                    // failure paths.
                    return telephonyManager.getSubscriberId() != null ? telephonyManager.getSubscriberId() : "";
                } catch (Exception e) {
                    System.out.println(e.toString());
                }
            }
        }
        return "";
    }

    public static String getMacAddress() {
        // Fallback returned when any step of the lookup below throws.
        String str = StringDecoder.decode(new byte[]{}, 49);
        try {

            byte[] hardwareAddress = NetworkInterface.getByInetAddress(getLocalIpAddress()).getHardwareAddress();
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < hardwareAddress.length; i++) {
                if (i != 0) {
                    stringBuilder.append(':');
                }
                // Masking with 255 turns the signed byte into 0 to 255, e.g. byte -13 becomes 243,
                // hex f3. Single digits are zero-padded, so bytes 0x0A and 0xF3 give 0A:F3 after
                // uppercasing.
                String toHexString = Integer.toHexString(hardwareAddress[i] & 255);
                if (toHexString.length() == 1) {
                    toHexString = "0" + toHexString;
                }
                stringBuilder.append(toHexString);
            }
            str = stringBuilder.toString().toUpperCase();
        } catch (Exception unused) {
        }
        return str;
    }


}
