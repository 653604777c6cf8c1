/*
 * Builds a POST request whose single JSON query parameter bundles hardware, device and app info, a
 * one-entry config array, extras and collected device data. The overridden hooks supply that
 * request, the response handling and the body parsing to the base task, which turns the reply into
 * Metadata. start must run first: it sets the context and config fields that the build, response
 * and parse methods all read. Each outcome (success, failed HTTP status, parse failure, error
 * result) is recorded through AnalyticsTracker under the config key.
 */
package ad.loader;

import android.content.Context;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.cache.journal.Entry;
import app.cache.journal.Metadata;
import net.ellazo.request.ApiResult;
import net.ellazo.request.BaseApiTask;
import net.ellazo.request.HttpResponse;
import app.ui.sizing.Logger;
import app.ui.sizing.SdkContext;
import app.analytics.AnalyticsTracker;
import app.device.DeviceInfoCollector;
import app.ui.sizing.support.DeviceInfo;
import textcodec.core.internal.impl.decoder.StringDecoder;
import textcodec.core.internal.impl.decoder.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报设备信息、应用信息与配置项，返回 {@link Metadata}.
 */
public class LocationReportTask extends BaseApiTask<Metadata> {
    /**
     * Set by start and read for its key and version by the request builders, onResponse and
     * parseBody.
     */
    public Entry config;
    public Context context;
    /**
     * Millisecond wall-clock time taken in start, passed as the time value to the analytics events
     * of start and parseBody.
     */
    public long startTime;

    /**
     * The task name is kept by the base class and reused by buildRequest to create the
     * HttpRequest.
     */
    public LocationReportTask(String taskName) {
        super(taskName);
    }

    @Override
    public String getTagPrefix() {
        return StringDecoder.decode(new byte[]{}, 86);
    }

    /**
     * Takes the hardware JSON from DeviceInfo and adds one fixed key/value pair, so it needs
     * context to be set beforehand.
     */
    public final JSONObject buildDeviceInfo() throws JSONException {
        JSONObject deviceInfo = DeviceInfo.buildHardwareInfo(this.context);
        deviceInfo.put(StringDecoder2.decode(new byte[]{}, 58), StringDecoder2.decode(new byte[]{}, 51));
        return deviceInfo;
    }

    public ApiResult<Metadata> start(Context context, Entry config) {
        this.context = context;
        this.config = config;
        // Captured before loadCache runs, so it marks when the request began rather than when it
        // ended.
        startTime = System.currentTimeMillis();
        ApiResult<Metadata> result = loadCache();
        // A null result sends no event and is returned to the caller as null.
        if (result != null) {
            if (result.isSuccess()) {
                AnalyticsTracker.trackEvent(config.key, StringDecoder2.decode(new byte[]{}, 4), StringDecoder.decode(new byte[]{}, 69), startTime, "");
            } else {
                String tag;
                long duration;
                String action;
                String category;
                String label;
                // A failed result that still carries a value with a non-zero sequence reports that
                // sequence as the action, e.g. sequence 7 becomes "7"; otherwise the error enum's
                // name is used.
                if (result.getValue() != null && result.getValue().getSequence() != 0) {
                    tag = config.key;
                    duration = startTime;
                    action = "" + result.getValue().getSequence();
                    category = StringDecoder.decode(new byte[]{}, 37);
                    label = StringDecoder2.decode(new byte[]{}, 219);
                } else {
                    // Error code
                    tag = config.key;
                    duration = startTime;
                    action = result.getError().name();
                    category = StringDecoder.decode(new byte[]{}, 88);
                    label = StringDecoder2.decode(new byte[]{}, 231);
                }
                // Both failure branches share this one call and differ only in category, label and
                // action.
                AnalyticsTracker.trackEvent(tag, category, label, duration, action);
            }
        }
        return result;
    }

