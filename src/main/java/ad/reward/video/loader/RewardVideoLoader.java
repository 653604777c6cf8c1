/*
 * Requests a rewarded-video ad for a position, pre-downloads its image, icon, optional app
 * screenshots and video through a shared downloader, then reports load success or failure to the
 * SDK listener and can later launch the player activity. loadAd resets four readiness flags and
 * hands a request entry to the dispatcher. The first ad of the result is processed on a scheduler
 * thread, cached by id and passed to bindAdInfo. bindAdInfo marks each asset ready at once when it
 * is absent or already cached, and starts a download otherwise. One AssetDownloadListener flips
 * the matching flag as each URL finishes, and tryFinishLoad posts success once all four flags are
 * true. showAd reads adInfo, so it does nothing until a load has bound an ad.
 */
package ad.reward.video.loader;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.ad.reward.RewardTemplateType;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivityNew;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.loader.AdRequestListener;
import ad.loader.cache.AdCache;
import ad.loader.cache.DownloadManager2;
import app.ad.dispatch.AdRequestDispatcher;
import app.cache.journal.Entry;
import app.ad.error.AdErrorInfo;
import app.lifecycle.AdInfoCache;
import app.ui.sizing.AdSourceParam;
import app.ui.sizing.Logger;
import app.ui.sizing.ThreadHelper;
import app.ui.sizing.ThreadPools;
import adsdk.lib.core.engine.internal.util.io.FileIo;
import codec.text.StringDecoder;
import codec.text.StringDecoder2;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 激励视频Loader:
 * 1、拉取广告
 * 2、提前缓存广告的图片，视频资源
 * 3、显示广告
 */

public class RewardVideoLoader {

    /**
     * Set by RewardTemplateType.typeOf in processAdList before bindAdInfo runs; bindAdInfo reads
     * it to decide whether the icon and screenshots are downloaded.
     */
    public RewardTemplateType templateType;
    /**
     * The AdCache singleton; an empty result from getLocalPath is treated as not cached and
     * triggers a download.
     */
    public DownloadManager2 downloader;
    public BaseAdInfo adInfo;
    /**
     * Rebuilt by buildIntent on every showAd call.
     */
    public Intent intent;
    /**
     * Receives onAdRequestSuccess, onAdLoadSuccess and onAdLoadFailed, and is the target of the
     * reflective call in invokeDspWeightCallback.
     */
    public RewardVideoAd.RewardVideoLoadListener loadListener;

    /**
     * 是否下载好了
     */
    public boolean imageReady = false;

    /**
     * All four readiness flags must be true for tryFinishLoad to finish; loadAd resets them, and
     * bindAdInfo sets each one early when its asset is missing or cached.
     */
    public boolean videoReady = false;
    public boolean iconReady = false;
    public boolean screenshotsReady = false;

    /**
     * Per queued screenshot URL, true once its download has finished either way (onError also
     * stores true), so isAllDownloaded means none is still in flight.
     */
    public final Map<String, Boolean> downloadStatus = new HashMap<>();

    /**
     * Per queued screenshot URL, true only when its download succeeded; hasAnyDownloaded reads it.
     */
    public final Map<String, Boolean> pendingDownloads = new HashMap<>();
    /**
     * Created lazily by downloadUrl and registered with the downloader; set back to null when a
     * load completes or fails, so the next download registers a fresh one.
     */
    public AssetDownloadListener downloadListener;
    /**
     * Screenshot URL to local path, for screenshots already cached or downloaded; handed to adInfo
     * as a whole map.
     */
    public final Map<String, String> screenshotPaths = new HashMap<>();

    public RewardVideoLoader() {
        this.downloader = AdCache.getInstance();
    }

