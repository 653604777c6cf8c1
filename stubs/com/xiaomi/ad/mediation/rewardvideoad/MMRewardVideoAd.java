// Stand-in for the Xiaomi ad mediation SDK's loaded reward video MMRewardVideoAd: showAd plays the
// MiMo reward video in its activity and turns the MiMo callbacks into the interaction listener's.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.xiaomi.ad.mediation.MMAdError;

public class MMRewardVideoAd {
    static final int ERROR_SHOW = -300;

    private final RewardVideoAd rewardVideoAd;
    private RewardVideoAdInteractionListener listener;

    MMRewardVideoAd(RewardVideoAd rewardVideoAd) {
        this.rewardVideoAd = rewardVideoAd;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * This stub never calls onAdVideoSkipped. A MiMo failure carries only a message, so it becomes
     * an MMAdError with the fixed code ERROR_SHOW, and each reward gets a new, empty MMAdReward.
     */
    public void showAd(Activity activity) {
        rewardVideoAd.showAd(activity, new RewardVideoAd.RewardVideoInteractionListener() {
            @Override
            public void onAdPresent() {
                if (listener != null) {
                    listener.onAdShown(MMRewardVideoAd.this);
                }
            }

            @Override
            public void onAdClick() {
                if (listener != null) {
                    listener.onAdClicked(MMRewardVideoAd.this);
                }
            }

            @Override
            public void onAdDismissed() {
                if (listener != null) {
                    listener.onAdClosed(MMRewardVideoAd.this);
                }
            }

            @Override
            public void onAdFailed(String message) {
                if (listener != null) {
                    listener.onAdError(MMRewardVideoAd.this, new MMAdError(ERROR_SHOW, message));
                }
            }

            @Override
            public void onVideoComplete() {
                if (listener != null) {
                    listener.onAdVideoComplete(MMRewardVideoAd.this);
                }
            }

            @Override
            public void onReward() {
                if (listener != null) {
                    listener.onAdReward(MMRewardVideoAd.this, new MMAdReward());
                }
            }
        });
    }

    public void destroy() {
        rewardVideoAd.destroy();
    }

    public interface RewardVideoAdInteractionListener {
        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdShown(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);
    }
}
