/*
 * Gathers device identifiers for request payloads: a joined list from AppIdCollector, an info JSON
 * with the SDK level and fixed fields, and an OAID read from a content provider. The OAID lookup
 * shares two static fields: cachedOaid holds the result and oaidEnabled limits the provider query
 * to one attempt per process, even when that attempt fails.
 */
package app.device;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import app.identifier.AppIdCollector;
import app.ui.sizing.Logger;
import app.ui.sizing.SdkContext;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.List;

import org.json.JSONObject;

public class DeviceIds {
    /**
     * Cleared on the first lookup attempt; from then on getOaid only returns cachedOaid, which
     * stays null if that attempt found nothing.
     */
    public static boolean oaidEnabled = true;
    public static String cachedOaid;

    /**
     * Returns null for a null or empty list; otherwise the ids are joined with the decoded
     * separator, so [a, b, c] becomes a, separator, b, separator, c, with no leading or trailing
     * separator.
     */
    public static String joinDeviceIds(Context context) {
        List<String> ids = AppIdCollector.getAppIds(context);
        String joined = null;
        if (ids != null && ids.size() > 0) {
            boolean first = true;

            for (String id : ids) {
                if (first) {
                    joined = id;
                    first = false;
                    continue;
                }
                joined = joined + StringDecoder.decode(new byte[]{}, 104) + id;
            }
        }

        return joined;
    }

    public static JSONObject buildSdkInfo(Context context) {
        JSONObject info = new JSONObject();
        String sdkKey = StringDecoder.decode(new byte[]{}, 61);
        String idsKey = StringDecoder.decode(new byte[]{}, 15);

        try {
            info.put(sdkKey, Build.VERSION.SDK_INT);
            // joinDeviceIds can return null, and JSONObject.put with a null value removes the key,
            // so the field is then absent.
            info.put(idsKey, joinDeviceIds(context));
            info.put(StringDecoder2.decode(new byte[]{}, 39), 522);
            info.put(StringDecoder.decode(new byte[]{}, 154), StringDecoder2.decode(new byte[]{}, 124));
        } catch (Throwable e) {
            // A failure here leaves the partly filled object, which is still logged in debug mode
            // and returned.
            Logger.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 32), e);
        }

        if (SdkContext.isDebug()) {
            String message = StringDecoder2.decode(new byte[]{}, 146) + info.toString();
            Logger.info(StringDecoder.decode(new byte[]{}, 171), message);
        }

        return info;
    }

    public static String getOaid(Context context) {
        // Returns the cache when it is already set or when a lookup has already been tried.
        if (!TextUtils.isEmpty(cachedOaid) || !oaidEnabled) {
            return cachedOaid;
        } else {
            // The provider is queried only once; later calls return the cached value.
            oaidEnabled = false;
            ContentResolver resolver = context.getContentResolver();
            ContentProviderClient client = null;

            try {
                client = resolver.acquireContentProviderClient(Uri.parse(StringDecoder.decode(new byte[]{}, 206)));
                String method = StringDecoder.decode(new byte[]{}, 4);
                // A missing provider leaves client null, and a missing result Bundle is also null;
                // either way the NullPointerException is caught below and the method returns the
                // current cache.
                Bundle result = client.call(method, "", new Bundle());
                String resultKey = StringDecoder2.decode(new byte[]{}, 109);
                String payload = result.getString(resultKey);
                if (!TextUtils.isEmpty(payload)) {
                    String idKey = StringDecoder.decode(new byte[]{}, 251);
                    // Only a non-empty payload is parsed; a missing id key throws a JSONException,
                    // which is caught below.
                    cachedOaid = new JSONObject(payload).getString(idKey);
                }
            } catch (Exception e) {
                String tag = StringDecoder2.decode(new byte[]{}, 101);
                String message = StringDecoder.decode(new byte[]{}, 114);
                Logger.errorWithThrowable(tag, message, e);
            } finally {
                if (client != null) {
                    // ContentProviderClient.close exists from API 24 (N) onward; older releases
                    // need release instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        client.close();
                    } else {
                        client.release();
                    }
                }

            }

            return cachedOaid;
        }
    }
}