    /**
     * Flags are reset before the request so readiness left over from an earlier ad cannot complete
     * this load early. The entry carries type 1 and the position id, and its callbacks route to
     * processAdList or notifyLoadFailed.
     */
    public void loadAd(String positionId, RewardVideoAd.RewardVideoLoadListener listener) {
        this.loadListener = listener;
        imageReady = false;
        videoReady = false;
        iconReady = false;
        screenshotsReady = false;

        Entry entry = new Entry();
        entry.type = 1;
        entry.key = positionId;
        entry.listener = new AdRequestListener() {
            @Override
            public void onSuccess(List<BaseAdInfo> result) {
                processAdList(result);
            }

            @Override
            public void onError(AdErrorInfo error) {
                notifyLoadFailed(error);
            }
        };
        AdRequestDispatcher.getInstance().handle(entry);
    }

    /**
     * Work moves to ThreadPools.scheduler; a failure here calls notifyLoadFailed directly on that
     * thread rather than through postLoadError.
     */
    public final void processAdList(final List<BaseAdInfo> adInfos) {
        ThreadPools.scheduler.submit(new Runnable() {
            @Override
            public void run() {
                // A null or empty list, or a null first element, both fail with ERROR_2001; any
                // ads after the first are ignored.
                if (adInfos == null || adInfos.size() == 0) {
                    notifyLoadFailed(new AdErrorInfo(MimoAdError.ERROR_2001));
                    return;
                }

                BaseAdInfo adInfo = adInfos.get(0);

                if (null == adInfo) {
                    notifyLoadFailed(new AdErrorInfo(MimoAdError.ERROR_2001));
                    return;
                }

                // Reports that the request succeeded; the load itself is only reported after the
                // assets are ready.
                if (loadListener != null) {
                    Logger.debug(StringDecoder2.decode(new byte[]{}, 73), StringDecoder2.decode(new byte[]{}, 60));
                    loadListener.onAdRequestSuccess();
                }

                // templateType must be assigned before bindAdInfo reads it; the ad is cached under
                // the same id that buildIntent later puts in the intent.
                templateType = RewardTemplateType.typeOf(adInfo);
                AdInfoCache.put(adInfo.getId(), adInfo);
                invokeDspWeightCallback(adInfo);
                bindAdInfo(adInfo);
            }
        });
    }

