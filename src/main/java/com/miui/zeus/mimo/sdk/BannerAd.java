package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.view.ViewGroup;

import ads.banner.BannerAdController;

/**
 * The MiMo banner ad as an app sees it: loads a banner for an ad slot, shows it in a container and
 * refreshes it, through the project's {@link BannerAdController}.
 */
public class BannerAd {
    public final BannerAdController controller = new BannerAdController();

    public void loadAd(String tagId, BannerLoadListener listener) {
        controller.loadAd(tagId, listener);
    }

    public void showAd(Activity activity, ViewGroup container, float scale, BannerInteractionListener listener) {
        controller.showAd(activity, container, scale, listener);
    }

    public void destroy() {
        controller.destroy();
    }

    public interface BannerLoadListener {
        void onBannerAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface BannerInteractionListener {
        void onAdClick();

        void onAdShow();

        void onAdDismiss();

        void onRenderFail(int errorCode, String errorMsg);

        void onRenderSuccess();
    }
}
