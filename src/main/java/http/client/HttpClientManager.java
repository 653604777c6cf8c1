package http.client;

import app.messaging.BackgroundExecutor;

/**
 * Runs HTTP requests on the worker pool and hands each answer to its callback (on the worker thread).
 */
public final class HttpClientManager {
    private static final HttpClientManager instance = new HttpClientManager();

    private HttpClientManager() {
    }

    public static HttpClientManager getInstance() {
        return instance;
    }

    // GET url when body is null, otherwise POST the body. The cache key names the request; it is not sent.
    public void enqueue(final String url, final String body, final HttpClient.Callback callback, String cacheKey) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse response = new HttpClient().request(url, body);
                if (callback != null) {
                    callback.onResponse(response);
                }
            }
        });
    }
}
