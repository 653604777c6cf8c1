/*
 * Loads and shows full-screen interstitial ads through the mediation SDK, keyed by each
 * AdRequest's request code. loadAd builds an MMAdConfig sized for the configured orientation and,
 * on success, stores the returned ad in loadedAds and marks the request loaded. showAd later looks
 * the ad up by the same code, attaches an interaction listener and displays it half a second later
 * on the host activity. The shared loadedAds map links the two, so showAd finds nothing unless a
 * load for that code has completed. Entries leave the map on close, on render failure or through
 * destroyAd.
 */
package ad.banner;

import android.app.Activity;
import android.util.SparseArray;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import app.stats.AdStatReporter;
import ad.banner.core.AdController;
import ad.banner.core.ActivityViewBinder;
import ad.banner.core.AdRequest;
import app.device.info.DebugLog;
import app.device.info.HandlerUtils;
import app.config2.ConfigStore;
import app.ads.bridge.SdkManager;
import ad.text.encoding.strings.decode.StringDecoder;
import ad.text.encoding.strings.decode.StringDecoder2;

public class InterstitialAdManager
{
    /**
     * Ads that finished loading, keyed by request code; a later successful load for the same code
     * overwrites the stored entry.
     */
    public SparseArray<MMFullScreenInterstitialAd> loadedAds = new SparseArray<>();
    /**
     * Set false before each show and true in onAdShown, so onAdClosed reports completion only for
     * ads that actually reached the screen.
     */
    public boolean adShown;

    /**
     * Releases the request, destroys its loaded SDK ad if one exists and reports the request key
     * to AdController; a null request does nothing. The entry is left in loadedAds, since only the
     * show callbacks and destroyAd remove entries.
     */
    public void releaseAd(final AdRequest adRequest)
    {
        if (adRequest != null)
        {
            adRequest.release();
            MMFullScreenInterstitialAd fullScreenInterstitialAd = loadedAds.get(adRequest.getRequestCode());
            if (fullScreenInterstitialAd != null)
            {
                fullScreenInterstitialAd.onDestroy();
            }

            AdController.getInstance().reportKey(adRequest.getKey());
        }
    }

    public boolean hasPermissions(String... permissions) {
        return true;
    }

