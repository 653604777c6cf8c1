// Stand-in for the Xiaomi ad mediation SDK's loaded template ad MMTemplateAd: showAd renders the
// MiMo template in the container the request's MMAdConfig names, and turns the MiMo callbacks
// into TemplateAdInteractionListener's.
package com.xiaomi.ad.mediation.template;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.xiaomi.ad.mediation.MMAdConfig;

public class MMTemplateAd {
    private final TemplateAd templateAd;
    private final MMAdConfig config;

    MMTemplateAd(TemplateAd templateAd, MMAdConfig config) {
        this.templateAd = templateAd;
        this.config = config;
    }

    /**
     * This stub has no load event of its own: onAdLoaded fires just before onAdShow. MiMo's render
     * error code and message are dropped, and onError never fires.
     */
    public void showAd(final TemplateAdInteractionListener listener) {
        templateAd.show(config.getTemplateContainer(), new TemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdShow() {
                listener.onAdLoaded();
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
            public void onAdRenderFailed(int errorCode, String errorMsg) {
                listener.onAdRenderFailed();
            }
        });
    }

    public void destroy() {
        templateAd.destroy();
    }

    public interface TemplateAdInteractionListener {
        void onAdLoaded();

        void onAdRenderFailed();

        void onAdShow();

        void onAdDismissed();

        void onAdClicked();

        void onError(com.xiaomi.ad.mediation.MMAdError error);
    }
}
