/*
 * Returns UrlFallbackResolver.withBaseUrl applied to the given string.
 */
package util.text;

import app.device.info.UrlFallbackResolver;

public class StringCodec {

    public static String encode(String str) {

        return UrlFallbackResolver.withBaseUrl(str);
    }
}
