// Stand-in for the Xiaomi ad mediation SDK's loaded interstitial MMFullScreenInterstitialAd:
// showAd shows the MiMo interstitial over the activity and turns its callbacks into the
// interaction listener's.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;

import com.miui.zeus.mimo.sdk.InterstitialAd;

public class MMFullScreenInterstitialAd {
    private final InterstitialAd interstitialAd;
    private FullScreenInterstitialAdInteractionListener listener;

    MMFullScreenInterstitialAd(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * This stub passes on only show, click and close, each only if a listener was set before MiMo
     * calls back; onAdVideoComplete, onAdVideoSkipped and onAdRenderFail, though declared below,
     * never fire here.
     */
    public void showAd(Activity activity) {
        interstitialAd.show(activity, new InterstitialAd.InterstitialAdInteractionListener() {
            @Override
            public void onAdShow() {
                if (listener != null) {
                    listener.onAdShown(MMFullScreenInterstitialAd.this);
                }
            }

            @Override
            public void onAdClick() {
                if (listener != null) {
                    listener.onAdClicked(MMFullScreenInterstitialAd.this);
                }
            }

            @Override
            public void onAdClosed() {
                if (listener != null) {
                    listener.onAdClosed(MMFullScreenInterstitialAd.this);
                }
            }
        });
    }

    public void onDestroy() {
        interstitialAd.destroy();
    }

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String msg);
    }
}
