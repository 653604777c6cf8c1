package com.talmetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.miui.zeus.mimo.sdk.server.http.Error;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;
import com.sun.net.httpserver.HttpServer;

import app.ui.sizing.units.QuerySigner;
import net.ellazo.request.ApiResult;
import net.ellazo.request.BaseApiResponse;
import net.ellazo.request.BaseApiTask;
import net.ellazo.request.HttpResponse;
import net.ellazo.request.RequestExecutor;
import net.ellazo.request.StringPair;
import text.codec.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The signed API task (net.ellazo.request.BaseApiTask) against a local server on 127.0.0.1: it
 * adds the app id and the signature, sends the request through the executor it is given, reads the
 * reply with net.rentarex StreamUtils and parses it into an ApiResult. The executor here is a plain
 * GET, since the project's HttpClient names its HTTP method with a hidden string, which is empty at
 * run time. The reply's code field is the program's own key, read through the same decoder call.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiTaskTest {
    private static final String CODE_KEY = StringDecoder.decode(new byte[]{}, 89);

    private HttpServer server;
    /**
     * volatile because the server's handler thread reads reply and counts hits, while the test
     * thread sets and checks them.
     */
    private volatile String reply = "";
    private volatile int hits;

    @Before
    public void setUp() throws Exception {
        RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port, which url() reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api", exchange -> {
            hits++;
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer the reply has no body, which is how the empty-reply
            // case is sent; 0 would mean chunked instead.
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    static class Reply extends BaseApiResponse {
        String data;

        Reply(String body) throws JSONException {
            super(body);
        }

        @Override
        public boolean isValid() {
            // A reply whose data field is missing or empty is invalid, whatever its code.
            return data != null && !data.isEmpty();
        }

        @Override
        public void parseBody(JSONObject json) {
            // optString with a null default leaves data null when the field is absent, which
            // isValid rejects.
            data = json.optString("data", null);
        }
    }

    static class Task extends BaseApiTask<Reply> {
        final String url;
        /**
         * Kept so the test can read the query parameters that execute added to it.
         */
        HttpRequest request;

        Task(String url) {
            super("config");
            this.url = url;
        }

        @Override
        public String getTagPrefix() {
            return "ApiTaskTest";
        }

        @Override
        public HttpRequest buildRequest() {
            // A fresh request is built on each call, and execute fills in its query parameters
            // afterwards.
            request = HttpRequest.create(url);
            return request;
        }

        @Override
        public Reply parseBody(String body) {
            try {
                return new Reply(body);
            } catch (JSONException e) {
                // A body that is not JSON yields null instead of an exception.
                return null;
            }
        }
    }

    /**
     * A plain GET executor: any status but 200 gives a response with no stream, and any exception
     * gives null.
     */
    private static final RequestExecutor GET = request -> {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            int code = conn.getResponseCode();
            // getContentLength returns -1 when the server sent no length, as it does for the empty
            // reply.
            return new HttpResponse(code, conn.getResponseMessage(), conn.getContentLength(),
                    code == 200 ? conn.getInputStream() : null);
        } catch (Exception e) {
            return null;
        }
    };

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    @Test
    public void signsTheRequestAndParsesTheReply() throws Exception {
        reply = new JSONObject().put(CODE_KEY, 0).put("data", "ok").toString();
        Task task = new Task(url());

        ApiResult<Reply> result = task.execute(GET, RuntimeEnvironment.getApplication(), "app-7", "s3cret");

        // A single hit shows execute sent exactly one request through the executor.
        assertEquals(1, hits);
        assertTrue(result.isSuccess());
        assertEquals("ok", result.getValue().data);
        List<StringPair> params = task.request.getQueryParams();
        // The signature is the last query parameter and the app id the one before it. The
        // signature is checked by signing the remaining parameters with the same secret, host and
        // path.
        StringPair signature = params.get(params.size() - 1);
        List<StringPair> signed = new ArrayList<>(params.subList(0, params.size() - 1));
        assertEquals("app-7", signed.get(signed.size() - 1).getSecond());
        assertEquals(QuerySigner.buildSignedQuery(task.request.getHost(), task.request.getPath(), signed, "s3cret"),
                signature.getSecond());
    }

    @Test
    public void errorRepliesAreReportedAsErrors() throws Exception {
        // A code of 5 must still fail as a server error even though the data field is valid.
        reply = new JSONObject().put(CODE_KEY, 5).put("data", "ok").toString();
        ApiResult<Reply> refused = new Task(url()).execute(GET, RuntimeEnvironment.getApplication(), "app-7", "s3cret");
        assertFalse(refused.isSuccess());
        assertEquals(Error.SERVER, refused.getError());

        // An empty body is sent with no length, and execute reports it as NULL_RESPONSE.
        reply = "";
        ApiResult<Reply> empty = new Task(url()).execute(GET, RuntimeEnvironment.getApplication(), "app-7", "s3cret");
        assertEquals(Error.NULL_RESPONSE, empty.getError());
    }
}
