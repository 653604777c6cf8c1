/*
 * Holds the status code, URL and body stream of a completed request; handleResponse reads the body
 * through getStream.
 */
package net.ellazo.request;

import java.io.InputStream;
import java.net.HttpURLConnection;

public class HttpResponse {

    public int statusCode;

    public String url;

    public InputStream stream;

    public HttpResponse(int statusCode, String url, long length, InputStream stream) {
        this.statusCode = statusCode;
        this.url = url;
        this.stream = stream;
    }

    public boolean isSuccess() {
        // Only status 200 counts; other 2xx codes such as 204 return false.
        return statusCode == HttpURLConnection.HTTP_OK;
    }

    public InputStream getStream() {
        return stream;
    }

    public String getUrl() {
        return url;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
