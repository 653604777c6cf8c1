// Stand-in for the Xiaomi ad mediation SDK's splash MMAdSplash: load hands the request to the MiMo
// SplashAd (com.miui.zeus.mimo.sdk, the project's splash loader), which shows it in the container
// the MMAdConfig names, and turns its callbacks into SplashAdInteractionListener's.
package com.xiaomi.ad.mediation.splashad;

import android.app.Activity;

import com.miui.zeus.mimo.sdk.SplashAd;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdSplash {
    static final int ERROR_RENDER = -200;

    private final String tagId;

    public MMAdSplash(Activity activity, String tagId) {
        this.tagId = tagId;
    }

    public void load(MMAdConfig config, final SplashAdInteractionListener listener) {
        new SplashAd().loadAndShow(config.getSplashContainer(), tagId, new SplashAd.SplashAdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                listener.onError(new MMAdError(errorCode, errorMsg));
            }

            @Override
            public void onAdShow() {
                listener.onAdShow();
            }

            @Override
            public void onAdClick() {
                listener.onAdClicked();
            }

            @Override
            public void onAdDismissed() {
                listener.onAdDismissed();
            }

            @Override
            public void onAdRenderFailed() {
                listener.onError(new MMAdError(MMAdSplash.ERROR_RENDER, "render failed"));
            }
        });
    }

    public interface SplashAdInteractionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdShow();

        void onAdSkip();

        void onError(MMAdError error);
    }
}
