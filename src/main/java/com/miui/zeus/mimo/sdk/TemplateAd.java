package com.miui.zeus.mimo.sdk;

import android.view.ViewGroup;

import ads.template.loader.TemplateAdLoader;

/**
 * The MiMo template (H5) ad as an app sees it: loads an ad for an ad slot and renders its H5
 * template in a container, through the project's {@link TemplateAdLoader}.
 */
public class TemplateAd {
    public final TemplateAdLoader loader = new TemplateAdLoader();

    public void load(String tagId, TemplateAdLoadListener listener) {
        loader.loadAd(tagId, listener);
    }

    public void show(ViewGroup container, TemplateAdInteractionListener listener) {
        loader.showAd(container, listener);
    }

    public void destroy() {
        loader.destroy();
    }

    public interface TemplateAdLoadListener {
        void onAdLoaded();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface TemplateAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdRenderFailed(int errorCode, String errorMsg);
    }
}
