/*
 * Requests a feed ad for a tag id through the shared request dispatcher and keeps the first ad
 * returned. For that ad it makes sure the image is in the shared resource cache, and the video too
 * for video ads, before reporting the ad as cached. Two readiness flags track the assets: each is
 * set at once when the asset is absent or already stored locally, or later by the inner download
 * listener. finishIfReady reports the cached callback once both flags are true. Callers run loadAd
 * first, then showAd, getAdView and setMuted act on the stored ad through the holder, and release
 * destroys it.
 */
package feed.ad.cache;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.loader.AdRequestListener;
import ad.loader.cache.AdCache;
import ad.loader.cache.DownloadManager2;
import app.ad.dispatch.AdRequestDispatcher;
import app.ad.error.AdErrorInfo;
import app.cache.journal.Entry;
import app.ui.sizing.Logger;
import app.ui.sizing.ThreadHelper;
import text.codec.StringDecoder;
import text.codec.StringDecoder2;

import java.util.List;

public class FeedAdCacheLoader {
    /**
     * Created lazily by cacheResource and registered with resourceCache. It is cleared once all
     * assets are ready or a download for this ad fails, so a later download registers a fresh one.
     */
    public CacheListener cacheListener;
    public DownloadManager2 resourceCache;
    /**
     * Set by cacheAssets or by CacheListener; this flag and videoReady must both be true before
     * onAdResourceCached is reported.
     */
    public boolean imageReady = false;
    public boolean videoReady = false;
    public FeedAdHolder controller;
    public FeedAd.FeedLoadListener loadListener;
    public BaseAdInfo adInfo;

    public FeedAdCacheLoader() {
        this.resourceCache = AdCache.getInstance();
        this.controller = new FeedAdHolder();
    }

    /**
     * Resets both flags so state left from an earlier load cannot trigger the cached callback
     * early. A type 1 entry keyed by the tag id goes to the dispatcher. Its listener reports a
     * null or empty result as ERROR_2001 and otherwise passes on the first ad.
     */
    public void loadAd(String tagId, FeedAd.FeedLoadListener feedLoadListener) {
        Logger.debugVarargs(StringDecoder.decode(new byte[]{}, 166), new Object[0]);
        this.loadListener = feedLoadListener;
        this.imageReady = false;
        this.videoReady = false;
        Entry entry = new Entry();
        entry.type = 1;
        entry.key = tagId;
        entry.listener = new AdRequestListener() {
            @Override // ad.loader.AdRequestListener
            public void onSuccess(List<BaseAdInfo> list) {
                if (list == null || list.size() == 0) {
                    notifyLoadFailed(new AdErrorInfo(MimoAdError.ERROR_2001));
                    return;
                }
                Logger.debug(StringDecoder2.decode(new byte[]{}, 1), StringDecoder.decode(new byte[]{}, 188));
                handleAdLoaded(list.get(0));
            }

            @Override // ad.loader.AdRequestListener
            public void onError(AdErrorInfo adErrorInfo) {
                Logger.error(StringDecoder2.decode(new byte[]{}, 170), StringDecoder2.decode(new byte[]{}, 70) + adErrorInfo.getErrorCode());
                notifyLoadFailed(adErrorInfo);
            }
        };
        AdRequestDispatcher.getInstance().handle(entry);
    }

    /**
     * Request success is reported before asset caching starts, so onAdRequestSuccess comes before
     * onAdResourceCached or a download failure for the same ad.
     */
    public final void handleAdLoaded(BaseAdInfo baseAdInfo) {
        this.adInfo = baseAdInfo;
        notifyRequestSuccess();
        cacheAssets(baseAdInfo);
    }

    /** Uses cached image/video files when present, otherwise starts their download. */
    public final void cacheAssets(BaseAdInfo baseAdInfo) {
        // A missing image URL counts as ready, and so does a non-video ad below. For example, a
        // video ad with its image cached but not its video gets imageReady true and videoReady
        // false. The video download starts, and finishIfReady does nothing until CacheListener
        // sees that URL succeed.
        String assetImageUrl = baseAdInfo.getAssetImageUrl();
        if (!TextUtils.isEmpty(assetImageUrl)) {
            String localPath = this.resourceCache.getLocalPath(assetImageUrl);
            if (TextUtils.isEmpty(localPath)) {
                Logger.debugVarargs(StringDecoder.decode(new byte[]{}, 43), new Object[0]);
                cacheResource(assetImageUrl);
            } else {
                Logger.debugVarargs(StringDecoder.decode(new byte[]{}, 199), new Object[0]);
                baseAdInfo.setImgLocalPath(localPath);
                this.imageReady = true;
            }
        } else {
            this.imageReady = true;
        }
        if (baseAdInfo.isVideoAd()) {
            String videoUrl = baseAdInfo.getVideoUrl();
            String videoLocalPath = this.resourceCache.getLocalPath(videoUrl);
            if (TextUtils.isEmpty(videoLocalPath)) {
                Logger.debugVarargs(StringDecoder.decode(new byte[]{}, 77), new Object[0]);
                cacheResource(videoUrl);
            } else {
                Logger.debugVarargs(StringDecoder.decode(new byte[]{}, 95), new Object[0]);
                baseAdInfo.setVideoLocalPath(videoLocalPath);
                this.videoReady = true;
            }
        } else {
            this.videoReady = true;
        }
        // Covers the case where both assets were already local or absent, so no download callback
        // will follow.
        finishIfReady();
    }

