package com.miui.zeus.mimo.sdk;

import android.view.View;

import app.ad.nativeloader.NativeAdDataHolder;
import app.ad.nativeloader.NativeAdLoader;

/**
 * The MiMo native ad as an app sees it: loads the ad data for an ad slot, then reports exposure and
 * clicks on the app's own view, through the project's {@link NativeAdLoader}.
 */
public class NativeAd {
    public final NativeAdLoader loader = new NativeAdLoader();

    public void load(String tagId, NativeAdLoadListener listener) {
        loader.loadAd(tagId, listener);
    }

    public void registerAdView(View adView, NativeAdInteractionListener listener) {
        loader.registerInteraction(adView, listener);
    }

    public void destroy() {
        loader.release();
    }

    public interface NativeAdLoadListener {
        void onAdLoadSuccess(NativeAdDataHolder adData);

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface NativeAdInteractionListener {
        void onAdShow();

        void onAdClick();
    }
}