    /**
     * Runs only when the ad carries a DSP weight and the listener's class string contains a given
     * name. It looks up a class by name and a public method on it taking a JSONArray, then calls
     * that method on the listener with the weight. Any exception is logged and swallowed, so this
     * step never stops the load.
     */
    public final void invokeDspWeightCallback(BaseAdInfo adInfo) {

        if (adInfo.getDspWeight() == null) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 220), StringDecoder.decode(new byte[]{}, 13));
            return;
        }

        try {
            // A null loadListener throws here and lands in the catch below.
            final String loadListenerName = loadListener.getClass().toString();
            final String targetClazz = StringDecoder.decode(new byte[]{}, 194);
            if (!loadListenerName.contains(targetClazz)) {
                return;
            }
            Class listenerClazz = Class.forName(
                    StringDecoder.decode(new byte[]{}, 44)
            );
            Method method = listenerClazz.getMethod(
                    StringDecoder.decode(new byte[]{}, 74),
                    JSONArray.class
            );
            // 设置可访问(即使非public也能访问)
            method.setAccessible(true);
            // 传递的参数
            method.invoke(loadListener, new Object[]{adInfo.getDspWeight()});
        } catch (Exception e) {
            Logger.debugWithThrowable(StringDecoder2.decode(new byte[]{}, 249), StringDecoder2.decode(new byte[]{}, 148), e);
        }
    }

    /**
     * 缓存素材并通知加载结果
     */
    public final void bindAdInfo(BaseAdInfo adInfo) {
        // Stored first because the download callbacks compare each finished URL against this ad's
        // URLs.
        this.adInfo = adInfo;

        // 2. 下载图片
        String imageUrl = adInfo.getAssetImageUrl();
        // An empty image URL counts as ready; a cached path is applied directly; otherwise
        // readiness waits for the download callback.
        if (!TextUtils.isEmpty(imageUrl)) {
            String localPath = downloader.getLocalPath(imageUrl);
            if (TextUtils.isEmpty(localPath)) {
                Logger.debugVarargs(StringDecoder2.decode(new byte[]{}, 210));
                downloadUrl(imageUrl);
            } else {
                Logger.debugVarargs(StringDecoder2.decode(new byte[]{}, 203));
                adInfo.setImgLocalPath(localPath);
                imageReady = true;
            }
        } else {
            imageReady = true; // 没有图也算完成
        }

        // The icon is skipped only when both hold: the template type passes isValidOrientation and
        // the template does not need the app icon.
        if (AdSourceParam.isValidOrientation(this.adInfo.getTemplateType()) && !templateType.isNeedDownloadAppIconResource()) {
            iconReady = true;
        }else {
            // 3. 下载icon
            String iconUrl = adInfo.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                String localPath = downloader.getLocalPath(iconUrl);
                if (TextUtils.isEmpty(localPath)) {
                    Logger.debugVarargs(StringDecoder2.decode(new byte[]{}, 186));
                    downloadUrl(iconUrl);
                } else {
                    Logger.debugVarargs(StringDecoder2.decode(new byte[]{}, 29));
                    adInfo.setIconLocalPath(localPath);
                    iconReady = true;
                }
            } else {
                iconReady = true; // 没有图也算完成
            }
        }

        // Screenshots are fetched only for the TEMPLATE_6 variants with a valid orientation; the
        // maps are cleared so a previous ad's entries do not count.
        if (AdSourceParam.isValidOrientation(this.adInfo.getTemplateType()) && (templateType == RewardTemplateType.TEMPLATE_6 || templateType == RewardTemplateType.TEMPLATE_6_HORIZONTAL)) {
            pendingDownloads.clear();
            downloadStatus.clear();
            screenshotPaths.clear();

            // Example: three URLs, one cached and two not, give one path in screenshotPaths and
            // two false entries in downloadStatus, so screenshotsReady waits for both callbacks.
            // If all are cached, downloadStatus stays empty and isAllDownloaded is true at once.
            for (String url : adInfo.getAppScreenshotUrls()) {
                // Empty URLs are neither downloaded nor counted.
                if (TextUtils.isEmpty(url)) continue;

                String local = downloader.getLocalPath(url);
                if (!TextUtils.isEmpty(local)) {
                    Logger.debugVarargs(StringDecoder.decode(new byte[]{}, 183));
                    screenshotPaths.put(url, local);
                } else {
                    pendingDownloads.put(url, false);
                    downloadStatus.put(url, false);
                    Logger.debugVarargs(StringDecoder2.decode(new byte[]{}, 7));
                    downloadUrl(url);
                }
            }

            if (isAllDownloaded()) {
                adInfo.setAppScreenshotsLocalPath(screenshotPaths);
                screenshotsReady = true;
            }
        } else {
            screenshotsReady = true;
        }

        // 4. 下载视频
        if (adInfo.isVideoAd()) {
            String videoUrl = adInfo.getVideoUrl();
            String localPath = downloader.getLocalPath(videoUrl);
            if (TextUtils.isEmpty(localPath)) {
                Logger.debugVarargs(StringDecoder.decode(new byte[]{}, 9));
                downloadUrl(videoUrl);
            } else {
                Logger.debugVarargs(StringDecoder.decode(new byte[]{}, 119));
                adInfo.setVideoLocalPath(localPath);
                videoReady = true;
            }
        } else {
            videoReady = true;
        }

        // Needed when every asset was absent or cached, because then no download callback would
        // ever call tryFinishLoad.
        tryFinishLoad();

    }

    /**
     * Registers the listener before the first download so the callback for this URL reaches it;
     * later calls reuse it.
     */
    public final void downloadUrl(String url) {
        if (downloadListener == null){
            downloadListener = new AssetDownloadListener();
            downloader.addListener(downloadListener);
        }
        downloader.download(url);
    }

    /**
     * True when no queued screenshot is still in flight; an empty map and null values both count
     * as finished.
     */
    public final boolean isAllDownloaded() {
        if (downloadStatus.isEmpty()) return true;
        for (Boolean done : downloadStatus.values()) {
            if (done != null && !done) return false;
        }
        return true;
    }

    /**
     * True when at least one queued screenshot succeeded, or none were queued; e.g. one success
     * and one failure gives true.
     */
    public final boolean hasAnyDownloaded() {
        if (pendingDownloads.isEmpty()) return true;
        for (Boolean downloaded : pendingDownloads.values()) {
            if (downloaded != null && downloaded) return true;
        }
        return false;
    }

    /**
     * An inner class, so it updates the loader's flags and maps directly. A URL is matched against
     * image, icon, video, then screenshots, and only the first match is updated.
     */
    public class AssetDownloadListener implements DownloadManager2.DownloadListener2 {

        @Override
        public void onSuccess(final String url) {
            Logger.debugVarargs(StringDecoder2.decode(new byte[]{}, 186));
            if (adInfo == null) {
                tryFinishLoad();
                return;
            }

            if (android.text.TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                imageReady = true;
                // The local path is read again from the downloader now that the file exists.
                adInfo.setImgLocalPath(downloader.getLocalPath(url));
            } else if (android.text.TextUtils.equals(url, adInfo.getIconUrl())) {
                iconReady = true;
                adInfo.setIconLocalPath(downloader.getLocalPath(url));
            } else if (android.text.TextUtils.equals(url, adInfo.getVideoUrl())) {
                videoReady = true;
                adInfo.setVideoLocalPath(downloader.getLocalPath(url));
            } else if (downloadStatus.containsKey(url)) {
                // Marks the screenshot finished and successful; screenshotsReady is set only when
                // the last queued one finishes.
                downloadStatus.put(url, true);
                pendingDownloads.put(url, true);
                screenshotPaths.put(url, downloader.getLocalPath(url));
                if (isAllDownloaded()) {
                    screenshotsReady = true;
                    adInfo.setAppScreenshotsLocalPath(screenshotPaths);
                }
            }

            // Every success checks again whether all four assets are ready.
            tryFinishLoad();
        }

        @Override
        public void onError(final String url) {
            // A failed image, icon or video clears its flag and ends the load with ERROR_3000. A
            // failed screenshot counts as finished but not successful. Once all have finished,
            // screenshots are ready if at least one succeeded: with two queued, one failed and one
            // done, loading still completes.
            Logger.error(StringDecoder2.decode(new byte[]{}, 168), StringDecoder2.decode(new byte[]{}, 68) + url);

            if (adInfo != null) {
                if (android.text.TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    imageReady = false;
                } else if (android.text.TextUtils.equals(url, adInfo.getIconUrl())) {
                    iconReady = false;
                } else if (android.text.TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoReady = false;
                } else if (downloadStatus.containsKey(url)) {
                    downloadStatus.put(url, true);
                    pendingDownloads.put(url, false);
                    if (isAllDownloaded()) {
                        screenshotsReady = hasAnyDownloaded();
                    }
                    if (screenshotsReady) {
                        adInfo.setAppScreenshotsLocalPath(screenshotPaths);
                        tryFinishLoad();
                    }
                }
            }
            // Fails the load on a main-asset failure, or when every screenshot finished and none
            // succeeded, then detaches this listener and clears the field.
            if (adInfo != null && (android.text.TextUtils.equals(url, adInfo.getAssetImageUrl()) || android.text.TextUtils.equals(url, adInfo.getVideoUrl()) || android.text.TextUtils.equals(url, adInfo.getIconUrl()) || (isAllDownloaded() && !screenshotsReady))) {
                postLoadError(new AdErrorInfo(MimoAdError.ERROR_3000));
                downloader.removeListener(this);
                downloadListener = null;
            }

        }

    }


    /**
     * Runs on whichever thread called it, the scheduler or a download callback; only the success
     * notification moves to the UI thread. The frame is cached under the ad id even when it is
     * null.
     */
    public final void tryFinishLoad() {
        if (imageReady && videoReady && iconReady && screenshotsReady) {
            if (downloadListener != null) {
                downloader.removeListener(downloadListener);
                downloadListener = null;
            }
            Bitmap frame = extractVideoFrame();
            RewardVideoAdManager.getInstance().cacheFrame(adInfo.getId(), frame);

            postLoadSuccess();

        }
    }

    /**
     * Returns null when there is no local video file or extraction throws. The duration in
     * milliseconds is converted to microseconds, e.g. 15000 ms becomes 15,000,000 µs, and the
     * nearest sync frame to that time is taken. That is a frame near the end of the video, or near
     * the start if the duration cannot be parsed and stays 0.
     */
    public final Bitmap extractVideoFrame() {
        String path = adInfo.getVideoLocalPath();
        if (!FileIo.fileExists(path)) return null;

        Bitmap frame = null;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long duration = 0;
            try {
                duration = Long.parseLong(durationStr); // 毫秒
            } catch (Exception ignored) {
            }

            long timeUs = duration * 1000; // μs
            frame = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            Logger.debug(StringDecoder2.decode(new byte[]{}, 85), StringDecoder2.decode(new byte[]{}, 171));

            retriever.release();
        } catch (Exception ignored) {
        }

        return frame;
    }

    /**
     * Posts the listener call to the UI thread.
     */
    public final void postLoadSuccess() {
        ThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyLoadSuccess();
            }
        });
    }

    /**
     * Posts the failure to the UI thread.
     */
    public final void postLoadError(final AdErrorInfo error) {
        ThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyLoadFailed(error);
            }
        });
    }

    /**
     * Logs and returns when no ad is bound or the activity is null. Otherwise it stores the
     * activity on the ad, caches the ad again and builds the intent. The interaction listener is
     * registered with the manager under the ad id only when it differs from the stored one.
     * Exceptions are logged and not rethrown.
     */
    public void showAd(Activity activity, RewardVideoAd.RewardVideoInteractionListener showListener) {

        try {
            if (adInfo == null || activity == null) {
                Logger.error(StringDecoder.decode(new byte[]{}, 107), StringDecoder2.decode(new byte[]{}, 201) + (adInfo == null) + StringDecoder2.decode(new byte[]{}, 98) + (activity == null));
                return;
            }

            Logger.debug(StringDecoder.decode(new byte[]{}, 251), StringDecoder2.decode(new byte[]{}, 183));


            adInfo.setLaunchActivity(activity);
            // 写入缓存
            AdInfoCache.put(adInfo.getId(), adInfo);
            buildIntent(activity);
            if (RewardVideoAdManager.getInstance().getListener(adInfo.getId()) != showListener) {
                RewardVideoAdManager.getInstance().setListener(adInfo.getId(), showListener);
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 179), StringDecoder.decode(new byte[]{}, 211), e);
        }
    }

    /**
     * Delegates to the manager by ad id; does nothing before an ad is bound.
     */
    public void cancelAd() {
        if (adInfo != null) {
            RewardVideoAdManager.getInstance().cancel(adInfo.getId());
        }
    }

    /**
     * A valid orientation picks RewardVideoAdActivityNew, otherwise RewardVideoAdActivity; the
     * extra carries the ad id.
     */
    public final void buildIntent(Activity context) {
        if (AdSourceParam.isValidOrientation(adInfo.getTemplateType())) {
            intent = new Intent(context, RewardVideoAdActivityNew.class);
        } else {
            intent = new Intent(context, RewardVideoAdActivity.class);
        }
        intent.putExtra(StringDecoder.decode(new byte[]{}, 101), adInfo.getId());
    }

    /**
     * Logs, then informs the listener when one is set.
     */
    public final void notifyLoadSuccess() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 237), StringDecoder.decode(new byte[]{}, 33));
        if (loadListener != null) {
            loadListener.onAdLoadSuccess();
        }
    }

    /**
     * Logs the code and message, then forwards both to the listener; error must not be null.
     */
    public final void notifyLoadFailed(AdErrorInfo error) {

        String message = StringDecoder2.decode(new byte[]{}, 51) + error.getErrorCode() +
                StringDecoder2.decode(new byte[]{}, 167) +
                error.getErrorMessage();
        Logger.error(StringDecoder.decode(new byte[]{}, 132), message);
        if (loadListener != null) {
            loadListener.onAdLoadFailed(error.getErrorCode(), error.getErrorMessage());
        }
    }

}
