/*
 * Computes a digest over a host, a path, the parameters sorted by key and a secret, joined by
 * fixed separators. Parameters with a null or empty key are dropped, and a repeated key keeps its
 * last value. When params is null, host and path are left out, and only the final separator and
 * the secret are digested.
 */
package app.ui.sizing.units;

import android.text.TextUtils;

import net.ellazo.request.StringPair;
import app.ui.sizing.DigestUtil;
import core.strings.codec.runtime.decoder.LegacyStringDecoder;
import core.strings.codec.runtime.decoder.StringDecoder;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class QuerySigner {
    public static String buildSignedQuery(String host, String path, List<StringPair> params, String secret) {
        StringBuilder query = new StringBuilder();
        StringBuilder paramsBuilder = new StringBuilder();
        if (params != null) {
            query.append(StringDecoder.decode(new byte[]{}, 18));
            query.append(LegacyStringDecoder.decode(new byte[]{}, 11));
            query.append(host);
            query.append(StringDecoder.decode(new byte[]{}, 8));
            query.append(path);
            query.append(LegacyStringDecoder.decode(new byte[]{}, 78));
            // The map holds the latest pair for each key, while the list records each key once, so
            // a duplicate neither repeats nor moves in the output.
            Map<String, StringPair> entries = new HashMap<>();
            List<String> keys = new ArrayList<>();
            for (StringPair pair : params) {
                if (pair != null && !TextUtils.isEmpty(pair.getFirst())) {
                    String key = pair.getFirst();
                    if (!entries.containsKey(key)) {
                        keys.add(key);
                    }
                    entries.put(key, pair);
                }
            }
            // Sorting by natural String order makes the digest independent of input order: pairs
            // (b,2), (a,1), (b,3) give a then b, with b taking the value 3.
            Collections.sort(keys);
            for (String key : keys) {
                if (paramsBuilder.length() > 0) {
                    paramsBuilder.append(StringDecoder.decode(new byte[]{}, 216));
                }
                paramsBuilder.append(URLEncoder.encode(key));
                paramsBuilder.append(LegacyStringDecoder.decode(new byte[]{}, 65));
                paramsBuilder.append(URLEncoder.encode(entries.get(key).getSecond()));
            }
        }
        query.append(paramsBuilder);
        query.append(LegacyStringDecoder.decode(new byte[]{}, 59));
        query.append(secret);
        return DigestUtil.digestString(query.toString());
    }
}
