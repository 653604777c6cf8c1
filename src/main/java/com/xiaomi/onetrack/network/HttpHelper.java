/*
 * Sends HTTP requests and returns response bodies as strings. Both submit and request pass through
 * doRequest, each with its own method literal. doRequest turns a parameter map into an encoded
 * query with buildQuery, which can append a signature from signParams, then either adds that query
 * to the URL or writes it as the request body, depending on the method. upload writes a raw byte
 * array with headers taken from ConfigManager, NetworkUtils and AppContext, and checkUrl probes a
 * link by following redirects by hand. Each call opens its own HttpURLConnection with the shared
 * timeouts and closes streams and connection in a finally block.
 */
package com.xiaomi.onetrack.network;

import android.text.TextUtils;

import com.xiaomi.ad.common.io.StreamUtils;
import com.xiaomi.onetrack.core.ConfigManager;
import com.xiaomi.onetrack.core.DigestUtils;
import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.util.Logger;

import protect.strings.strings.codec.codec.StringDecoder;
import protect.strings.strings.codec.codec.StringDecoder2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HttpHelper {
    /**
     * Log tag shared by every Logger call in this class.
     */
    private static String TAG = StringDecoder2.decode(new byte[]{}, 146);
    private static final String TEXT_230 = StringDecoder2.decode(new byte[]{}, 230);
    private static final String TEXT_168 = StringDecoder.decode(new byte[]{}, 168);
    private static final String TEXT_200 = StringDecoder2.decode(new byte[]{}, 200);
    private static final String TEXT_93 = StringDecoder2.decode(new byte[]{}, 93);
    private static final String TEXT_245 = StringDecoder2.decode(new byte[]{}, 245);
    private static final String TEXT_37 = StringDecoder2.decode(new byte[]{}, 37);
    public static final String TEXT_18 = StringDecoder.decode(new byte[]{}, 18);
    public static final String TEXT_81 = StringDecoder2.decode(new byte[]{}, 81);
    public static final String TEXT_122 = StringDecoder2.decode(new byte[]{}, 122);
    public static final String TEXT_92 = StringDecoder.decode(new byte[]{}, 92);
    public static final String TEXT_190 = StringDecoder2.decode(new byte[]{}, 190);
    /**
     * Both timeouts are in milliseconds, as HttpURLConnection expects, and every connection this
     * class opens uses them.
     */
    public static final int CONNECT_TIMEOUT = 10000;
    public static final int READ_TIMEOUT = 15000;
    // 重定向的最大次数
    private static final int MAX_REDIRECTS = 3;

    /**
     * Private so the class is never instantiated; all members are static.
     */
    private HttpHelper() {
    }

    /**
     * Defaults signSalt to true, so the query built from params always carries the signature pair.
     */
    public static String submit(String url, Map<String, String> params) throws IOException {
        return submit(url, params, true);
    }

    /**
     * Delegates to doRequest with the method literal that submit uses. Errors come back as a null
     * result, not as an IOException.
     */
    public static String submit(String url, Map<String, String> params, boolean signSalt)
            throws IOException {
        return doRequest(StringDecoder.decode(new byte[]{}, 197), url, params, signSalt);
    }

    /**
     * Throws NullPointerException before the try block if data is null, since data.length is read
     * for the log line.
     */
    public static String upload(String url, byte[] data) throws IOException {
        Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 236) + url
                + StringDecoder.decode(new byte[]{}, 215) + data.length);
        HttpURLConnection conn = null;
        OutputStream out = null;
        InputStream in = null;

        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestMethod(StringDecoder2.decode(new byte[]{}, 175));
            conn.setRequestProperty(StringDecoder.decode(new byte[]{}, 215), StringDecoder.decode(new byte[]{}, 14));
            // Takes the second element of the array from getIds, so that array must have at least
            // two entries.
            String id = ConfigManager.getInstance().getIds()[1];
            conn.setRequestProperty(StringDecoder2.decode(new byte[]{}, 151), id);
            conn.setRequestProperty(StringDecoder2.decode(new byte[]{}, 65),
                    Long.toString(System.currentTimeMillis()));
            conn.setRequestProperty(StringDecoder.decode(new byte[]{}, 104),
                    NetworkUtils.getNetType(AppContext.getContext()).toString());
            conn.setRequestProperty(StringDecoder.decode(new byte[]{}, 177), AppContext.getClientInfo());
            conn.setRequestProperty(StringDecoder.decode(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 143));
            Logger.debug(TAG, StringDecoder2.decode(new byte[]{}, 133) + id);
            // The body is written only after every request property is set, because
            // HttpURLConnection rejects header changes once the output stream is open.
            out = conn.getOutputStream();
            out.write(data, 0, data.length);
            out.flush();
            // The status code is only logged. getInputStream throws for error statuses, so such
            // responses land in the catch block.
            int code = conn.getResponseCode();
            in = conn.getInputStream();
            byte[] response = StreamUtils.readBytes(in);
            Logger.debug(TAG, String.format(
                    StringDecoder.decode(new byte[]{}, 216),
                    url, code));
            return new String(response, StringDecoder.decode(new byte[]{}, 60));
        } catch (IOException e) {
            // The IOException is logged and swallowed, so the caller sees null at the end of the
            // method.
            Logger.error(TAG, String.format(
                    StringDecoder2.decode(new byte[]{}, 240),
                    url, e.getMessage()
            ));
        } finally {
            // Streams are closed before the connection, and closeQuietly lets cleanup continue
            // when one of them is still null.
            StreamUtils.closeQuietly(in);
            StreamUtils.closeQuietly(out);
            StreamUtils.closeQuietly(conn);
        }

        // Reached only after a caught IOException.
        return null;
    }

    /**
     * 检查链接是否有效
     */
    public static boolean checkUrl(String url) {
        // An empty or null URL counts as valid without any network call.
        if (TextUtils.isEmpty(url)) {
            Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 90));
            return true;
        }

        // actualUrl starts as the given URL and is replaced by each redirect target. responseCode
        // 0 means no request has been made yet.
        String actualUrl = url;
        HttpURLConnection conn = null;
        boolean ok = false;
        int redirectTime = 0;
        int responseCode = 0;
        try {
            // 用于在重定向后获取实际链接中的responseCode
            do {
                // The limit is checked before each request. With four 3xx replies in a row, the
                // fifth pass finds redirectTime equal to 3 and reports the link as valid.
                if (redirectTime >= MAX_REDIRECTS) {
                    Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 8));
                    ok = true;
                    break;
                } else {
                    // The new URL is read from a header of the previous response before that
                    // connection is closed below. If the header is missing, new URL fails and the
                    // catch block leaves ok false.
                    if (responseCode / 100 == 3) {
                        redirectTime++;
                        actualUrl = conn.getHeaderField(StringDecoder2.decode(new byte[]{}, 79));
                        Logger.debug(TAG, StringDecoder2.decode(new byte[]{}, 125) + actualUrl);
                    }

                    // 进行网络请求，如果状态码为5xx，则链接无效；3xx则继续跟随重定向
                    StreamUtils.closeQuietly(conn);
                    // Each hop opens a new connection, and redirects are handled here instead of
                    // by HttpURLConnection so that the hop count can be limited.
                    conn = (HttpURLConnection) new URL(actualUrl).openConnection();
                    // 不使用自动重定向功能
                    conn.setInstanceFollowRedirects(false);
                    conn.setRequestMethod(StringDecoder.decode(new byte[]{}, 174));
                    conn.setConnectTimeout(CONNECT_TIMEOUT);
                    conn.setReadTimeout(READ_TIMEOUT);
                    responseCode = conn.getResponseCode();

                    Logger.debug(TAG,
                            StringDecoder.decode(new byte[]{}, 138)
                                    + actualUrl + StringDecoder.decode(new byte[]{}, 95) + responseCode);
                    // Any status other than 3xx or 5xx marks the link valid, 4xx included. For
                    // example, 301 then 200 gives one redirect and returns true.
                    if (responseCode / 100 != 5 && responseCode / 100 != 3) {
                        ok = true;
                        break;
                    }
                    // A 5xx status ends the loop with ok still false.
                    if (responseCode / 100 != 3) {
                        break;
                    }
                }
            } while (responseCode / 100 == 3);
        } catch (ProtocolException e) {
            // 异常信息包含特定内容时判为可用链接
            if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains(StringDecoder.decode(new byte[]{}, 66))) {
                // A ProtocolException whose message contains the decoded marker text returns true
                // directly; the finally block still closes the connection.
                Logger.debug(TAG, StringDecoder2.decode(new byte[]{}, 79));
                return true;
            }

            // 其他ProtocolException统一判为 不可用
            ok = false;
        } catch (Exception e) {
            // Any other exception leaves ok false, because ok is only set true right before a
            // break.
            Logger.error(TAG, StringDecoder.decode(new byte[]{}, 0) + e.getMessage());
        } finally {
            // Kept in its own try block so that a failure while closing cannot replace the result.
            try {
                StreamUtils.closeQuietly(conn);
            } catch (Exception ignore) {
            }
        }

        // True after a non-3xx, non-5xx status or after the redirect limit is reached, false
        // otherwise.
        return ok;
    }

    public static String request(String url) throws IOException {
        // Passing null params means no query is built and no signature is added.
        return request(url, null, false);
    }

    public static String request(String url, Map<String, String> params) throws IOException {
        // Signs by default, the same as the two-argument submit.
        return request(url, params, true);
    }

    public static String request(String url, Map<String, String> params, boolean signSalt)
            throws IOException {
        // Uses request's own method literal; doRequest compares it against its branch literals.
        return doRequest(StringDecoder2.decode(new byte[]{}, 17), url, params, signSalt);
    }

    private static String doRequest(String method,
                                    String url,
                                    Map<String, String> params,
                                    boolean signSalt) {
        HttpURLConnection conn = null;
        String content = null;
        OutputStream out = null;
        InputStream in = null;

        try {
            String postParams;
            // Without params there is no query, so neither the URL branch nor the body branch
            // below is taken.
            if (null == params) {
                postParams = null;
            } else {
                postParams = buildQuery(params, signSalt);
            }

            String requestUrl = url;
            // For this method value the query is put on the URL after a separator literal, and
            // nothing is written as a body.
            if (StringDecoder2.decode(new byte[]{}, 13).equals(method)
                    && postParams != null) {
                requestUrl = url + StringDecoder2.decode(new byte[]{}, 219) + postParams;
            }

            conn = (HttpURLConnection) new URL(requestUrl).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            // This method value only sets the request method. The next branch needs params, then
            // writes the query bytes as the body with a content-type header.
            if (StringDecoder.decode(new byte[]{}, 201).equals(method)) {
                conn.setRequestMethod(StringDecoder.decode(new byte[]{}, 152));
            } else if (StringDecoder.decode(new byte[]{}, 125).equals(method)
                    && postParams != null) {
                conn.setRequestMethod(StringDecoder.decode(new byte[]{}, 156));
                conn.setRequestProperty(StringDecoder.decode(new byte[]{}, 113),
                        StringDecoder.decode(new byte[]{}, 90));
                conn.setDoOutput(true);
                byte[] requestBytes = postParams.getBytes(StringDecoder2.decode(new byte[]{}, 189));
                out = conn.getOutputStream();
                out.write(requestBytes, 0, requestBytes.length);
                out.flush();
            }

            // Reading the status code sends the request. For error statuses getInputStream throws,
            // and the catch block leaves content null.
            final int responseCode = conn.getResponseCode();
            in = conn.getInputStream();
            byte[] response = StreamUtils.readBytes(in);
            Logger.debug(TAG, String.format(
                    StringDecoder2.decode(new byte[]{}, 147),
                    url, responseCode));
            content = new String(response, StringDecoder2.decode(new byte[]{}, 200));
        } catch (Exception e) {
            // Every exception, parsing the URL included, is logged, and content stays null.
            Logger.error(TAG,
                    StringDecoder2.decode(new byte[]{}, 95),
                    e);
        } finally {
            StreamUtils.closeQuietly(in);
            StreamUtils.closeQuietly(out);
            StreamUtils.closeQuietly(conn);
        }

        return content;
    }

    private static String buildQuery(Map<String, String> params, boolean signSalt) {
        StringBuilder query = new StringBuilder();
        Set<Map.Entry<String, String>> entries = params.entrySet();

        try {
            for (Map.Entry<String, String> entry : entries) {
                // Pairs with an empty or null key are skipped, both here and in signParams.
                if (TextUtils.isEmpty(entry.getKey())) {
                    continue;
                }
                // A separator goes in only when something has already been written, so skipped
                // keys leave no stray separators.
                if (query.length() > 0) {
                    query.append(StringDecoder.decode(new byte[]{}, 155));
                }
                // Keys and values are URL-encoded separately, and a null value is replaced by a
                // fixed literal. Pair order follows the map's iteration order.
                query.append(URLEncoder.encode(entry.getKey(),
                        StringDecoder.decode(new byte[]{}, 129))).append(StringDecoder2.decode(new byte[]{}, 72))
                        .append(URLEncoder.encode(
                                entry.getValue() == null ? StringDecoder.decode(new byte[]{}, 45) : entry.getValue(),
                                StringDecoder.decode(new byte[]{}, 11)));
            }

            // The signature covers the whole params map, not the encoded query, so it is sorted by
            // key however the map iterates.
            if (signSalt) {
                String signValue = signParams(params);
                if (query.length() > 0) {
                    query.append(StringDecoder2.decode(new byte[]{}, 71));
                }
                query.append(URLEncoder.encode(StringDecoder2.decode(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 58))).append(StringDecoder.decode(new byte[]{}, 149))
                        .append(URLEncoder.encode(signValue, StringDecoder2.decode(new byte[]{}, 230)));
            }
        } catch (UnsupportedEncodingException e) {
            // On an encoding failure the pairs appended so far are still returned.
            Logger.error(TAG, StringDecoder.decode(new byte[]{}, 154));
        }

        // Returns an empty string when every key is empty and signSalt is false.
        return query.toString();
    }

    public static String signParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // With null params only the fixed suffix is hashed.
        if (params != null) {
            List<String> keys = new ArrayList<String>(params.keySet());
            // Keys are sorted in natural String order so the signature does not depend on map
            // order.
            Collections.sort(keys);
            for (String key : keys) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                // Key and value are concatenated with no separator. For example, {b=2, a=1}
                // becomes "a1b2" plus the suffix.
                sb.append(key);
                sb.append(params.get(key));
            }
        }
        // 拼接固定内容
        sb.append(StringDecoder2.decode(new byte[]{}, 238));
        // The concatenated text is passed to DigestUtils.hashStringHex, and its result is the
        // signature value.
        return DigestUtils.hashStringHex(sb.toString());
    }
}
