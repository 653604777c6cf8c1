/*
 * Checks whether a URL's host ends with one of three fixed suffixes, and uses getHost2 to extract
 * the host.
 */
package app.ui.sizing;

import android.text.TextUtils;

import stringcodec.runtime.support.common.decode.StringDecoder;
import stringcodec.runtime.support.common.decode.StringDecoder2;

import java.net.URL;

public class UrlHelper {
    public static boolean isResourceUrl(String url) {
        String host = getHost2(url);
        return !TextUtils.isEmpty(host) && (host.endsWith(StringDecoder2.decode(new byte[0], 73)) || host.endsWith(StringDecoder.decode(new byte[0], 47)) || host.endsWith(StringDecoder.decode(new byte[0], 202)));
    }

    /**
     * A malformed or null URL throws, and the exception is caught and logged at error level. The
     * method then returns an empty host, which isResourceUrl treats as false. Each call also logs
     * the host at debug level.
     */
    public static String getHost2(String url) {
        String host;
        try {
            host = new URL(url).getHost();
        } catch (Exception e) {
            Logger.errorWithThrowable(StringDecoder2.decode(new byte[0], 141), StringDecoder.decode(new byte[0], 63), e);
            host = "";
        }
        Logger.debug(StringDecoder.decode(new byte[0], 97), StringDecoder2.decode(new byte[0], 54) + host);
        return host;
    }
}
