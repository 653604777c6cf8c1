/*
 * Caches an OAID string in a lazily created singleton and fetches it on demand, under a lock on
 * the instance so only one lookup runs at a time. When the config flag for the system source is
 * on, IdentifierService supplies the value. Otherwise a settings-based helper is tried first and a
 * binder service helper second. Once a non-empty value is cached, later calls return it directly.
 * Each lookup attempt, successful or not, counts toward a limit of three, after which the cached
 * value is returned without further lookups.
 */
package com.xiaomi.onetrack.util.oaid;

import android.content.Context;

import com.xiaomi.onetrack.util.ConfigUtil;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.oaid.helpers.ServiceOaidHelper;
import com.xiaomi.onetrack.util.oaid.helpers.SettingsOaidHelper;

import app.identifier.DeviceInfo;
import app.identifier.IdentifierService;

import shield.text.text.codec.codec.StringDecoder;
import shield.text.text.codec.codec.StringDecoder2;

public class OaidManager {
   private static final String TAG = "";
   private static volatile OaidManager sInstance = null;
   private volatile boolean mLoaded = false;
   private volatile String mOaid = "";
   private final int MAX_RETRY_COUNT = 3;
   private volatile int mRetryCount = 0;

   /**
    * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
    * built instance.
    */
   public static OaidManager getInstance() {
      if (sInstance == null) {
         synchronized (OaidManager.class) {
            if (sInstance == null) {
               sInstance = new OaidManager();
            }
         }
      }

      return sInstance;
   }

   public OaidManager() {
   }

   private boolean isRetryLimitReached() {
      return this.mRetryCount >= MAX_RETRY_COUNT;
   }

   public String getOaid(Context context) {
      synchronized (this) {
         // must not be called on the main thread
         if (DeviceInfo.isMainThread()) {
            if (Logger.DEBUG) {
               throw new IllegalStateException(StringDecoder2.decode(new byte[]{}, 105));
            }
            Logger.warn(TAG, StringDecoder.decode(new byte[]{}, 28));
            return "";
         }

         if (mOaid != null && !mOaid.equals("")) {
            return mOaid;
         }
         // After three attempts, for example three calls that each found nothing, the cached value
         // (possibly empty) is returned with no further lookup.
         if (isRetryLimitReached()) {
            Logger.info(TAG, StringDecoder2.decode(new byte[]{}, 67));
            return mOaid;
         }

         if (ConfigUtil.isSystemOaidEnabled()) {
            // Whatever the system source returns, including null or empty, is cached and counts as
            // one attempt. A null here is treated like empty by the check above on the next call.
            mOaid = IdentifierService.getOaid(context);
            mRetryCount++;
         } else {
            String oaid = new SettingsOaidHelper().getOaid(context);
            if (oaid != null && !oaid.equals("")) {
               mOaid = oaid;
               mRetryCount++;
               return oaid;
            }

            String oaid2 = new ServiceOaidHelper().getOaid(context);
            if (oaid2 != null && !oaid2.equals("")) {
               mOaid = oaid2;
               mRetryCount++;
               return oaid2;
            }

            // Both helpers came back empty, so this call still uses up one of the three attempts.
            mRetryCount++;
         }
         return mOaid;
      }
   }
}