    /**
     * Takes one of three branches. With no host activity it reports an event and stops; with a
     * loaded ad for the request code it shows that ad; with no loaded ad it reports a different
     * event. Nothing is loaded here, so loadAd must have completed for this code first.
     */
    public void showAd(final AdRequest adRequest, final ActivityViewBinder adHost)
    {
        String result = StringDecoder.decode(new byte[]{}, 64) + adRequest.getRequestCode();
        DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 30), result);
        final MMFullScreenInterstitialAd fullScreenInterstitialAd = loadedAds.get(adRequest.getRequestCode());

        if (adHost.getActivity() == null)
        {
            DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 87), StringDecoder2.decode(new byte[]{}, 122));
            adRequest.reportEvent(StringDecoder.decode(new byte[]{}, 85),
                    StringDecoder2.decode(new byte[]{}, 87),
                    "",
                    "");
        }
        else if (fullScreenInterstitialAd != null && adHost.getActivity() != null)
        {
            // Reset before the listener is attached, so a close without a preceding onAdShown
            // reports no completion.
            adShown = false;
            fullScreenInterstitialAd.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                @Override
                public void onAdClicked(MMFullScreenInterstitialAd fullScreenInterstitialAdd) {
                    DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 225), StringDecoder.decode(new byte[]{}, 60));
                    adRequest.reportClick();
                }

                @Override
                public void onAdClosed(MMFullScreenInterstitialAd fullScreenInterstitialAdd) {
                    DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 216), StringDecoder2.decode(new byte[]{}, 163));
                    // Completion counts only if onAdShown fired for this show.
                    if (adShown) {
                        adRequest.reportCompleted();
                    }

                    // Release and removal happen on every close, whether shown or not, so the same
                    // code needs a new loadAd before it can be shown again.
                    adRequest.release();
                    loadedAds.remove(adRequest.getRequestCode());
                    fullScreenInterstitialAdd.onDestroy();
                }

                @Override
                public void onAdRenderFail(MMFullScreenInterstitialAd fullScreenInterstitialAdd, int code, String msg) {
                    String result = StringDecoder2.decode(new byte[]{}, 154) + code + StringDecoder2.decode(new byte[]{}, 153) + msg;
                    DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 19), result);
                    // A render failure drops and destroys the ad, but unlike onAdClosed it does
                    // not release the request.
                    adRequest.reportEvent(StringDecoder.decode(new byte[]{}, 217), "", "" + code, msg);
                    loadedAds.remove(adRequest.getRequestCode());
                    fullScreenInterstitialAdd.onDestroy();
                }

                @Override
                public void onAdShown(MMFullScreenInterstitialAd fullScreenInterstitialAdd) {
                    String result = StringDecoder.decode(new byte[]{}, 166) + adRequest.getRequestCode();
                    DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 157), result);
                    adShown = true;
                    // The impression goes both to the request and to AdStatReporter.
                    adRequest.reportShown();
                    AdStatReporter.reportAdInfo(adRequest);
                }

                @Override
                public void onAdVideoComplete(MMFullScreenInterstitialAd fullScreenInterstitialAdd) {
                    DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 35), StringDecoder2.decode(new byte[]{}, 54));
                }

                @Override
                public void onAdVideoSkipped(MMFullScreenInterstitialAd fullScreenInterstitialAdd) {
                    DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 190), StringDecoder2.decode(new byte[]{}, 194));
                }
            }
            );
            // The SDK show call is deferred by 500 ms through HandlerUtils; getActivity is read
            // again when the runnable runs, not when it is scheduled.
            HandlerUtils.postDelayed2(new Runnable() {
                @Override
                public void run() {
                    fullScreenInterstitialAd.showAd(adHost.getActivity());
                }
            }, 500L);
        }
        else
        {
            DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 249), StringDecoder2.decode(new byte[]{}, 237));
            adRequest.reportEvent(StringDecoder.decode(new byte[]{}, 118),
                    StringDecoder2.decode(new byte[]{}, 119),
                    "",
                    "");
        }
    }

    /**
     * Removes the entry for the request code and destroys the ad. When no ad is stored, get
     * returns null and onDestroy throws a NullPointerException that the empty catch absorbs, after
     * the removal has already run; a null request is absorbed the same way.
     */
    public void destroyAd(AdRequest adRequest) {
        try {
            int code = adRequest.getRequestCode();
            MMFullScreenInterstitialAd fullScreenInterstitialAd = loadedAds.get(code);
            loadedAds.remove(code);
            fullScreenInterstitialAd.onDestroy();
        } catch (Exception e) {
        }

    }

    /**
     * Needs the SDK manager's activity; without it an event is reported and nothing loads.
     * Otherwise the ad is built with the application context and the request's placement id, and
     * the result arrives asynchronously in the listener below.
     */
    public void loadAd(final AdRequest adRequest) {
        String msg = StringDecoder.decode(new byte[]{}, 136)
                + adRequest.getRequestCode();

        DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 217), msg);
        Activity mainActivity = SdkManager.getInstance().getActivity();
        if (mainActivity == null)
        {
            DebugLog.logWarning(StringDecoder.decode(new byte[]{}, 195), StringDecoder2.decode(new byte[]{}, 92));
            adRequest.reportEvent(StringDecoder.decode(new byte[]{}, 239),
                    StringDecoder.decode(new byte[]{}, 63),
                    "",
                    "");
        }
        else
        {
            MMAdConfig adConfig = new MMAdConfig();
            adConfig.supportDeeplink = true;
            adConfig.setInsertActivity(mainActivity);
            boolean landScape;

            // An orientation value of 0 selects the landscape layout
            if (ConfigStore.getInstance().getOrientation() == 0) {
                landScape = true;
            } else {
                landScape = false;
            }

            // Landscape uses 1920 wide by 1080 high for both image and view, and portrait swaps
            // the two. For example, any orientation value other than 0, such as 1, yields a
            // vertical 1080x1920 layout.
            if (landScape) {
                adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
                adConfig.imageHeight = 1080;
                adConfig.imageWidth = 1920;
                adConfig.viewWidth = 1920;
                adConfig.viewHeight = 1080;
            } else {
                adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
                adConfig.imageHeight = 1920;
                adConfig.imageWidth = 1080;
                adConfig.viewWidth = 1080;
                adConfig.viewHeight = 1920;
            }
            MMAdFullScreenInterstitial fullScreenInterstitialAd = new MMAdFullScreenInterstitial(SdkManager.getInstance().getApplication(), adRequest.getPlacementId());
            // Every loadAd call builds a fresh MMAdFullScreenInterstitial, and onCreate runs on it
            // before load.
            fullScreenInterstitialAd.onCreate();
            fullScreenInterstitialAd.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener()
            {
                @Override
                public void onFullScreenInterstitialAdLoadError(MMAdError adError)
                {
                    String result = StringDecoder.decode(new byte[]{}, 31) + adError.errorCode + StringDecoder2.decode(new byte[]{}, 252) + adError.toString() + StringDecoder2.decode(new byte[]{}, 17) + adError.errorMessage;
                    DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 231), result);
                    // A failed load leaves loadedAds untouched. It passes the error code, the
                    // external error code and the message to reportFailure.
                    adRequest.reportFailure(StringDecoder2.decode(new byte[]{}, 125),
                            "",
                            "" + adError.errorCode,
                            StringDecoder2.decode(new byte[]{}, 33) + adError.externalErrorCode + StringDecoder2.decode(new byte[]{}, 156) + adError.errorMessage);
                }

                @Override
                public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd)
                {
                    String result = StringDecoder.decode(new byte[]{}, 17) + adRequest.getRequestCode();
                    DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 129), result);
                    // The ad is stored before markLoaded and notifyLoaded, so a showAd triggered
                    // by the notification finds it in the map.
                    loadedAds.put(adRequest.getRequestCode(), mmFullScreenInterstitialAd);
                    adRequest.markLoaded();
                    adRequest.notifyLoaded();
                }
            });
        }
    }
}
