package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import feed.ad.cache.FeedAdCacheLoader;

/**
 * The MiMo feed ad as an app sees it: loads an ad and its image/video for an ad slot and shows it in a
 * container, through the project's {@link FeedAdCacheLoader}.
 */
public class FeedAd {
    public final FeedAdCacheLoader loader = new FeedAdCacheLoader();

    public void load(String tagId, FeedLoadListener listener) {
        loader.loadAd(tagId, listener);
    }

    public void showAd(Activity activity, ViewGroup container, FeedInteractionListener listener) {
        loader.showAd(activity, container, listener);
    }

    public View getAdView() {
        return loader.getAdView();
    }

    public void destroy() {
        loader.release();
    }

    public interface FeedLoadListener {
        void onAdRequestSuccess();

        void onAdResourceCached();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface FeedInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();

        void onRenderFail(int errorCode, String errorMsg);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();
    }
}
