/*
 * Limits concurrent ad fetches to ten. enqueue starts a request on ThreadHelper.EXECUTOR while
 * fewer than ten are active, and otherwise parks it in waitingQueue. Each task fetches metadata,
 * turns its item array into BaseAdInfo objects, and hands them or an AdErrorInfo to the entry's
 * listener. The task's finally block calls finishRequest, which frees the slot and starts the
 * oldest waiting entry. enqueue and finishRequest are synchronized on this object, so their deque
 * updates do not interleave.
 */
package ad.loader;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import net.ellazo.request.ApiResult;
import app.cache.journal.Entry;
import app.cache.journal.Metadata;
import app.ui.sizing.Logger;
import app.ui.sizing.SdkContext;
import app.ui.sizing.ThreadHelper;
import app.ad.error.AdErrorInfo;
import strings.codec.base.impl.text.StringDecoder;
import strings.codec.base.impl.text.StringDecoder2;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdLoadQueue {
    public final Deque<Entry> waitingQueue = new ArrayDeque<>();
    public final Deque<Entry> activeQueue = new ArrayDeque<>();

    /**
     * Example: with ten entries active, an eleventh waits in waitingQueue and starts only when a
     * finishRequest call promotes it.
     */
    public synchronized void enqueue(Entry request) {
        if (activeQueue.size() < 10) {
            activeQueue.add(request);
            startRequest(request);
            return;
        }
        waitingQueue.add(request);
    }

    /**
     * The fetch and both listener calls run inside the task given to the executor, not in the
     * calling thread.
     */
    public final void startRequest(Entry request) {
        ThreadHelper.EXECUTOR.execute(() -> {
            List<BaseAdInfo> list;
            try {
                ApiResult<Metadata> response = RequestBuilder2.getInstance().fetchAds(SdkContext.getContext(), request);
                // Success needs a non-null response, isSuccess and valid metadata; anything else
                // falls through to the error path.
                if (response != null && response.isSuccess() && response.getValue().isValid()) {
                    list = buildAdInfos(response.getValue());
                    request.listener.onSuccess(list);
                    return;
                }
                AdErrorInfo errorData = new AdErrorInfo();
                if (response != null) {
                    // With no metadata, or a sequence of 0, the response's error value becomes the
                    // code; otherwise the sequence is the code and the metadata message is kept. A
                    // null response leaves errorData at its defaults.
                    if (response.getValue() == null || response.getValue().getSequence() == 0) {
                        errorData.setErrorCode(response.getError().value());
                    } else {
                        errorData.setErrorCode(response.getValue().getSequence());
                        errorData.setErrorMessage(response.getValue().getMessage());
                    }
                }
                Logger.error(StringDecoder.decode(new byte[]{}, 49), StringDecoder.decode(new byte[]{}, 145) + errorData.getErrorCode());
                request.listener.onError(errorData);
            } catch (Exception exception) {
                AdErrorInfo errorData = new AdErrorInfo();
                errorData.setErrorMessage(StringDecoder.decode(new byte[]{}, 91));
                request.listener.onError(errorData);
                Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 25), StringDecoder2.decode(new byte[]{}, 254), exception);
            } finally {
                // finally also runs after the return on success, so every task frees its active
                // slot.
                finishRequest(request);
            }
        });
    }

    /**
     * Returns an empty list for null or invalid metadata. Items are parsed one at a time and each
     * gets the header's refresh settings. A Gson parse error is not a JSONException, so it escapes
     * to startRequest's catch.
     */
    public final List<BaseAdInfo> buildAdInfos(Metadata metadata) {
        List<BaseAdInfo> ads = new ArrayList<>();
        if (metadata != null && metadata.isValid()) {
            JSONArray data = metadata.getItems();
            JSONObject header = metadata.getData();
            int i = 0;
            while (i < data.length()) {
                try {
                    JSONObject jsonObject = data.getJSONObject(i);
                    BaseAdInfo baseAdInfo = GsonHolder.b().fromJson(jsonObject.toString(), BaseAdInfo.class);
                    applyRefreshConfig(header, baseAdInfo);
                    ads.add(baseAdInfo);
                    ++i;
                }
                catch (JSONException exception) {
                    Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 14), StringDecoder2.decode(new byte[]{}, 223), exception);
                    // Advancing here as well skips a bad item instead of retrying it forever.
                    ++i;
                }
            }
        }
        return ads;
    }

    /**
     * A null header or ad leaves the ad untouched; missing keys yield the optLong and optInt
     * default of 0.
     */
    public final void applyRefreshConfig(JSONObject header, BaseAdInfo baseAdInfo) {
        if (header != null) {
            if (baseAdInfo == null) return;
            try {
                long refreshTime = header.optLong(StringDecoder.decode(new byte[]{}, 194));
                int circulationTime = header.optInt(StringDecoder2.decode(new byte[]{}, 237));
                baseAdInfo.setRefreshInterval(refreshTime);
                baseAdInfo.setCirculationMaxTime(circulationTime);
            }
            catch (Exception exception) {
                Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 216), StringDecoder2.decode(new byte[]{}, 225), exception);
            }
        }
    }

    /**
     * remove matches by equals; poll takes the head, so waiting entries start in arrival order.
     */
    public final synchronized void finishRequest(Entry request) {
        activeQueue.remove(request);
        if (waitingQueue.size() > 0) {
            Entry poll = waitingQueue.poll();
            activeQueue.add(poll);
            startRequest(poll);
        }
    }
}
