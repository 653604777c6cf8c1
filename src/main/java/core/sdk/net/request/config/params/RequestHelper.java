/*
 * Static helpers for the pieces of a signed request URL. canonicalPath reduces a URL to host plus
 * path, buildRequestParams collects the URL's query values for a list of names, buildValue and
 * encodeValue form-encode values, and sign hashes text to hex. Each call parses its URL again with
 * Uri.parse, so the helpers share no state.
 */
package core.sdk.net.request.config.params;

import android.content.Context;
import android.net.Uri;

import com.device.DeviceHelper;

import core.sdk.net.request.config.model.ParamItem;
import core.sdk.net.request.config.model.RequestItem;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Pieces of a signed request URL. */
public final class RequestHelper {
    private RequestHelper() {
    }

    /** Host and path of the URL, or null when it has no host. */
    public static String canonicalPath(String url) {
        // Uri.parse does not validate, so a relative or malformed URL simply has no host and
        // returns null; for a URL with host h, path /p/q and query x=1, the result is h/p/q.
        Uri uri = Uri.parse(url);
        if (uri.getHost() == null) {
            return null;
        }
        return uri.getHost() + (uri.getPath() == null ? "" : uri.getPath());
    }

    /** The URL's query values of the named parameters, by name. */
    public static Map<String, String> buildRequestParams(String url, List<String> names, String prefix, String suffix, String extra) {
        Map<String, String> params = new HashMap<>();
        Uri uri = Uri.parse(url);
        for (String name : names) {
            // Names missing from the query are left out of the map rather than mapped to null, and
            // a repeated name contributes its first value.
            String value = uri.getQueryParameter(name);
            if (value != null) {
                params.put(name, value);
            }
        }
        return params;
    }

    public static String buildValue(String value, ParamItem param, RequestItem item) {
        // A null value becomes the empty string instead of reaching the encoder.
        return value == null ? "" : encodeValue(value);
    }

    public static String signQuery(String params, List<String> encoded, String prefix, String suffix) {
        return params;
    }

    /** MD5 (hex) of the text. */
    public static String sign(Context context, String text) {
        return DeviceHelper.md5Hex(text);
    }

    public static String encodeValue(String value) {
        try {
            // UTF-8 form encoding turns spaces into + and reserved characters into %XX; if
            // encoding throws, the raw value is returned as it is.
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}
