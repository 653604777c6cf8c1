package com.xiaomi.onetrack.util;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The collector's four endpoints: cloud control (getRequestUrl), SDK settings (getBaseUrl), the key
 * exchange (getConfigUrl) and the event upload (getUploadUrl). The collector's address is a setting,
 * the device's system property {@value #PROPERTY} (for example http://127.0.0.1:8080); each endpoint is a path
 * under it. Unset, every endpoint is empty and no request is made. The settings answer may override
 * an endpoint by its name (applyConfig).
 */
public class UrlManager {
    public static final String PROPERTY = "track.collector.url";
    public static final String REQUEST = "request";
    public static final String BASE = "settings";
    public static final String CONFIG = "key";
    public static final String UPLOAD = "upload";

    private static final UrlManager instance = new UrlManager();
    private final Map<String, String> overrides = new ConcurrentHashMap<>();

    public static UrlManager getInstance() {
        return instance;
    }

    public String getRequestUrl() {
        return url(REQUEST);
    }

    public String getBaseUrl() {
        return url(BASE);
    }

    public String getConfigUrl() {
        return url(CONFIG);
    }

    public String getUploadUrl() {
        return url(UPLOAD);
    }

    /** Takes the endpoints the settings answer names. */
    public void applyConfig(JSONObject settings) {
        for (String name : new String[]{REQUEST, BASE, CONFIG, UPLOAD}) {
            String url = settings.optString(name);
            if (!TextUtils.isEmpty(url)) {
                overrides.put(name, url);
            }
        }
    }

    private String url(String name) {
        String url = overrides.get(name);
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        String base = SystemProperties.get(PROPERTY, "");
        return TextUtils.isEmpty(base) ? "" : base + "/" + name;
    }
}
