// Stand-in for the Xiaomi ad mediation SDK's interstitial loader MMAdFullScreenInterstitial: load
// hands the request to the MiMo InterstitialAd (com.miui.zeus.mimo.sdk, the project's interstitial
// loader) and turns its callbacks into FullScreenInterstitialAdListener's.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdFullScreenInterstitial {
    private final String tagId;

    public MMAdFullScreenInterstitial(Context context, String tagId) {
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    /**
     * This stub ignores the config and drops MiMo's request-success callback, so the listener
     * hears only load success or failure.
     */
    public void load(MMAdConfig config, final FullScreenInterstitialAdListener listener) {
        final InterstitialAd interstitialAd = new InterstitialAd();
        interstitialAd.loadAd(tagId, new InterstitialAd.InterstitialAdLoadListener() {
            @Override
            public void onAdRequestSuccess() {
            }

            @Override
            public void onAdLoadSuccess() {
                listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd(interstitialAd));
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                listener.onFullScreenInterstitialAdLoadError(new MMAdError(errorCode, errorMsg));
            }
        });
    }

    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoadError(MMAdError error);

        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);
    }
}
