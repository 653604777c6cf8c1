/*
 * Loads a splash ad for a slot and displays it only once its image exists as a local file.
 * loadSplashAd records the container and listener, posts a clear of the container, and dispatches
 * a type-1 Entry request. A successful result reaches handleAds, which takes the first ad and lets
 * loadImage check the shared image cache. A cached path shows the ad at once. Otherwise an
 * ImageCallback is registered and a download started; that callback shows the ad or reports error
 * 3000 when its own URL finishes. imageCallback is the state shared with release, which
 * unregisters it. The static helpers forward to instance members.
 */
package app.ad.splash;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.loader.AdRequestListener;
import adsdk.core.common.internal.impl.ad.splash.SplashAdPresenter;
import ad.loader.cache.AdCache;
import ad.loader.cache.DownloadManager2;
import app.ad.dispatch.AdRequestDispatcher;
import app.cache.journal.Entry;
import app.ui.sizing.Logger;
import app.ui.sizing.ThreadHelper;
import app.ad.error.AdErrorInfo;
import lib.common.text.codec.strings.StringDecoder;
import lib.common.text.codec.strings.StringDecoder2;

import java.util.List;

/**
 * 1、处理全缓存 图片类型广告
 * 2、先加载图片，然后通知展示
 * 3、负责展示广告
 */
public class SplashAdLoader {
    /**
     * Draws the ad into container; destroyed in release.
     */
    public SplashAdPresenter nativeLoader; // 负责展示广告

    public SplashAd.SplashAdListener splashListener;
    public ViewGroup container;
    /**
     * Obtained from the AdCache singleton, so it is shared beyond this loader; a registered
     * callback keeps receiving events until it is removed.
     */
    public DownloadManager2 imageCache; // 图片
    /**
     * Holds the listener for a pending image download; both download outcomes for the ad's own URL
     * and release set it back to null.
     */
    public ImageCallback imageCallback;

    public SplashAdLoader() {
        nativeLoader = new SplashAdPresenter();
        imageCache = AdCache.getInstance();
    }

