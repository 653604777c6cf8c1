package app.device.info;

import android.text.TextUtils;

/**
 * Makes a relative URL absolute against the base URL; absolute URLs pass unchanged.
 */
public final class UrlFallbackResolver {
    // Base for relative URLs; none is known in the code, so it starts empty.
    public static String baseUrl = "";

    private UrlFallbackResolver() {
    }

    public static String withBaseUrl(String url) {
        if (TextUtils.isEmpty(url) || url.contains("://")) {
            return url;
        }
        return baseUrl + url;
    }
}
