/*
 * Loads and shows rewarded video ads through the mediation SDK on behalf of AdRequest objects, and
 * reports each outcome back to the request. loadRewardVideoAd builds an orientation-aware config
 * and stores the loaded ad in a map keyed by request id. showRewardVideoAd later looks that ad up
 * and attaches a listener whose callbacks forward clicks, shows and errors to the request. When
 * the ad closes, closeAd reports a reward or an error from the shared rewardGranted flag, finishes
 * the request and drops the map entry.
 */
package ad.banner;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import ad.banner.core.ActivityViewBinder;
import ad.banner.core.AdRequest;
import app.stats.AdStatReporter;
import app.ads.bridge.SdkManager;
import app.config2.ConfigStore;
import app.device.info.DebugLog;
import app.util.text.codec.strings.StringDecoder;
import app.util.text.codec.strings.StringDecoder2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RewardVideoAdManager {
    public String logTag = StringDecoder2.decode(new byte[]{}, 225);
    /**
     * Cleared at the start of each show, set by the completion or reward callback, and read once
     * in closeAd. It is a single instance field, so every request handled by this manager shares
     * it.
     */
    public boolean rewardGranted;

    
    /**
     * Keyed by AdRequest.getId(). Entries are added by the load callback, read by the show call,
     * removed by closeAd, and set to a null value (key kept) by destroyAd.
     */
    public HashMap<Integer, MMRewardVideoAd> ads = new HashMap();

    
    public void loadRewardVideoAd(AdRequest request) {
        Activity activity = SdkManager.getInstance().getActivity();
        // Without a current activity the SDK object is never created, and the request gets an
        // error instead of a load callback.
        if (activity == null) {
            DebugLog.logWarning(StringDecoder2.decode(new byte[]{}, 48), logTag + StringDecoder.decode(new byte[]{}, 171));

            request.reportError(StringDecoder.decode(new byte[]{}, 208), StringDecoder.decode(new byte[]{}, 218), "", "");
            return;
        }

        MMAdRewardVideo rewardVideoAd = new MMAdRewardVideo(activity.getApplication(), request.getPlacementId());
        DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 168), logTag + StringDecoder.decode(new byte[]{}, 79));

        MMAdConfig adConfig = new MMAdConfig();
        // Portrait defaults of 1080 wide by 1920 high; both orientation branches below overwrite
        // them.
        adConfig.imageWidth = 30 * 36; 
        adConfig.imageHeight = 3 * 640; 
        adConfig.rewardCount = 5;

        adConfig.rewardName = StringDecoder2.decode(new byte[]{}, 57); 
        adConfig.userId = StringDecoder2.decode(new byte[]{}, 57);

        // A value of 0 selects landscape video, anything else portrait
        adConfig.videoOrientation = ConfigStore.getInstance().getOrientation() == 0 ? MMAdConfig.Orientation.ORIENTATION_HORIZONTAL : MMAdConfig.Orientation.ORIENTATION_VERTICAL;
        // Landscape swaps the pair, so image and view are 1920 wide by 1080 high; portrait keeps
        // them 1080 by 1920.
        if (adConfig.videoOrientation == MMAdConfig.Orientation.ORIENTATION_HORIZONTAL) {
            adConfig.imageHeight = 30 * 36; 
            adConfig.imageWidth = 3 * 640; 
            adConfig.viewWidth = 3 * 640; 
            adConfig.viewHeight = 30 * 36; 
        } else {
            adConfig.imageHeight = 3 * 640; 
            adConfig.imageWidth = 30 * 36; 
            adConfig.viewWidth = 30 * 36; 
            adConfig.viewHeight = 3 * 640; 
        }

        adConfig.setRewardVideoActivity(activity);

        rewardVideoAd.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
                DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 73), logTag + StringDecoder.decode(new byte[]{}, 56));
                // The ad is stored before the request is notified, so a show started from
                // onAdLoaded or onReady already finds it under this id.
                ads.put(request.getId(), ad);

                request.onAdLoaded();
                request.onReady();
            }

            @Override
            public void onRewardVideoAdLoadError(MMAdError error) {
                DebugLog.logWarning(StringDecoder2.decode(new byte[]{}, 5), logTag + StringDecoder2.decode(new byte[]{}, 195) + error.errorCode
                        + StringDecoder.decode(new byte[]{}, 161) + error.externalErrorCode
                        + StringDecoder.decode(new byte[]{}, 255) + error.errorMessage);
                // The SDK error code goes in the third argument; the external code and message are
                // joined into the fourth.
                request.reportLoadError(StringDecoder2.decode(new byte[]{}, 219), "", error.errorCode + "",
                        StringDecoder2.decode(new byte[]{}, 117) + error.externalErrorCode + StringDecoder.decode(new byte[]{}, 87) + error.errorMessage);
            }
        });
    }

    
    /**
     * Returns true for any arguments, including none.
     */
    public boolean isSupported(String... args) {
        return true;
    }

    
    public void showRewardVideoAd(final AdRequest request, ActivityViewBinder binder) {
        MMRewardVideoAd ad = ads.get(request.getId());

        // This uses the fallback activity, not the one fetched during load, so a load can succeed
        // and the show still fail here.
        Activity activity = SdkManager.getInstance().getFallbackActivity();

        if (activity == null) {
            DebugLog.logWarning(StringDecoder.decode(new byte[]{}, 57), logTag + StringDecoder.decode(new byte[]{}, 32));
            request.reportError(StringDecoder.decode(new byte[]{}, 88),
                    StringDecoder.decode(new byte[]{}, 227), "", "");
            return;
        }

        if (ad != null) {
            // Cleared before the listener is attached, so a reward from an earlier show cannot
            // carry over into this one.
            rewardGranted = false;
            ad.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                @Override
                public void onAdError(MMRewardVideoAd ad, MMAdError error) {
                    DebugLog.logWarning(StringDecoder.decode(new byte[]{}, 107), logTag + StringDecoder2.decode(new byte[]{}, 143) + error.errorCode
                            + StringDecoder2.decode(new byte[]{}, 157) + error.externalErrorCode
                            + StringDecoder2.decode(new byte[]{}, 84) + error.errorMessage);
                    request.reportError(StringDecoder.decode(new byte[]{}, 255), "", error.errorCode + "",
                            StringDecoder2.decode(new byte[]{}, 208) + error.externalErrorCode + StringDecoder.decode(new byte[]{}, 178) + error.errorMessage);
                }

                @Override
                public void onAdClosed(MMRewardVideoAd ad) {
                    DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 255), logTag + StringDecoder.decode(new byte[]{}, 67));
                    // closeAd turns the close into either a reward or an error report and finishes
                    // the request.
                    closeAd(request);
                }

                @Override
                public void onAdClicked(MMRewardVideoAd ad) {
                    DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 78), logTag + StringDecoder.decode(new byte[]{}, 168));
                    request.onClicked();
                }

                @Override
                public void onAdShown(MMRewardVideoAd ad) {
                    DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 12), logTag + StringDecoder2.decode(new byte[]{}, 173));
                    request.onShown();

                    // Stats are reported after onShown, so the request is marked shown first.
                    AdStatReporter.reportAdInfo(request);
                }

                @Override
                public void onAdVideoSkipped(MMRewardVideoAd ad) {
                    // A skip leaves rewardGranted unchanged; unless a completion or reward
                    // callback set it, the close is reported as an error.
                    DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 253), logTag + StringDecoder.decode(new byte[]{}, 130));
                }

                @Override
                public void onAdVideoComplete(MMRewardVideoAd ad) {
                    DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 199), logTag + StringDecoder2.decode(new byte[]{}, 182));
                    // Either completion or an explicit reward callback is enough to count as
                    // rewarded.
                    rewardGranted = true;
                }

                @Override
                public void onAdReward(MMRewardVideoAd ad, MMAdReward reward) {
                    DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 164), logTag + StringDecoder.decode(new byte[]{}, 164));
                    rewardGranted = true;
                }
            });
            ad.showAd(activity);
        } else {
            // This covers ids that were never loaded, whose load failed, that closeAd already
            // removed, or that destroyAd set to null.
            DebugLog.logWarning(StringDecoder.decode(new byte[]{}, 157), logTag + StringDecoder2.decode(new byte[]{}, 46));
            request.reportError(StringDecoder.decode(new byte[]{}, 6), StringDecoder2.decode(new byte[]{}, 180), "", "");
        }
    }

    
    /**
     * A null request does nothing; the ad entry then stays in the map.
     */
    public void closeAd(AdRequest request) {
        if (request != null) {
            if (rewardGranted) {
                // Exactly one of reportReward or reportError is sent per close, chosen by the
                // flag.
                request.reportReward();
            } else {
                request.reportError(StringDecoder2.decode(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 206), "", "");
            }

            DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 121), logTag + StringDecoder2.decode(new byte[]{}, 156) + rewardGranted);

            // The request is finished before its ad entry is removed.
            request.finish();

            if (ads != null && ads.size() > 0) {
                Iterator iterator = ads.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    if (((Integer) entry.getKey()).intValue() == request.getId()) {
                        // iterator.remove deletes the entry while iterating without the
                        // ConcurrentModificationException a direct map removal would raise here.
                        iterator.remove();
                    }
                }
            }
        }
    }

    
    /**
     * The key stays mapped to null, so a later show for this id reports the missing-ad error. Any
     * exception, including one from a null request, is swallowed.
     */
    public void destroyAd(AdRequest request) {
        try {
            int id = request.getId();
            MMRewardVideoAd ad = ads.get(id);
            if (ad != null) {
                // The entry is cleared before destroy, so even if destroy throws, the map no
                // longer hands out this ad.
                ads.put(id, null);
                ad.destroy();
            }
        } catch (Exception ignored) {
        }
    }
}
