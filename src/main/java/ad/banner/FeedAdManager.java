/*
 * Loads and shows MiMo feed ads for ad requests, keyed by each request's numeric id. A load goes
 * through dispatchAdAction onto the main thread, where loadAd frees any earlier ad of that id,
 * stores a new FeedAd and tells the request it loaded once resources are cached. onAdBound needs a
 * prior successful load: it wraps the stored ad's view in a new FrameLayout, has the binder attach
 * it, shows it, and forwards show, click and close to the request. releaseAd destroys the ad and
 * removes its container, and runs on render failure, on close and when the game destroys the slot.
 */
package ad.banner;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.FeedAd;

import ad.banner.core.ActivityViewBinder;
import ad.banner.core.AdRequest;
import app.device.info.DebugLog;
import app.device.info.MainThreadRunner;
import app.messaging.lib.core.ui.ViewRemover;
import app.stats.AdStatReporter;

/**
 * Feed (native) ads with MiMo's FeedAd: loads the ad of a request, puts the feed ad's view in a
 * container the binder places and shows it there, and frees it on close.
 */
public class FeedAdManager {
    public static final String TAG = "FeedAdManager";

    /**
     * Both maps are keyed by AdRequest.getId(), which is -1 for a missing or non-numeric id, so
     * such requests share one entry; each id holds at most one ad and one container at a time.
     */
    public SparseArray<FeedAd> mFeedAds = new SparseArray<>();
    public SparseArray<ViewGroup> mContainers = new SparseArray<>();

    /**
     * Nothing to set up, so it always reports success.
     */
    public boolean init() {
        return true;
    }

    public void onLoadAd(AdRequest request) {
        dispatchAdAction(request);
    }

    /** Loads the feed ad of the request. */
    public void dispatchAdAction(final AdRequest request) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                loadAd(request);
            }
        });
    }

    public final void loadAd(final AdRequest request) {
        DebugLog.logMessage(TAG, "load " + request.getSlotId());
        // Freeing first means a reload of the same id destroys the previous FeedAd and detaches
        // its container before put overwrites the map entry.
        releaseAd(request);
        final FeedAd feedAd = new FeedAd();
        mFeedAds.put(request.getId(), feedAd);
        feedAd.load(request.getSlotId(), new FeedAd.FeedLoadListener() {
            @Override
            public void onAdRequestSuccess() {
            }

            @Override
            public void onAdResourceCached() {
                // Loaded is reported here rather than in onAdRequestSuccess; onAdLoaded sends it
                // at most once per prepare.
                request.onAdLoaded();
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                // Only the map entry is dropped, so a later onAdBound finds no ad and reports an
                // error.
                mFeedAds.remove(request.getId());
                request.reportLoadError("", errorMsg, String.valueOf(errorCode), "");
            }
        });
    }

    /** Shows the loaded feed ad of the request in a container the binder places. */
    public void onAdBound(final AdRequest request, ActivityViewBinder binder) {
        FeedAd feedAd = mFeedAds.get(request.getId());
        Activity activity = binder != null ? binder.getActivity() : null;
        // A load that failed or never ran, or a null binder, ends in a failed result for the game
        // (errorCode -1, since the code string is empty) and nothing is shown.
        if (feedAd == null || activity == null) {
            request.reportError("", "no feed ad", "", "");
            return;
        }
        FrameLayout container = new FrameLayout(activity);
        View adView = feedAd.getAdView();
        // Without an ad view the empty container is still attached and passed to showAd.
        if (adView != null) {
            container.addView(adView);
        }
        // Stored before showing so releaseAd can remove the container even when rendering fails.
        mContainers.put(request.getId(), container);
        binder.attachToContainer(container, request.getContainerId());
        feedAd.showAd(activity, container, new FeedAd.FeedInteractionListener() {
            @Override
            public void onRenderFail(int errorCode, String errorMsg) {
                request.reportError("", errorMsg, String.valueOf(errorCode), "");
                // The failed result is sent first, then the ad and its container are freed.
                releaseAd(request);
            }

            @Override
            public void onAdShow() {
                request.onAdShown();
                AdStatReporter.reportAdInfo(request);
            }

            @Override
            public void onAdClick() {
                request.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                request.onAdClosed();
                // onAdClosed sends the successful result first; freeing afterwards removes the
                // container from the layout.
                releaseAd(request);
            }

            @Override
            public void onVideoStart() {
            }

            @Override
            public void onVideoResume() {
            }

            @Override
            public void onVideoPause() {
            }
        });
    }

    /** The game closed the ad. */
    public void onDestroyAd(AdRequest request) {
        // Frees first, then sends a closed result with errorCode 0 through notifyClosed, even when
        // no ad was stored for the request.
        releaseAd(request);
        request.notifyClosed();
    }

    public void releaseAd(AdRequest request) {
        if (request == null) {
            return;
        }
        int id = request.getId();
        FeedAd feedAd = mFeedAds.get(id);
        mFeedAds.remove(id);
        if (feedAd != null) {
            feedAd.destroy();
        }
        // The container is read before its entry is removed; for an id without a container
        // ViewRemover receives null.
        ViewRemover.removeView(mContainers.get(id));
        mContainers.remove(id);
    }
}