    public void release() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 110), StringDecoder.decode(new byte[]{}, 109));
        if (nativeLoader != null) {
            nativeLoader.destroy();
        }
        // Unregistering before clearing the field stops a pending download from later calling
        // showSplash on a released loader.
        imageCache.removeListener(imageCallback);
        imageCallback = null;
    }

    /**
     * 加载广告
     */
    public void loadSplashAd(ViewGroup container, String slotId, SplashAd.SplashAdListener listener) {
        Logger.debugVarargs(StringDecoder2.decode(new byte[]{}, 44), new Object[]{});
        this.container = container;
        // 先清空
        ThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Removes views left in the container from an earlier splash; this work is posted
                // to the UI thread.
                getContainer(SplashAdLoader.this).removeAllViews();
            }
        });
        splashListener = listener;
        Entry slot = new Entry();
        slot.type = 1;
        slot.key = slotId;
        slot.listener = new AdRequestListener() {
            @Override
            public void onSuccess(final List<BaseAdInfo> list) {
                Logger.debug(StringDecoder2.decode(new byte[]{}, 170), StringDecoder2.decode(new byte[]{}, 31));
                notifyAdsLoaded(SplashAdLoader.this, list);
            }

            @Override
            public void onError(final AdErrorInfo errorInfo) {
                // The code is logged here, and reportError then logs code and message again before
                // notifying the listener.
                String msg = StringDecoder.decode(new byte[]{}, 63) + errorInfo.getErrorCode();
                Logger.error(StringDecoder2.decode(new byte[]{}, 94), msg);
                notifyReportError(SplashAdLoader.this, errorInfo);
            }
        };
        AdRequestDispatcher.getInstance().handle(slot);
    }

    /**
     * Image download failures arrive here through notifyError; the method adds nothing beyond
     * reportError.
     */
    public final void onError(AdErrorInfo errorInfo) {
        reportError(errorInfo);
    }

    public final void reportError(AdErrorInfo errorInfo) {
        String msg = StringDecoder2.decode(new byte[]{}, 189) + errorInfo.getErrorCode() + StringDecoder2.decode(new byte[]{}, 207) + errorInfo.getErrorMessage();
        Logger.error(StringDecoder.decode(new byte[]{}, 57), msg);
        if (splashListener != null) {
            splashListener.onAdLoadFailed(errorInfo.getErrorCode(), errorInfo.getErrorMessage());
        }
    }

    public final void handleAds(final List<BaseAdInfo> list) {
        // A null or empty result reports error 2001 and never touches the image cache.
        if (list == null || list.size() == 0) {
            reportError(new AdErrorInfo(MimoAdError.ERROR_2001));
            return;
        }

        // Only the first ad is used; the rest of the list is ignored.
        final BaseAdInfo ad = list.get(0);

        // 这里是预加载图片
        loadImage(ad);
    }

    public final void loadImage(BaseAdInfo ad) {
        String imageUrl = ad.getAssetImageUrl();
        String localPath = imageCache.getLocalPath(imageUrl);
        // A non-empty local path means the image is already cached, so the ad is shown without a
        // download.
        if (!TextUtils.isEmpty(localPath)) {
            Logger.debugVarargs(StringDecoder2.decode(new byte[]{}, 206), new Object[]{});
            ad.setImgLocalPath(localPath);
            showSplash(ad);
        } else {
            Logger.debugVarargs(StringDecoder2.decode(new byte[]{}, 75), new Object[]{});
            // 注入一个回调
            imageCallback = new ImageCallback(ad);
            imageCache.addListener(imageCallback);
            imageCache.download(imageUrl);
        }
    }

    public final void showSplash(BaseAdInfo ad) {
        // onAdLoaded fires before showAd, so the listener hears that the ad loaded before the
        // presenter displays it.
        if (splashListener != null) {
            splashListener.onAdLoaded();
        }

        nativeLoader.showAd(ad, container, splashListener);
    }

    /**
     * 下载图片的回调
     */
    public class ImageCallback implements DownloadManager2.DownloadListener2 {
        public BaseAdInfo adInfo;

        public ImageCallback(BaseAdInfo ad) {
            adInfo = ad;
        }

        @Override
        public void onSuccess(String url) {
            Logger.debugVarargs(StringDecoder2.decode(new byte[]{}, 70), new Object[]{});
            // The shared cache may report other downloads to this listener; only a URL equal to
            // this ad's image moves on to showing it.
            if (adInfo != null && TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                String imgPath = getImageCache(SplashAdLoader.this).getLocalPath(url);
                adInfo.setImgLocalPath(imgPath);
                notifyShow(SplashAdLoader.this, adInfo);
                // Once the ad is shown, the listener is removed and the field cleared, so later
                // downloads do not reach it.
                getImageCache(SplashAdLoader.this).removeListener(this);
                setImageCallback(SplashAdLoader.this, null);
            }
        }

        @Override
        public void onError(String url) {
            String msg = StringDecoder.decode(new byte[]{}, 169) + url;
            Logger.error(StringDecoder2.decode(new byte[]{}, 94), msg);
            // Failures for other URLs are only logged; a matching failure reports 3000 and
            // unregisters the callback like the success path.
            if (adInfo != null && TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                notifyError(SplashAdLoader.this, new AdErrorInfo(MimoAdError.ERROR_3000));
                getImageCache(SplashAdLoader.this).removeListener(this);
                setImageCallback(SplashAdLoader.this, null);
            }
        }
    }

    /**
     * These static helpers only read, write or forward to instance members, and are what the
     * anonymous and inner callbacks call.
     */
    public static DownloadManager2 getImageCache(SplashAdLoader splashAdLoader) {
        return splashAdLoader.imageCache;
    }

    public static ImageCallback setImageCallback(SplashAdLoader splashAdLoader, ImageCallback imageCallback) {
        splashAdLoader.imageCallback = imageCallback;
        return imageCallback;
    }

    public static ViewGroup getContainer(SplashAdLoader splashAdLoader) {
        return splashAdLoader.container;
    }

    public static void notifyAdsLoaded(SplashAdLoader splashAdLoader, List<BaseAdInfo> list) {
        splashAdLoader.handleAds(list);
    }

    public static void notifyShow(SplashAdLoader splashAdLoader, BaseAdInfo baseAdInfo) {
        splashAdLoader.showSplash(baseAdInfo);
    }

    public static void notifyReportError(SplashAdLoader splashAdLoader, AdErrorInfo adErrorInfo) {
        splashAdLoader.reportError(adErrorInfo);
    }

    public static void notifyError(SplashAdLoader splashAdLoader, AdErrorInfo adErrorInfo) {
        splashAdLoader.onError(adErrorInfo);
    }
}
