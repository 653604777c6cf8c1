/*
 * Joins request parameters into a URL query string, passing each key and each value through
 * Uri.encode.
 */
package app.config.loader;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds a URL query string ("k=v&k2=v2", values encoded) from request parameters.
 */
public class QueryBuilder {
    public static String buildQuery(HashMap<String, String> params) {
        StringBuilder query = new StringBuilder();
        // A null map gives an empty string, and a null value is written as an empty value, so
        // {a=null} gives "a=".
        if (params == null) {
            return "";
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // '&' comes before every pair except the first; pair order follows HashMap iteration,
            // so it is not fixed.
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(entry.getValue() == null ? "" : entry.getValue()));
        }
        return query.toString();
    }
}
