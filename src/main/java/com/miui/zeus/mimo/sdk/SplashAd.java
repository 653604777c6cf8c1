package com.miui.zeus.mimo.sdk;

import android.view.ViewGroup;

import app.ad.splash.SplashAdLoader;

/**
 * The MiMo splash ad as an app sees it: loads an ad for an ad slot and shows it in a container as soon
 * as its image is ready, through the project's {@link SplashAdLoader}.
 */
public class SplashAd {
    public final SplashAdLoader loader = new SplashAdLoader();

    public void loadAndShow(ViewGroup container, String tagId, SplashAdListener listener) {
        loader.loadSplashAd(container, tagId, listener);
    }

    public void destroy() {
        loader.release();
    }

    public interface SplashAdListener {
        void onAdLoaded();

        void onAdLoadFailed(int errorCode, String errorMsg);

        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdRenderFailed();
    }
}
