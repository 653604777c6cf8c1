/*
 * Loads and shows a rewarded video for a placement and tells a ResultCallback whether the reward
 * was earned. showRewardedAd creates a RewardVideoAd on the UI thread; once it loads, the ad is
 * shown on the current activity with a RewardListener. A load failure, a missing activity, an ad
 * failure and a dismissal each end in finish, with true only when onReward came before the
 * dismissal.
 */
package adsdk;

import android.app.Activity;

import com.miui.zeus.mimo.sdk.RewardVideoAd;

import adsdk.callback.ResultCallback;
import app.lifecycle.CurrentActivity;
import app.ui.sizing.SdkContext;
import app.ui.sizing.ThreadHelper;
import app.ui.sizing.units.NetworkUtils;

/**
 * Plays a rewarded video for the Unity Ads replacement: loads the placement's ad through the MiMo
 * reward loader, shows it on the current activity, and tells the callback whether the reward was
 * earned once the ad ends (or fails).
 */
public final class RewardAdBridge {

    private RewardAdBridge() {
    }

    public static void showRewardedAd(final ResultCallback callback, final String placementId) {
        ThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final RewardVideoAd ad = new RewardVideoAd();
                // onAdRequestSuccess does nothing; only a completed load or a load failure moves
                // the flow on.
                ad.loadAd(placementId, new RewardVideoAd.RewardVideoLoadListener() {
                    @Override
                    public void onAdRequestSuccess() {
                    }

                    @Override
                    public void onAdLoadSuccess() {
                        Activity activity = CurrentActivity.getInstance().get();
                        // With no current activity the loaded ad is not shown and the callback
                        // gets false.
                        if (activity == null) {
                            finish(callback, false, placementId);
                            return;
                        }
                        ad.showAd(activity, new RewardListener(callback, placementId));
                    }

                    @Override
                    public void onAdLoadFailed(int errorCode, String errorMsg) {
                        finish(callback, false, placementId);
                    }
                });
            }
        });
    }

    /**
     * Network state is read from the SDK's stored context.
     */
    public static boolean isNetworkAvailable() {
        return NetworkUtils.checkNetState(SdkContext.getContext());
    }

    /**
     * A null callback is ignored; otherwise it gets the result together with the placement id.
     */
    public static void finish(ResultCallback callback, boolean completed, String placementId) {
        if (callback != null) {
            callback.onReward(completed, placementId);
        }
    }

    // Keeps whether the reward was earned and reports it when the ad goes away.
    public static class RewardListener implements RewardVideoAd.RewardVideoInteractionListener {
        public final ResultCallback callback;
        public final String placementId;
        /**
         * Set by onReward and read at dismissal; a failed ad reports false whatever its value.
         */
        public boolean rewarded;

        public RewardListener(ResultCallback callback, String placementId) {
            this.callback = callback;
            this.placementId = placementId;
        }

        @Override
        public void onAdPresent() {
        }

        @Override
        public void onAdClick() {
        }

        @Override
        public void onAdDismissed() {
            // The result is delivered only at dismissal, so a reward granted earlier in playback
            // counts.
            finish(callback, rewarded, placementId);
        }

        @Override
        public void onAdFailed(String message) {
            // A failure always reports false, even after onReward.
            finish(callback, false, placementId);
        }

        @Override
        public void onVideoComplete() {
        }

        @Override
        public void onReward() {
            rewarded = true;
        }
    }
}
