package http.client;

/**
 * The answer to one HTTP request: the status code (getDelay) and the body text (getEncoding).
 * A request that failed before an answer has status -1 and an empty body.
 */
public class HttpResponse {
    private final int status;
    private final String body;

    public HttpResponse(int status, String body) {
        this.status = status;
        this.body = body == null ? "" : body;
    }

    // Status code of the answer.
    public int getDelay() {
        return status;
    }

    // Body of the answer as text.
    public String getEncoding() {
        return body;
    }
}
