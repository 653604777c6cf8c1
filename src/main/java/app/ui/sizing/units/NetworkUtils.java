/*
 * Classifies the current connection and reports some network details. getNetworkType2 queries
 * ConnectivityManager and TelephonyManager, and toNetState maps its code to a NetState.
 * getNetState, isWifi, getNetStateName and isNetAllowed build on that pair, with isNetAllowed
 * checking the state against netType through AdNetType. getLocalIpAddress, getBase64Ip and
 * getSubscriberPrefix separately read interface addresses and the subscriber ID. Failures are
 * swallowed and become null, 0 or NONE.
 */
package app.ui.sizing.units;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.miui.zeus.mimo.sdk.utils.network.AdNetType;
import com.miui.zeus.mimo.sdk.utils.network.NetState;

import text.codec.StringDecoder;
import text.codec.StringDecoder2;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Iterator;

public final class NetworkUtils {
    /**
     * Returns false for NONE and for any state not matched below. For example, an LTE connection
     * gives MN4G, and the answer then comes from AdNetType.is4GAllowed(netType).
     */
    public static boolean isNetAllowed(Context context, int netType) {
        NetState state = NetworkUtils.getNetState(context);
        if (state == NetState.NONE) {
            return false;
        }
        else {

            if (state == NetState.WIFI) {
                return AdNetType.isWifiAllowed(netType);
            }

            if (state == NetState.MN2G) {
                return AdNetType.is2GAllowed(netType);
            }

            if (state == NetState.MN3G) {
                return AdNetType.is3GAllowed(netType);
            }

            if (state == NetState.MN4G) {
                return AdNetType.is4GAllowed(netType);
            }

            return false;
        }
    }

    public static boolean isWifi(Context context) {
        return NetState.WIFI.equals(NetworkUtils.getNetState(context));
    }

    // Maps a telephony network type to a NetState; -1 stands for an unmetered (Wi-Fi) connection.
    public static NetState toNetState(int networkType) {
        // Any code not listed falls to NONE. That includes the 0 that getNetworkType2 returns when
        // there is no active connection or a call fails, and cellular types absent here such as
        // NETWORK_TYPE_NR.
        switch(networkType) {
            case -1:
                return NetState.WIFI;
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetState.MN2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetState.MN3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetState.MN4G;
            default:
                return NetState.NONE;
        }
    }

    // Returns the first non-loopback IPv4 address of any interface.
    public static String getLocalIpAddress() {
        try {
            // Interfaces and addresses are walked in the order the system enumerates them, so when
            // there are several candidates the first one wins. Any exception leads to null.
            Iterator<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();
            while(interfaces.hasNext()) {
                for (InetAddress address : Collections.list(interfaces.next().getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        }
        catch(Exception e) {
        }

        return null;
    }

    public static NetState getNetState(Context context) {
        return NetworkUtils.toNetState(NetworkUtils.getNetworkType2(context));
    }

    public static String getSubscriberPrefix(Context context) {
        try {
            // Returns the first five characters of the subscriber ID. Returns null if the ID is
            // null, empty or shorter than five characters, or if the service lookup or the read
            // throws.
            String subscriberId = ((TelephonyManager)context.getSystemService(StringDecoder2.decode((new byte[]{}), 172))).getSubscriberId();
            if (TextUtils.isEmpty(subscriberId) || subscriberId.length() < 5) {
                return null;
            } else {
                return subscriberId.substring(0, 5);
            }
        }
        catch(Exception e) {
            return null;
        }
    }

    /**
     * The getNetState result is discarded, so the return value is true whatever the connection
     * state.
     */
    public static boolean checkNetState(Context context) {
        NetworkUtils.getNetState(context);
        return true;
    }

    public static String getBase64Ip() {
        String ip = NetworkUtils.getLocalIpAddress();
        if (TextUtils.isEmpty(ip)) {
            return null;
        } else {
            String encoded = "";
            try {
                encoded = Base64.encodeToString(ip.getBytes(), Base64.NO_WRAP);
            } catch(Exception e) {
            }

            return encoded;
        }
    }

    public static String getNetStateName(Context context) {
        // Returns the enum constant's name, such as WIFI or NONE.
        return NetworkUtils.getNetState(context).name();
    }

    // Returns -1 for an unmetered connection, the telephony network type for a metered one, 0 otherwise.
    public static int getNetworkType2(Context context) {
        try {
            // A network that is still connecting already counts as active here.
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(StringDecoder.decode((new byte[]{}), 19));
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                // From API 16 the test is metered versus unmetered, so a metered Wi-Fi network
                // falls through to the telephony type. Before API 16, only TYPE_WIFI yields -1.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (!connectivityManager.isActiveNetworkMetered()) {
                        return -1;
                    }
                }
                else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return -1;
                }

                // Any other active network reports the telephony type. That type can be
                // NETWORK_TYPE_UNKNOWN (0), which maps to NONE just like a missing connection.
                return ((TelephonyManager)context.getSystemService(StringDecoder2.decode((new byte[]{}), 195))).getNetworkType();
            }
        }
        catch(Exception e) {
        }

        return 0;
    }
}
