/*
 * Forwards the application and activity lifecycle calls to AdBannerManager and turns ad events
 * into ContentItem objects posted on the EventBus from the main thread. init passes the current
 * activity to each loaded ad adapter. checkPendingAd resends the requests ActionRouter held back,
 * once the MiMo SDK reports itself initialised. scheduleAdCallback is the path every AdRequest
 * event takes to the game, while dispatchAdCallback posts the same kind of item without a request.
 */
package ad.banner.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import org.greenrobot.eventbus.EventBus;

import ad.banner.ActionRouter;
import ad.banner.MiMoSdkInitializer;
import app.core.BaseManager;
import app.device.info.DebugLog;
import app.device.info.MainThreadRunner;
import app.lifecycle.CurrentActivity;
import app.sdk.bridge.ContentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The ads facade: takes the application and activity lifecycle to AdBannerManager, and sends
 * the ad events to the game (a ContentItem on the EventBus, which UnityBridgeActivity.adevent
 * hands to Unity).
 */
public final class AdController extends BaseManager {
    public static final String TAG = "AdController";

    public static AdController getInstance() {
        return getInstance(AdController.class);
    }

    /** Initialises the loaded ad adapters with the current activity. */
    @Override
    public void init() {
        AdBannerManager manager = AdBannerManager.getInstance();
        Activity activity = manager.getCurrentActivity();
        // The loop runs over a copy of adPlugins, so an adapter that changes that collection
        // during init does not disturb it; null entries are skipped.
        for (AdAdapter adapter : new ArrayList<>(manager.adPlugins)) {
            if (adapter != null) {
                adapter.init(activity);
            }
        }
    }

    public void applicationAttachBaseContext(Application application, Context base) {
        AdBannerManager.getInstance().applicationAttachBaseContext(application, base);
    }

    public void applicationOnCreate(Application application) {
        AdBannerManager.getInstance().applicationOnCreate(application);
    }

    public void activityOnCreate(Activity activity) {
        AdBannerManager.getInstance().activityOnCreate(activity);
    }

    public void activityOnResume(Activity activity) {
        AdBannerManager.getInstance().activityOnResume(activity);
    }

    public void activityOnPause(Activity activity) {
        AdBannerManager.getInstance().activityOnPause(activity);
    }

    public void activityOnDestroy2(Activity activity) {
        AdBannerManager.getInstance().activityOnDestroy(activity);
    }

    public Activity findCurrentActivity() {
        return CurrentActivity.getInstance().get();
    }

    /** Sends again the requests held back until the mediation SDK was ready. */
    public void checkPendingAd() {
        // Both the initialised SDK and the router instance are needed; otherwise the requests stay
        // pending for a later call.
        if (!MiMoSdkInitializer.getInstance().isInitialized() || ActionRouter.instance == null) {
            return;
        }
        ActionRouter router = ActionRouter.instance;
        if (router.pendingRequests.isEmpty()) {
            return;
        }
        // Copying the values and clearing before the loop means that if deferOrSend holds a
        // request back again, it lands in the emptied map and is not revisited in this pass.
        List<AdRequest> pending = new ArrayList<>(router.pendingRequests.values());
        router.pendingRequests.clear();
        for (AdRequest request : pending) {
            router.deferOrSend(request);
        }
    }

    public void reportKey(String key) {
        DebugLog.logEvent(TAG, key);
    }

    public void removeAdUnit(AdSlot slot) {
        if (slot != null && slot.getAd() != null) {
            AdBannerManager.getInstance().removeAd(slot.getAd());
        }
    }

    /** The slot timed out: a failed result. */
    public void notifyAdError(AdRequest request) {
        // A timed-out slot without an error yet gets -1, so this path never sends mode 0 (the
        // success value onAdClosed sets); an existing code such as 40001 is kept.
        if (request.getErrorCode() == 0) {
            request.errorCode = -1;
        }
        scheduleAdCallback(AdRequest.CALLBACK_RESULT, request.getContent(), request);
    }

    /** Sends an ad event to the game on the main thread: level = code, mode = the slot's error code. */
    public void scheduleAdCallback(final int code, final String message, final AdRequest request) {
        // The item is built on the calling thread, so message, type and error code are those at
        // call time even if the request changes before the post runs; with a null request the type
        // is empty and mode is 0.
        final ContentItem item = new ContentItem(message, request != null ? request.getType() : "", code,
                request != null ? request.getErrorCode() : 0);
        if (request != null) {
            // Set only when there is a request: rank is its numeric id (-1 when absent) and label
            // its placement id.
            item.setRank(request.getId());
            item.setLabel(request.getPlacementId());
        }
        DebugLog.logMessage(TAG, code + " " + message);
        // Posting from the main thread means EventBus subscribers that receive on the posting
        // thread run there.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(item);
            }
        });
    }

    public void dispatchAdCallback(final int code, final int value) {
        // Without a request, message and type are empty, level is code and mode is value.
        final ContentItem item = new ContentItem("", "", code, value);
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(item);
            }
        });
    }
}
