/*
 * Performs one blocking HTTP exchange per call and returns an HttpResponse; HttpClientManager runs
 * it on a worker thread. A null body gives a GET and any other body gives a POST. Connect and read
 * each time out after 10 seconds, every failure becomes status -1 with an empty body, and the
 * finally block disconnects the connection whether the call succeeds or fails.
 */
package http.client;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Blocking HTTP requests over HttpURLConnection; call it off the main thread.
 */
public class HttpClient {

    public interface Callback {
        void onResponse(HttpResponse response);
    }

    // GET url. The key names the request for the caller (callers pass ""); it is not sent.
    public HttpResponse getWithKey(String url, String key) {
        return request(url, null);
    }

    // GET when body is null, otherwise POST of the body.
    public HttpResponse request(String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            int status = connection.getResponseCode();
            // For status 400 and above the body comes from the error stream, which may be null and
            // then yields an empty body; a 404 that sends a page returns that page's text.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new HttpResponse(status, in == null ? "" : readAll(in));
        } catch (Exception e) {
            // Timeouts, unknown hosts and bad URLs all collapse to status -1, so callers check the
            // status instead of catching exceptions.
            return new HttpResponse(-1, "");
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The bytes are collected in 4 KB chunks and decoded as UTF-8 only once at the end, so a
        // multibyte character split across two chunks stays whole.
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
