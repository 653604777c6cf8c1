package com.miui.zeus.mimo.sdk;

import android.app.Activity;

import app.ad.interstitial.InterstitialAdLoader;

/**
 * The MiMo interstitial ad as an app sees it: loads an ad and its images/video for an ad slot and shows
 * it over an activity, through the project's {@link InterstitialAdLoader}.
 */
public class InterstitialAd {
    public final InterstitialAdLoader loader = new InterstitialAdLoader();

    public void loadAd(String tagId, InterstitialAdLoadListener listener) {
        loader.loadAd(tagId, listener);
    }

    public void show(Activity activity, InterstitialAdInteractionListener listener) {
        loader.show(activity, listener);
    }

    public void destroy() {
        loader.destroy();
    }

    public interface InterstitialAdLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface InterstitialAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();
    }
}
