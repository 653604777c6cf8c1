package com.miui.zeus.mimo.sdk;

import android.app.Activity;

import ad.reward.video.loader.RewardVideoLoader;

/**
 * The MiMo rewarded video ad as an app sees it: loads an ad and its video for an ad slot and plays it in
 * the reward activity, through the project's {@link RewardVideoLoader}.
 */
public class RewardVideoAd {
    public final RewardVideoLoader loader = new RewardVideoLoader();

    public void loadAd(String tagId, RewardVideoLoadListener listener) {
        loader.loadAd(tagId, listener);
    }

    public void showAd(Activity activity, RewardVideoInteractionListener listener) {
        loader.showAd(activity, listener);
    }

    public void destroy() {
        loader.cancelAd();
    }

    public interface RewardVideoLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface RewardVideoInteractionListener {
        void onAdPresent();

        void onAdClick();

        void onAdDismissed();

        void onAdFailed(String message);

        void onVideoComplete();

        void onReward();
    }
}
