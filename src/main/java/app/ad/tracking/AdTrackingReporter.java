/*
 * Reports ad events on a worker thread, attaching the monitor URLs that match each event to an
 * analytics action before sending it. For clicks, the URLs first have macros filled in. A JSON
 * mapping read from each URL's query lists keys and placeholders. Each placeholder is resolved to
 * a size or touch coordinate converted from px to dp, and the result is URL-encoded back into the
 * URL. Other events send their URLs unchanged.
 */
package app.ad.tracking;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.AdAction;

import app.identifier.DeviceInfo;
import app.ui.sizing.Logger;
import app.ui.sizing.ThreadPools;
import app.ui.sizing.units.UrlUtils;
import strings.codec.core.text.decoder.StringDecoder;
import strings.codec.core.text.decoder.StringDecoder2;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdTrackingReporter<T extends BaseAdInfo> extends AdAnalyticsReporter {
    public AdTrackingReporter(Context context, String label) {
        super(context, label);
    }

    /**
     * Returns url untouched when the URL cannot be parsed or the mapping parameter is absent or
     * unparseable. Each mapping value is tested against the placeholders in a fixed order and the
     * first match wins, so a value holding both the width and height markers yields the width.
     */
    public final String replaceUrlMacros(String url, TrackingParams trackingParams) {
        String imaiTrackingReplaceParams = null;
        try {
            Uri uri = Uri.parse(url);
            imaiTrackingReplaceParams = uri.getQueryParameter(StringDecoder.decode(new byte[]{}, 181));
        } catch (Exception ignored) {
            // ignored.
        }

        if (TextUtils.isEmpty(imaiTrackingReplaceParams)) {
            return url;
        }

        Map<String, String> paramMapping = null;
        try {
            Gson gson = new Gson();
            paramMapping = gson.fromJson(imaiTrackingReplaceParams, new TypeToken<LinkedHashMap<String, String>>() {
            }.getType());
        } catch (Exception ignored) {
        }

        if (paramMapping == null) {
            return url;
        }

        // Insertion order is kept so the output JSON lists keys in the same order as the parsed
        // mapping.
        Map<String, String> keyMapping = new LinkedHashMap<>();

        for (Map.Entry<String, String> entry : paramMapping.entrySet()) {
            if (entry == null) {
                continue;
            }

            String repKey = entry.getKey();
            String repValue = entry.getValue();

            // Null or empty keys and values are dropped from the output.
            if (TextUtils.isEmpty(repKey) || TextUtils.isEmpty(repValue)) {
                continue;
            }

            int value;
            if (repValue.contains(StringDecoder.decode(new byte[]{}, 180))) {
                value = DeviceInfo.px2dp(appContext, trackingParams.width);
            } else if (repValue.contains(StringDecoder.decode(new byte[]{}, 156))) {
                value = DeviceInfo.px2dp(appContext, trackingParams.height);
            } else if (repValue.contains(StringDecoder2.decode(new byte[]{}, 123))) {
                value = DeviceInfo.px2dp(appContext, trackingParams.rawX);
            } else if (repValue.contains(StringDecoder.decode(new byte[]{}, 133))) {
                value = DeviceInfo.px2dp(appContext, trackingParams.rawY);
            } else if (repValue.contains(StringDecoder2.decode(new byte[]{}, 193))) {
                value = DeviceInfo.px2dp(appContext, trackingParams.downX);
            } else if (repValue.contains(StringDecoder.decode(new byte[]{}, 162))) {
                value = DeviceInfo.px2dp(appContext, trackingParams.downY);
            } else if (repValue.contains(StringDecoder2.decode(new byte[]{}, 34))) {
                value = DeviceInfo.px2dp(appContext, trackingParams.upX);
            } else if(repValue.contains(StringDecoder2.decode(new byte[]{}, 151))) {
                value = DeviceInfo.px2dp(appContext, trackingParams.upY);
            } else {
                // Unrecognised placeholder: the key is still emitted, with the value -999.
                value = -999;
            }

            keyMapping.put(repKey, String.valueOf(value));
        }

        String params = StringDecoder.decode(new byte[]{}, 155);
        String urlEncoderStr = "";
        try {
            // If encoding fails, the empty string is substituted into the URL.
            urlEncoderStr = URLEncoder.encode(GsonHolder.b().toJson(keyMapping), StringDecoder.decode(new byte[]{}, 150));
        } catch (Exception ignored) {
        }
        return UrlUtils.replaceParam(url, params, urlEncoderStr);
    }

    /**
     * No TrackingParams are given, so click URLs are sent without macro replacement.
     */
    public void reportEvent(AdEvent event, T info) {
        dispatchEvent(event, info, null);
    }

    /**
     * Null params or a null list returns the input list itself. Otherwise a new list skips null or
     * empty URLs, so ["", u] becomes [u with its macros filled].
     */
    public final List<String> replaceUrlList(TrackingParams trackingParams, List<String> urls) {
        List<String> urlList = null;
        if (trackingParams == null || urls == null) {
            return urls;
        } else {
            urlList = new ArrayList<>();
            for (int i = 0; i < urls.size(); i++) {
                String url = urls.get(i);
                if (!TextUtils.isEmpty(url)) {
                    urlList.add(replaceUrlMacros(url, trackingParams));
                }
            }
        }
        return urlList;
    }

    public void dispatchEvent(final AdEvent event, final T info, final TrackingParams trackingParams) {
        ThreadPools.workerPool.execute(new Runnable() {
            @Override
            public void run() {
                // Order matters: the action is built before monitor URLs are attached to it, and
                // it is sent only after that. A null info gives a null passback and no monitor
                // URLs.
                AdAction track = buildAction(label, event, trackingParams, info != null ? info.getAdPassBack() : null);
                sendMonitorUrls(track, event, trackingParams, info);
                track2(track);
            }
        });
    }

    public void sendMonitorUrls(AdAction track, AdEvent event, TrackingParams trackingParams, T info) {
        if (info == null) return;
        String trackingName = "";
        List<String> trackUrls = null;
        if (event == AdEvent.CLICK) {
            trackUrls = info.getClickMonitorUrls();
            trackingName = StringDecoder2.decode(new byte[]{}, 135);
            trackUrls = replaceUrlList(trackingParams, trackUrls);
        } else if (event == AdEvent.VIEW) {
            trackUrls = info.getViewMonitorUrls();
            trackingName = StringDecoder2.decode(new byte[]{}, 61);
        } else if (event == AdEvent.VIDEO_START) {
            trackUrls = info.getPlayMonitorUrls();
            trackingName = StringDecoder2.decode(new byte[]{}, 12);
        } else if (event == AdEvent.VIDEO_PAUSE) {
            trackUrls = info.getStopMonitorUrls();
            trackingName = StringDecoder.decode(new byte[]{}, 151);
        } else if (event == AdEvent.VIDEO_FINISH) {
            trackUrls = info.getFinishMonitorUrls();
            trackingName = StringDecoder.decode(new byte[]{}, 111);
        }

        // Events other than these five leave trackUrls null, so the action goes out with no
        // monitor URLs; an empty list does the same.
        if (trackUrls == null || trackUrls.size() <= 0) {
            return;
        }

        // Logs the event's tracking label together with the URL list as JSON before attaching
        // them.
        String message = StringDecoder2.decode(new byte[]{}, 4) + trackingName + StringDecoder.decode(new byte[]{}, 80) + GsonHolder.b().toJson(trackUrls);
        Logger.info(StringDecoder2.decode(new byte[]{}, 219), message);

        track.addAdMonitor(trackUrls);
    }
}
