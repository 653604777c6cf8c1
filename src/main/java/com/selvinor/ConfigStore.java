package com.selvinor;

import android.text.TextUtils;

import com.wnsimw.NativeBridge;

import app.device.info.DebugLog;
import app.ads.bridge.SdkManager;
import sdk.text.codec.strings.alt.StringDecoder2;
import sdk.text.codec.strings.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigStore {
    private static Callback callback;

    private ConfigStore() {
    }
    public static void initialize() {
        NativeBridge.init();
    }

    // Reads the JSON config through fetchValue and returns the value for the given key, or "" if absent
    public static String getConfig(String key) {
        String jsonValue = fetchValue(StringDecoder2.decode(new byte[]{}, 231));
        String value = "";
        if (!TextUtils.isEmpty(jsonValue)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonValue);
                value = jsonObject.has(key) ? String.valueOf(jsonObject.get(key)) : value;
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 184), StringDecoder.decode(new byte[]{}, 51)+ key + StringDecoder.decode(new byte[]{}, 237)+ value);
        return value;
    }

    public static void setCallback(Callback callback) {
        ConfigStore.callback = callback;
    }

    public static void notifyCallback() {
        Callback current = callback;
        if (current != null) {
            current.onReady();
        }
    }

    public static String getDefaultValue() {
        return fetchValue(StringDecoder2.decode(new byte[]{}, 93));
    }

    // Looks the key up in the app's config only when the SDK reports consent; returns "" otherwise
    public static String fetchValue(String key) {
        DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 92),
                StringDecoder2.decode(new byte[]{}, 96) + key);
        String result = "";
        if (SdkManager.getInstance().isConsentAccepted()) {
            result = GXBfkdRGPMtmkBnoLKHs(key);
            DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 7),
                    StringDecoder.decode(new byte[]{}, 30) + key + StringDecoder2.decode(new byte[]{}, 7)+ result);
            result = result != null ? result : "";
        }
        return result;
    }



    // The native library's config value of the key; no native library is loaded here, so the
    // values come from the app's config (app.config2.ConfigStore).
    public static String GXBfkdRGPMtmkBnoLKHs(String key) {
        return app.config2.ConfigStore.getConfig().getConfigValue(key);
    }



    public interface Callback {
        void onReady();
    }
}
