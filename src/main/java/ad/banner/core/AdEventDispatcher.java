/*
 * Routes ad and task events for an AdRequest to callbacks held in three public maps. Task
 * callbacks are found only by the request's tag, while ad callbacks are found first by the
 * request's id and otherwise by its tag. Each notify method does nothing when no callback matches.
 * A load notification also drops the id registration, so after onAdLoad, later events for that
 * request reach only a tag-registered listener, if there is one.
 */
package ad.banner.core;

import android.text.TextUtils;

import app.ads.view.BaseAdView;
import app.core.BaseManager;
import app.device.info.DebugLog;
import app.sdk.bridge.ResultCallback;
import app.text.codec.strings.decode.StringDecoder;
import app.text.codec.strings.decode.StringDecoder2;

import java.util.HashMap;

public class AdEventDispatcher extends BaseManager {
    /**
     * Keyed by request tag and read by findTask and stopTask.
     */
    public final HashMap<String, TaskCallback> taskCallbacks = new HashMap<String, TaskCallback>();
    public final HashMap<String, AdActionCallback> listenersByKey = new HashMap<String, AdActionCallback>();
    /**
     * Keyed by request id. removeById deletes the entry after a load has been delivered.
     */
    public final HashMap<Integer, AdActionCallback> listenersById = new HashMap<Integer, AdActionCallback>();

    public static AdEventDispatcher shared() {
        return (AdEventDispatcher) getInstance(AdEventDispatcher.class);
    }

    public interface TaskCallback {
        void onTaskFail(AdRequest adRequest, ResultCallback adResultCallback);

        void onTaskShow(AdRequest adRequest);

        void onTaskStop();
    }

    public interface AdActionCallback {
        void onAdClick(AdRequest adRequest);

        void onAdShow(AdRequest adRequest);

        void onAdClose(AdRequest adRequest);

        void onAdFail(AdRequest adRequest, ResultCallback adResultCallback);

        void onAdLoad(AdRequest adRequest);

    }

    public void notifyAdShow(AdRequest adRequest) {
        AdActionCallback adActionCallback = findListener(adRequest);
        if (adActionCallback != null) {
            adActionCallback.onAdShow(adRequest);
        }
    }

    public void notifyTaskShow(AdRequest adRequest) {
        TaskCallback taskCallback = findTask(adRequest);
        if (taskCallback != null) {
            taskCallback.onTaskShow(adRequest);
        }
    }

    public void notifyAdClick(AdRequest adRequest) {
        AdActionCallback adEventCallback = findListener(adRequest);
        if (adEventCallback != null) {
            adEventCallback.onAdClick(adRequest);
        }
    }

    /**
     * Returns null for a null request or an empty tag, without reading the map.
     */
    public final TaskCallback findTask(AdRequest adRequest) {
        if (adRequest != null && !TextUtils.isEmpty(adRequest.getTag())) {
            return taskCallbacks.get(adRequest.getTag());
        }
        return null;
    }

    public void notifyAdLoad(AdRequest adRequest) {

        // The count logged here covers only tag-registered listeners.
        String logMessage = StringDecoder.decode(new byte[]{}, 95) + listenersByKey.size();
        DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 57), logMessage);
        AdActionCallback adActionCallback = findListener(adRequest);
        if (adActionCallback != null) {
            DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 34));
            adActionCallback.onAdLoad(adRequest);
            // Runs after the callback, even when the listener came from the tag map; in that case
            // the id is absent and nothing changes. Example: with id 7 and tag "x" both
            // registered, the load goes to the id listener, and a following notifyAdClose for the
            // same request goes to the "x" listener.
            removeById(adRequest);
        }
    }

    /**
     * Does nothing for a null request or an empty id map, and never touches the tag map.
     */
    public final void removeById(AdRequest adRequest) {
        if (adRequest != null && listenersById.size() > 0) {
            listenersById.remove(adRequest.getId());
        }
    }

    public void notifyAdFail(AdRequest adRequest, ResultCallback adResultCallback) {
        AdActionCallback adActionCallback = findListener(adRequest);
        if (adActionCallback != null) {
            // The ResultCallback is passed to the listener unchanged.
            adActionCallback.onAdFail(adRequest, adResultCallback);
        }
    }

    public void notifyTaskFail(AdRequest adRequest, ResultCallback adResultCallback) {

        TaskCallback taskCallback = findTask(adRequest);
        if (taskCallback != null) {
            taskCallback.onTaskFail(adRequest, adResultCallback);
        }
    }

    // Listeners registered by id take precedence over those registered by tag.
    public final AdActionCallback findListener(AdRequest adRequest) {
        if (adRequest != null) {
            if (listenersById.size() > 0 && listenersById.containsKey(adRequest.getId())) {
                return listenersById.get(adRequest.getId());
            } else if (listenersByKey.size() > 0 && !TextUtils.isEmpty(adRequest.getTag())) {
                return listenersByKey.get(adRequest.getTag());
            }
            return null;
        }
        return null;
    }

    /**
     * Delegates to AdBannerManager; this dispatcher holds no ad views itself.
     */
    public BaseAdView getAdByKey(String key) {
        return AdBannerManager.getInstance().fetchAd(key);
    }

    /**
     * Unlike findTask, this uses the tag as given, with no emptiness check. An unknown tag does
     * nothing.
     */
    public void stopTask(String tag) {
        TaskCallback taskCallback = taskCallbacks.get(tag);
        if (taskCallback != null) {
            taskCallback.onTaskStop();
        }
    }

    public void notifyAdClose(AdRequest adRequest) {

        AdActionCallback adEventCallback = findListener(adRequest);
        // This log is written for every close; the next one is written only when a listener will
        // be called.
        DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 183));

        if (adEventCallback != null) {
            DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 63), StringDecoder2.decode(new byte[]{}, 70));
            adEventCallback.onAdClose(adRequest);
        }
    }
}
