/*
 * Helps build and edit URL query strings. containsQueryParam tests whether a URL's query names any
 * of a list of parameters, and buildQueryString joins encoded name/value pairs. replaceParam
 * rewrites one parameter through a regular expression, and appendParams applies it once per map
 * entry, each time to the previous result.
 */
package app.ui.sizing.units;

import android.net.Uri;
import android.text.TextUtils;

import app.ui.sizing.Logger;
import net.ellazo.request.StringPair;

import text.codec.StringDecoder;
import text.codec.StringDecoder2;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlUtils {
    /**
     * Returns false for an empty URL, a null or empty list, a URL that fails to parse, or one with
     * no query names. Otherwise the loop stops at the first listed name found in the query and
     * returns true; names must match exactly.
     */
    public static boolean containsQueryParam(String url, List<String> paramLst) {
        boolean contains = false;
        if(!TextUtils.isEmpty(url) && paramLst != null) {
            if (!paramLst.isEmpty()) {
                Uri uri = null;
                try {
                    uri = Uri.parse(url);
                }
                catch(Exception e) {
                }

                if(uri == null) {
                    return contains;
                }

                Set<String> queryNames = uri.getQueryParameterNames();
                if (queryNames != null) {
                    if (queryNames.isEmpty()) {
                        return contains;
                    }

                    Iterator<String> iterator = paramLst.iterator();
                    do {
                        if (!iterator.hasNext()) {
                            return contains;
                        } else if (queryNames.contains(iterator.next())) {
                            contains = true;
                        }
                    } while (!contains);

                    return contains;
                }

                return false;
            }

            return false;
        }

        return contains;
    }

    /**
     * Returns url untouched when url or param is empty or only whitespace. Otherwise it works on
     * trimmed copies, so even when nothing matches the result has its surrounding whitespace
     * removed.
     */
    public static String replaceParam(String url, String param, String value) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(param)) {
            String trimmedUrl = url.trim();
            String trimmedParam = param.trim();
            if (!TextUtils.isEmpty(trimmedUrl) && !TextUtils.isEmpty(trimmedParam)) {
                // Pattern.quote and Matcher.quoteReplacement make regex metacharacters in the name
                // and value literal. Every match is replaced, and a null value is written as the
                // text null by String.valueOf.
                url = trimmedUrl.replaceAll(StringDecoder.decode((new byte[]{}), 117) + Pattern.quote(trimmedParam) + StringDecoder.decode((new byte[]{}), 197),
                        Matcher.quoteReplacement(trimmedParam) + StringDecoder.decode((new byte[]{}), 204) + Matcher.quoteReplacement(String.valueOf(value)));
            }
        }
        return url;
    }

    public static String buildQueryString(List<StringPair> params) {
        // A null or empty list yields an empty string.
        StringBuffer buffer = new StringBuffer();
        if (params != null) {
            for (StringPair pair : params) {
                try {
                    // Pairs whose second value is null are skipped entirely, name included.
                    if (pair.getSecond() == null) {
                        continue;
                    }
                    buffer.append(URLEncoder.encode(pair.getFirst(), StringDecoder2.decode((new byte[]{}), 231)));
                    buffer.append(StringDecoder2.decode((new byte[]{}), 24));
                    buffer.append(URLEncoder.encode(pair.getSecond(), StringDecoder.decode((new byte[]{}), 221)));
                    buffer.append(StringDecoder.decode((new byte[]{}), 76));
                } catch(Exception e) {
                    // Any failure, such as a null pair, a null name or an unknown encoding name,
                    // discards the whole buffer; the method logs the error and returns null.
                    Logger.info(StringDecoder.decode((new byte[]{}), 209), StringDecoder2.decode((new byte[]{}), 179) + e.toString());
                    Logger.info(StringDecoder.decode((new byte[]{}), 163), StringDecoder2.decode((new byte[]{}), 200) + pair.toString());
                    return null;
                }
            }
        }

        // Drop the trailing separator
        if(buffer.length() > 0) {
            // Only one character is removed, which relies on the separator appended after each
            // pair being a single character.
            buffer.deleteCharAt(buffer.length() - 1);
        }

        return buffer.toString();
    }

    /**
     * Returns url as given when it is empty or params is null. Null entries are skipped, and an
     * entry whose key is empty or does not match the replaceParam pattern changes the URL by
     * trimming at most.
     */
    public static String appendParams(String url, Map<String, String> params) {
        if(TextUtils.isEmpty(url) || params == null) {
            return url;
        }

        if(!params.isEmpty()) {
            for(Map.Entry<String, String> entry : params.entrySet()) {
                if(entry != null) {
                    url = UrlUtils.replaceParam(url, entry.getKey(), entry.getValue());
                }
            }
        }

        return url;
    }
}
