/*
 * Reports the device's network state from the active network info held by the Android
 * ConnectivityManager. One method answers whether any network is connected or connecting, using
 * the process-wide context from AppContext. The other maps the active network to a NetType for a
 * caller-supplied context, splitting mobile networks into generations by their subtype code. Both
 * catch any exception from the lookup, log it, and fall back to false or UNKNOWN instead of
 * throwing.
 */
package com.xiaomi.onetrack.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.xiaomi.onetrack.OneTrack.NetType;
import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.util.Logger;

import shield.text.text.codec.codec.StringDecoder;
import shield.text.text.codec.codec.StringDecoder2;

public class NetworkUtils {
   private static final String TAG = null;
   private static final int MOBILE_SUBTYPE_16 = 16;
   private static final int MOBILE_SUBTYPE_17 = 17;
   private static final int MOBILE_SUBTYPE_18 = 18;
   private static final int MOBILE_SUBTYPE_19 = 19;
   private static final int MOBILE_SUBTYPE_20 = 20;

   /**
    * The lint suppression covers the getActiveNetworkInfo call. With no arguments, the method uses
    * the shared application context. It returns false when that context is null, when there is no
    * active network, or when the lookup throws.
    */
   @SuppressLint({"MissingPermission"})
   public static boolean isNetworkConnected() {
      Context context = AppContext.getContext();
      if (context != null) {
         try {
            ConnectivityManager manager = (ConnectivityManager)context.getSystemService(StringDecoder.decode(new byte[]{}, 143));
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null) {
               // A network that is still connecting counts as available here, unlike getNetType,
               // which requires isConnected.
               return info.isConnectedOrConnecting();
            }
         } catch (Exception error) {
            Logger.info(StringDecoder.decode(new byte[]{}, 54), StringDecoder.decode(new byte[]{}, 115));
         }
      }

      return false;
   }

   public static NetType getNetType(Context context) {
      try {
         ConnectivityManager manager = (ConnectivityManager)context.getSystemService(StringDecoder.decode(new byte[]{}, 124));
         NetworkInfo info = manager.getActiveNetworkInfo();
         // A missing or not-yet-connected network yields NOT_CONNECTED, so only a connected one
         // reaches the type checks below.
         if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
               return NetType.WIFI;
            }

            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
               // Subtype codes are grouped by radio generation. For example, subtype 13 returns
               // MOBILE_4G, 20 returns MOBILE_5G, and an unlisted code such as 0 returns UNKNOWN.
               switch (info.getSubtype()) {
                  case 1:
                  case 2:
                  case 4:
                  case 7:
                  case 11:
                  case 16:
                     return NetType.MOBILE_2G;
                  case 3:
                  case 5:
                  case 6:
                  case 8:
                  case 9:
                  case 10:
                  case 12:
                  case 14:
                  case 15:
                  case 17:
                     return NetType.MOBILE_3G;
                  case 13:
                  case 18:
                  case 19:
                     return NetType.MOBILE_4G;
                  case 20:
                     return NetType.MOBILE_5G;
                  default:
                     return NetType.UNKNOWN;
               }
            }

            // A connected network of any type other than Wi-Fi, mobile or Ethernet skips all three
            // checks and falls through to UNKNOWN at the end.
            if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
               return NetType.ETHERNET;
            }
         } else {
            return NetType.NOT_CONNECTED;
         }
      } catch (Exception error) {
         Logger.error(StringDecoder2.decode(new byte[]{}, 15), StringDecoder.decode(new byte[]{}, 63), error);
      }

      return NetType.UNKNOWN;
   }
}