    @Override
    public HttpRequest buildRequest() {
        HttpRequest request = HttpRequest.create(taskName);
        request.setMethod(HttpRequest.Method.POST);
        try {
            JSONObject data = new JSONObject();
            data.put(StringDecoder.decode(new byte[]{}, 250), buildDeviceInfo());
            data.put(StringDecoder.decode(new byte[]{}, 142), DeviceInfo.buildDeviceInfo(this.context));
            data.put(StringDecoder.decode(new byte[]{}, 92), DeviceInfo.buildAppInfo(this.context));
            data.put(StringDecoder.decode(new byte[]{}, 228), buildConfigArray());
            data.put(StringDecoder2.decode(new byte[]{}, 122), buildExtras());
            data.put(StringDecoder.decode(new byte[]{}, 187), DeviceInfoCollector.collectDeviceInfo(this.context));
            // The whole payload goes out as one serialized JSON string in a single query
            // parameter, not as a request body.
            request.addQueryParam(StringDecoder2.decode(new byte[]{}, 84), data.toString());
            request.addQueryParam(StringDecoder2.decode(new byte[]{}, 161), config.key);
            // String.valueOf(2.1) yields the text "2.1".
            request.addQueryParam(StringDecoder.decode(new byte[]{}, 176), String.valueOf(2.1));
            request.addHeader(StringDecoder2.decode(new byte[]{}, 40), StringDecoder.decode(new byte[]{}, 213));

            // The payload and request are logged only in debug mode.
            if (SdkContext.isDebug()) {
                Logger.debugVarargs(StringDecoder2.decode(new byte[]{}, 39), StringDecoder2.decode(new byte[]{}, 150), data.toString());
                Logger.debugVarargs(StringDecoder2.decode(new byte[]{}, 20), StringDecoder2.decode(new byte[]{}, 114), request.toString());
            }
        } catch (Exception exception) {
            // On any exception the request is still returned, carrying only the parameters and
            // header added before the failure.
            Logger.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 137), StringDecoder.decode(new byte[]{}, 217), exception);
        }
        return request;
    }

    /**
     * Returns an array holding exactly one object with the config key and version, or an empty
     * array if building that object throws.
     */
    public final JSONArray buildConfigArray() {
        JSONArray configs = new JSONArray();
        try {
            JSONObject config = new JSONObject();
            // The local variable shadows the field, so the field must be read through this.config.
            config.put(StringDecoder.decode(new byte[]{}, 49), this.config.key);
            config.put(StringDecoder2.decode(new byte[]{}, 84), this.config.version);
            configs.put(config);
        } catch (Exception exception) {
            Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 68), exception);
        }
        return configs;
    }

    public ApiResult<Metadata> loadCache() {
        // Delegates entirely to the base task's executeSimple, passing the current context and two
        // fixed strings.
        return this.executeSimple(this.context, StringDecoder2.decode(new byte[]{}, 135), StringDecoder2.decode(new byte[]{}, 92));
    }

    /**
     * Holds a single fixed pair; any exception is swallowed, leaving the object empty.
     */
    public final JSONObject buildExtras() {
        JSONObject extras = new JSONObject();
        try {
            extras.put(StringDecoder2.decode(new byte[]{}, 46), StringDecoder2.decode(new byte[]{}, 53));
        } catch (Exception e) {}
        return extras;
    }

    @Override
    public void onResponse(HttpResponse response, long duration) {
        // The base handling runs first; the extra logging and event fire only for a non-null,
        // unsuccessful response.
        super.onResponse(response, duration);
        if (response != null && !response.isSuccess()) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 244), StringDecoder2.decode(new byte[]{}, 13));
            // The action is a fixed prefix followed by the HTTP status code, e.g. status 500 is
            // appended as "500".
            AnalyticsTracker.trackEvent(config.key, StringDecoder.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 30), duration, StringDecoder2.decode(new byte[]{}, 41) + response.getStatusCode());
        }
    }

    @Override
    public Metadata parseBody(String body) {
        try {
            Metadata metadata = Metadata.fromString(body);
            if (metadata.isValid() && metadata.getData() != null) {
                // optBoolean defaults to true, so a reply that omits the flag enables analytics
                // and only an explicit false disables it.
                AnalyticsTracker.setEnabled(metadata.getData().optBoolean(StringDecoder2.decode(new byte[]{}, 108), true));
            }
            return metadata;
        } catch (Exception e) {
            // Any parse failure is logged and tracked with the exception message and startTime,
            // and the method then returns null.
            Logger.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 49), StringDecoder.decode(new byte[]{}, 15), e);
            // 埋点.
            AnalyticsTracker.trackEvent(config.key, StringDecoder.decode(new byte[]{}, 121), StringDecoder2.decode(new byte[]{}, 240), startTime, e.getMessage());
        }
        return null;
    }
}