    public final void finishIfReady() {
        if (this.imageReady && this.videoReady) {
            postResourceCached();
            // Detaching the listener stops later downloads on the shared cache from touching this
            // loader's flags.
            this.resourceCache.removeListener(this.cacheListener);
            this.cacheListener = null;
        }
    }

    public final void postResourceCached() {
        // The cached callback is posted to the UI thread, whichever thread reached finishIfReady.
        ThreadHelper.runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                notifyResourceCached();
            }
        });
    }

    public final void notifyResourceCached() {
        if (this.loadListener != null) {
            this.loadListener.onAdResourceCached();
        }
    }

    public void showAd(Activity activity, ViewGroup viewGroup, FeedAd.FeedInteractionListener feedInteractionListener) {
        // Uses the ad stored by the last successful request; adInfo stays null until then.
        this.controller.show(activity, viewGroup, this.adInfo, feedInteractionListener);
    }

    public View getAdView() {
        if (this.controller != null) {
            return this.controller.bindAd(this.adInfo);
        }
        return null;
    }

    public void release() {
        if (this.controller != null) {
            this.controller.destroy();
        }
    }

    public final void notifyRequestSuccess() {
        if (this.loadListener != null) {
            this.loadListener.onAdRequestSuccess();
        }
    }

    public void setMuted(boolean muted) {
        this.controller.setVideoMute2(muted);
    }

    /**
     * One listener serves both the image and the video download. It is registered only on the
     * first call, so a video download that follows an image download does not add a second
     * listener.
     */
    public final void cacheResource(String url) {
        if (this.cacheListener == null) {
            this.cacheListener = new CacheListener();
            this.resourceCache.addListener(this.cacheListener);
        }
        this.resourceCache.download(url);
    }

    public class CacheListener implements DownloadManager2.DownloadListener2 {
        public CacheListener() {
        }

        @Override // ad.loader.cache.DownloadManager2.DownloadListener2
        public void onSuccess(String url) {
            Logger.debugVarargs(StringDecoder2.decode(new byte[]{}, 199), new Object[0]);
            if (adInfo != null) {
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    imageReady = true;
                    adInfo.setImgLocalPath(resourceCache.getLocalPath(url));
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoReady = true;
                    adInfo.setVideoLocalPath(resourceCache.getLocalPath(url));
                }
            }
            finishIfReady();
        }

        @Override // ad.loader.cache.DownloadManager2.DownloadListener2
        public void onError(String url) {
            // Only a failure for one of this ad's URLs ends the load. It is reported as ERROR_3000
            // on the UI thread, and the listener is detached from the cache.
            Logger.error(StringDecoder2.decode(new byte[]{}, 87), StringDecoder.decode(new byte[]{}, 82) + url);
            if (adInfo != null && (TextUtils.equals(url, adInfo.getAssetImageUrl()) || TextUtils.equals(url, adInfo.getVideoUrl()))) {
                FeedAdCacheLoader.this.postFailure(new AdErrorInfo(MimoAdError.ERROR_3000));
                resourceCache.removeListener(this);
                cacheListener = null;
            }
        }
    }

    public final void postFailure(AdErrorInfo adErrorInfo) {
        ThreadHelper.runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                notifyLoadFailed(adErrorInfo);
            }
        });
    }

    /**
     * Unlike postFailure, this calls the listener on the current thread; request errors and empty
     * results arrive here directly.
     */
    public final void notifyLoadFailed(AdErrorInfo adErrorInfo) {
        if (this.loadListener != null) {
            this.loadListener.onAdLoadFailed(adErrorInfo.getErrorCode(), adErrorInfo.getErrorMessage());
        }
    }
}
