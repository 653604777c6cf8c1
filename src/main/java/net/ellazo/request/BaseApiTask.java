/*
 * Runs one signed HTTP request and turns its reply into an ApiResult. execute stores the
 * credentials, has the subclass build the request, adds a random query parameter, signs the query,
 * sends it through a RequestExecutor, then reads, parses and classifies the body. Subclasses
 * supply buildRequest, parseBody and the log tag prefix, and may override onResponse. Any
 * exception along this path becomes an EXCEPTION error instead of propagating.
 */
package net.ellazo.request;

import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.ui.sizing.IdGenerator;
import app.ui.sizing.Logger;
import app.ui.sizing.units.QuerySigner;
import net.rentarex.io.StreamUtils;

import text.codec.AltStringDecoder;
import text.codec.StringDecoder;

import org.json.JSONObject;

public abstract class BaseApiTask<T extends BaseApiResponse> {

    /**
     * Both credential fields are set by execute before signing and read by signRequest, so they
     * hold the values of the latest call.
     */
    public String appSecret;
    public String appId;
    public final String taskName;

    public BaseApiTask(String taskName) {
        // A null or empty task name is rejected with IllegalArgumentException.
        if (TextUtils.isEmpty(taskName)) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 90));
        }
        this.taskName = taskName;
        System.currentTimeMillis();
    }

    public final ApiResult<T> execute(RequestExecutor executor, Context context, String appId, String appSecret) {
        try {
            this.appId = appId;
            this.appSecret = appSecret;
            // Signing must come after the subclass and common parameters are added, because the
            // signature is computed over the query parameters present at that moment.
            HttpRequest request = addCommonHeaders(buildRequest());
            signRequest(request);
            Logger.info(getLogTag(), StringDecoder.decode(new byte[]{}, 218) + request.toString());
            // Taken just before sending, so onResponse can measure how long the request took.
            long startTime = System.currentTimeMillis();
            HttpResponse response = executor.execute(request);
            onResponse(response, startTime);
            return handleResponse(response);
        } catch (Exception e) {
            Logger.errorWithThrowable(getLogTag(), AltStringDecoder.decode(new byte[]{}, 37), e);
            return ApiResult.error(com.miui.zeus.mimo.sdk.server.http.Error.EXCEPTION);
        }
    }

    public abstract String getTagPrefix();

    public final String getLogTag() {
        return getTagPrefix() + AltStringDecoder.decode(new byte[]{}, 196)
                + StringDecoder.decode(new byte[]{}, 39);
    }

    public void onResponse(HttpResponse response, long startTime) {
    }

    public abstract HttpRequest buildRequest();

    public abstract T parseBody(String body);

    public final ApiResult<T> executeSimple(Context context, String appId, String appSecret) {
        return executeDefault(context, appId, appSecret, null);
    }

    public final ApiResult<T> executeDefault(Context context, String appId, String appSecret, JSONObject jSONObject) {
        // A new HttpClient is created for each call.
        return execute(new HttpClient(), context, appId, appSecret);
    }

    public final HttpRequest addCommonHeaders(HttpRequest httpRequest) {
        if (httpRequest == null) {
            return null;
        }
        String userAgent = getUserAgent();
        httpRequest.addQueryParam(StringDecoder.decode(new byte[]{}, 94), userAgent);
        return httpRequest;
    }

    public final String getUserAgent() {
        return IdGenerator.randomId();
    }

    // Adds the app id and a signature computed with the app secret; skipped when either is missing.
    public final void signRequest(HttpRequest httpRequest) {
        if (httpRequest == null) {
            Logger.warn(getLogTag(), AltStringDecoder.decode(new byte[]{}, 90));
            return;
        }
        if (!TextUtils.isEmpty(this.appId) && !TextUtils.isEmpty(this.appSecret)) {
            httpRequest.addQueryParam(StringDecoder.decode(new byte[]{}, 69), this.appId);
            // The signature input includes the app id added just above; the signature parameter
            // itself is added afterwards, so it is not part of that input.
            String signature = QuerySigner.buildSignedQuery(httpRequest.getHost(), httpRequest.getPath(), httpRequest.getQueryParams(), this.appSecret);
            httpRequest.addQueryParam(AltStringDecoder.decode(new byte[]{}, 23), signature);
            return;
        }
        Logger.warn(getLogTag(), AltStringDecoder.decode(new byte[]{}, 56));
    }

    /**
     * Checks run in order: an empty body gives NULL_RESPONSE, a null parse gives INVALID_RESPONSE,
     * a nonzero code gives SERVER and a failing isValid gives NO_CONTENT, the last two still
     * carrying the parsed response.
     */
    public final ApiResult<T> handleResponse(HttpResponse httpResponse) {
        String body = readBody(httpResponse);
        if (TextUtils.isEmpty(body)) {
            Logger.warn(getLogTag(), AltStringDecoder.decode(new byte[]{}, 119));
            return ApiResult.error(com.miui.zeus.mimo.sdk.server.http.Error.NULL_RESPONSE);
        }
        T response = parseBody(body);
        if (response == null) {
            Logger.warn(getLogTag(), AltStringDecoder.decode(new byte[]{}, 173));
            return ApiResult.error(com.miui.zeus.mimo.sdk.server.http.Error.INVALID_RESPONSE);
        } else if (!response.isOk()) {
            Logger.warn(getLogTag(), StringDecoder.decode(new byte[]{}, 162) + response.getMessage());
            return ApiResult.<T>withError(response, com.miui.zeus.mimo.sdk.server.http.Error.SERVER);
        } else if (response.isValid()) {
            return ApiResult.success(response);
        } else {
            Logger.warn(getLogTag(), AltStringDecoder.decode(new byte[]{}, 153));
            return ApiResult.<T>withError(response, com.miui.zeus.mimo.sdk.server.http.Error.NO_CONTENT);
        }
    }

    /**
     * Returns null when the response, its stream or the bytes read are null; the bytes are decoded
     * with the platform default charset.
     */
    public final String readBody(HttpResponse httpResponse) {
        if (httpResponse != null) {
            if (httpResponse.getStream() != null) {
                byte[] readBytes = StreamUtils.readBytes(httpResponse.getStream());
                if (readBytes != null) {
                    String body = new String(readBytes);
                    Logger.info(getLogTag(), String.format(StringDecoder.decode(new byte[]{}, 16), new Object[]{body}));
                    return body;
                }
            }
        }
        return null;
    }
}
