// Stand-in for the Xiaomi ad mediation SDK's loaded banner MMBannerAd: show puts the MiMo banner
// in the container and activity the request's MMAdConfig names, and turns the MiMo callbacks into
// AdBannerActionListener's.
package com.xiaomi.ad.mediation.bannermimo;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.xiaomi.ad.mediation.MMAdConfig;

public class MMBannerAd {
    private final BannerAd bannerAd;
    private final MMAdConfig config;

    MMBannerAd(BannerAd bannerAd, MMAdConfig config) {
        this.bannerAd = bannerAd;
        this.config = config;
    }

    /**
     * This stub always passes a fixed scale of 1.0 to MiMo and drops its render-success callback,
     * so the listener hears only click, show, dismiss and render failure.
     */
    public void show(final AdBannerActionListener listener) {
        bannerAd.showAd(config.getBannerActivity(), config.getBannerContainer(), 1.0f,
                new BannerAd.BannerInteractionListener() {
                    @Override
                    public void onAdClick() {
                        listener.onAdClicked();
                    }

                    @Override
                    public void onAdShow() {
                        listener.onAdShow();
                    }

                    @Override
                    public void onAdDismiss() {
                        listener.onAdDismissed();
                    }

                    @Override
                    public void onRenderFail(int errorCode, String errorMsg) {
                        listener.onAdRenderFail(errorCode, errorMsg);
                    }

                    @Override
                    public void onRenderSuccess() {
                    }
                });
    }

    public interface AdBannerActionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int errorCode, String errorMsg);

        void onAdShow();
    }
}
