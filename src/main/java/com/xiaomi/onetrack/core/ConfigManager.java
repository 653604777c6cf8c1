/*
 * Supplies a pair of identifier strings taken from a remote configuration, caching that
 * configuration in memory and in encrypted local storage. getIds calls getOrFetchConfig, which
 * tries the in-memory cachedConfig, then the stored copy decrypted by loadCachedConfig, and only
 * when both are absent calls fetchConfig over the network. fetchConfig sends a fresh per-call AES
 * key wrapped by RsaUtil and decrypts one reply field with that same key. cachedConfig is state
 * shared by all three methods; getIds is synchronized, while fetchConfig is public and is not.
 */
package com.xiaomi.onetrack.core;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.network.HttpHelper;
import com.xiaomi.onetrack.util.AppUtil;
import com.xiaomi.onetrack.util.ConfigUtil;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.UrlManager;

import obfuscated.strings.runtime.codec.impl.StringDecoder;
import obfuscated.strings.runtime.codec.impl.StringDecoder2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ConfigManager {
    /**
     * Returned by fetchConfig when the ConfigUtil flag is on; it is one shared instance for every
     * caller.
     */
    public static final JSONObject EMPTY_CONFIG = new JSONObject();
    private static final String KEY_CONFIG = StringDecoder2.decode(new byte[]{}, 207);
    private static final String KEY_IDS = StringDecoder2.decode(new byte[]{}, 185);

    private static final String KEY_SERVER_TIME = StringDecoder.decode(new byte[]{}, 200);
    private static final String KEY_SUFFIX = StringDecoder.decode(new byte[]{}, 179);

    private JSONObject cachedConfig = null;
    private Context context = AppContext.getContext();
    /**
     * getIds returns this same array each time, so a caller holding it sees its entries
     * overwritten by later calls.
     */
    private String[] ids = new String[2];

    // Lazily initialised singleton holder.
    public static final class Holder {
        /**
         * The JVM creates INSTANCE once, during class initialisation of Holder, so concurrent
         * first calls still get one object.
         */
        private static final ConfigManager INSTANCE = new ConfigManager();

        private Holder() {
        }

        public static ConfigManager getInstance() {
            return INSTANCE;
        }
    }

    public static ConfigManager getInstance() {
        return Holder.getInstance();
    }

    // Sends an RSA-wrapped AES key to the server and stores the decrypted response.
    public JSONObject fetchConfig() {
        try {
            // This path leaves cachedConfig null, so every later getIds call comes back here and,
            // since optString finds no keys, gets two empty strings.
            if (ConfigUtil.isEnabled(StringDecoder2.decode(new byte[]{}, 142))) {
                return EMPTY_CONFIG;
            }
            // The key lives only in this call, so only this call can decrypt the field in the
            // reply.
            byte[] aesKey = AesCipher.generateKey();
            String encryptedKey = Base64Util.encode(RsaUtil.encryptWithEmbeddedKey(aesKey));
            Map<String, String> params = new HashMap<>();
            params.put(StringDecoder2.decode(new byte[]{}, 3), encryptedKey);
            String response = HttpHelper.submit(UrlManager.getInstance().getConfigUrl(), params, true);
            if (!TextUtils.isEmpty(response)) {
                JSONObject responseJson = new JSONObject(response);
                int code = responseJson.optInt(StringDecoder2.decode(new byte[]{}, 161));
                JSONObject data = responseJson.optJSONObject(StringDecoder.decode(new byte[]{}, 144));
                // Any other code, or a missing data object, leaves cachedConfig as it was and
                // returns it, possibly null.
                if (code == 0 && data != null) {
                    String encryptedValue = data.optString(StringDecoder.decode(new byte[]{}, 221));
                    String plainValue = data.optString(StringDecoder2.decode(new byte[]{}, 44));
                    // Both fields are required; if either is empty nothing is cached or stored.
                    if (!TextUtils.isEmpty(encryptedValue) && !TextUtils.isEmpty(plainValue)) {
                        // The AES-decrypted bytes are Base64-encoded again so they can sit in the
                        // JSON as a string.
                        String decryptedValue = Base64Util.encode(AesCipher.decrypt(Base64Util.decode(encryptedValue), aesKey));
                        JSONObject config = new JSONObject();
                        config.put(StringDecoder2.decode(new byte[]{}, 224), decryptedValue);
                        config.put(StringDecoder.decode(new byte[]{}, 229), plainValue);
                        // Memory is updated before storage, so if storing throws, the in-memory
                        // config stays set but no update time is recorded.
                        this.cachedConfig = config;
                        AppUtil.setStoredConfig(RsaKeyStoreCipher.encrypt(this.context, config.toString()));
                        AppUtil.setConfigUpdateTime(System.currentTimeMillis());
                    }
                }
            }
        } catch (Exception e) {
            // Every failure ends up here and falls through to return the earlier cachedConfig,
            // which may be null.
            Logger.error(StringDecoder.decode(new byte[]{}, 3), StringDecoder.decode(new byte[]{}, 40) + e.toString());
        }
        return this.cachedConfig;
    }

    private JSONObject getOrFetchConfig() {
        JSONObject config = this.cachedConfig;
        if (config == null) {
            config = loadCachedConfig();
            // A null load is not cached, so the next step can still try the network.
            if (config != null) {
                this.cachedConfig = config;
            }
        }
        if (config == null) {
            return fetchConfig();
        }
        return config;
    }

    /**
     * Picks one of two debug messages depending on whether either id is empty; nothing is logged
     * unless debug logging is on.
     */
    private void logIds() {
        if (Logger.debugEnabled) {
            if (TextUtils.isEmpty(this.ids[0]) || TextUtils.isEmpty(this.ids[1])) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 181));
            } else {
                Logger.debug(StringDecoder2.decode(new byte[]{}, 120), StringDecoder.decode(new byte[]{}, 149));
            }
        }
    }

    /**
     * Returns null for an empty stored value, a decryption failure or unparsable JSON, since all
     * exceptions are caught.
     */
    private JSONObject loadCachedConfig() {
        try {
            String stored = AppUtil.getStoredConfig();
            if (TextUtils.isEmpty(stored)) {
                return null;
            }
            return new JSONObject(RsaKeyStoreCipher.decrypt(this.context, stored));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public synchronized String[] getIds() {
        JSONObject config = getOrFetchConfig();
        // A null config gives empty strings, and so does a config missing the key, because
        // optString defaults to "".
        this.ids[0] = config != null ? config.optString(StringDecoder.decode(new byte[]{}, 98)) : "";
        this.ids[1] = config != null ? config.optString(StringDecoder2.decode(new byte[]{}, 131)) : "";
        logIds();
        return this.ids;
    }

    private ConfigManager() {
    }
}
