/*
 * Assembles a JSON object of device data under three keys: the SDK info object from DeviceIds, the
 * OAID, and a string from ReflectionLoader. Each value is added in its own try block, so one
 * failure does not stop the others.
 */
package app.device;

import android.content.Context;

import app.ui.sizing.ReflectionLoader;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import org.json.JSONObject;

public class DeviceInfoCollector {
    public static void putDeviceInfo(Context context, JSONObject json) {
        String key = StringDecoder.decode(new byte[]{}, 221);

        try {
            json.put(key, DeviceIds.buildSdkInfo(context));
        } catch (Exception e) {
        }

    }

    public static JSONObject collectDeviceInfo(Context context) {
        JSONObject json = new JSONObject();
        putDeviceInfo(context, json);
        putOaid(context, json);
        putChannelInfo(context, json);
        return json;
    }

    public static void putOaid(Context context, JSONObject json) {
        String key = StringDecoder2.decode(new byte[]{}, 80);

        try {
            // A null OAID removes the key instead of storing a null value.
            json.put(key, DeviceIds.getOaid(context));
        } catch (Exception e) {
        }
    }

    public static void putChannelInfo(Context context, JSONObject json) {
        String key = StringDecoder2.decode(new byte[]{}, 38);

        try {
            json.put(key, ReflectionLoader.loadReflectedString(context));
        } catch (Exception e) {
        }
    }
}
