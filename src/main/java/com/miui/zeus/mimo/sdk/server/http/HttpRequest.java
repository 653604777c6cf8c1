/*
 * Holds the parts of an outgoing HTTP request: the URL, the method (GET by default), and the
 * headers and query parameters as key/value pairs. The constructor splits the URL into host and
 * path only once, so a later setUrl leaves both unchanged. getFullUrl appends the query string
 * only for GET. toString joins the raw pairs into a readable form.
 */
package com.miui.zeus.mimo.sdk.server.http;

import android.text.TextUtils;

import app.ui.sizing.Logger;
import app.ui.sizing.units.UrlUtils;
import net.ellazo.request.StringPair;

import java.util.ArrayList;
import java.util.List;

public class HttpRequest {
    public static final String TAG = "HttpRequest";
    public String host;
    public List<StringPair> headers;
    public Method method = Method.GET;
    public List<StringPair> queryParams;
    public String path;
    public String url;

    public enum Method {
        POST,
        GET,
    }

    public static HttpRequest create(String url) {
        try {
            return new HttpRequest(url);
        } catch (Exception e) {
            Logger.errorWithThrowable(TAG, "Exception when building http request for " + url, e);
            return null;
        }
    }

    public HttpRequest(String url) {
        this.queryParams = new ArrayList<>();
        this.headers = new ArrayList<>();
        this.url = url;
        // Split the URL into host and path (path without the query part)
        int index = this.url.indexOf("://");
        if (index >= 0) {
            String uri = this.url.substring(index + "://".length(), this.url.length());
            index = uri.indexOf("/");
            this.host = uri.substring(0, index);
            if (uri.contains("?")) {
                this.path = uri.substring(index, uri.indexOf("?"));
            } else {
                this.path = uri.substring(index, uri.length());
            }
        }
    }

    public String getFullUrl() {
        if (this.method == Method.GET) {
            final String queryParams = UrlUtils.buildQueryString(this.queryParams);
            String separator = !this.url.contains("?") ? "?"
                    : this.url.endsWith("?") || this.url.endsWith("&") || TextUtils.isEmpty(queryParams) ? "" : "&";
            return this.url + separator + queryParams;
        } else {
            return url;
        }
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    public void addHeader(String key, String value) {
        this.headers.add(new StringPair(key, value));
    }

    public List<StringPair> getHeaders() {
        return this.headers;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void addQueryParam(String key, String value) {
        this.queryParams.add(new StringPair(key, value));
    }

    public String getHost() {
        return this.host;
    }

    public Method getMethod() {
        return this.method;
    }

    public String getPath() {
        return this.path;
    }

    public List<StringPair> getQueryParams() {
        return this.queryParams;
    }

    public String getUrl() {
        return this.url;
    }

    @Override
    public String toString() {
        try {
            // isFirst keeps "&" off the first pair, so a=1 and b=2 give "a=1&b=2". The pairs are
            // joined as raw text with no encoding call.
            boolean isFirst = true;
            String fullParams = "";
            for (StringPair param : this.queryParams) {
                if (isFirst) {
                    isFirst = false;
                    fullParams = fullParams + param.getFirst() + "=" + param.getSecond();
                } else {
                    fullParams = fullParams + "&" + param.getFirst() + "=" + param.getSecond();
                }
            }
            return (this.url.contains("?") ? this.url : this.url + "?") + fullParams;
        } catch (Exception e) {
            return this.url;
        }
    }
}
