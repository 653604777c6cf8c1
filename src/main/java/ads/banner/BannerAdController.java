package ads.banner;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.loader.AdRequestListener;
import ad.loader.cache.AdCache;
import ad.loader.cache.DownloadManager2;
import app.ad.dispatch.AdRequestDispatcher;
import app.cache.journal.Entry;
import app.ad.tracking.AdTrackingReporter;
import app.ui.sizing.SdkContext;
import app.ui.sizing.AdSourceParam;
import app.ui.sizing.Logger;
import app.ui.sizing.ThreadHelper;
import app.ui.sizing.ThreadPools;
import app.ui.sizing.ViewHelper;
import app.ad.error.AdErrorInfo;

import guard.strings.codec.text.decode.StringDecoder;
import guard.strings.codec.text.decode.TextDecoder;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class BannerAdController {

    // Current state variables
    public BaseAdInfo pendingAdInfo;           // The ad currently used for display
    public long refreshDelay;                  // Refresh interval
    public boolean resumed = true;             // Is the host activity currently resumed?
    public int remainingLoads;                 // How many more refreshes are allowed
    public BaseAdInfo loadedAdInfo;            // The ad loaded by the latest refresh
    public boolean firstShow = true;           // Is this the first time showing this ad?
    public String slotId;                      // ID of this ad slot

    // System components
    public AdTrackingReporter<BaseAdInfo> trackingReporter;
    public BannerAdPresenter standardAdView;             // Shows regular banner ads
    public TemplateBannerAdPresenter templateAdView;     // Shows template-based banner ads
    public DownloadManager2 imageCache;              // Downloads and caches ad images
    public Handler backgroundHandler;
    public InteractionListenerWrapper interactionListener;  // Forwards user interactions to the app
    public BannerAd.BannerLoadListener loadListener;        // Notifies the app when ads load
    public Activity activity;                  // The activity where the ad is shown
    public ViewGroup adContainer;              // The view container that holds our ad
    public boolean lifecycleRegistered = false;  // Have we set up lifecycle callbacks yet?
    public RefreshTask refreshTaskInstance;    // The task that handles automatic ad refreshing
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;  // App lifecycle callbacks
    public ImageLoadCallback imageCallback;    // Callback for when image download completes

    public BannerAdController() {
        Context context = SdkContext.getContext();

        this.trackingReporter = new AdTrackingReporter<BaseAdInfo>(context, TextDecoder.decode(new byte[]{}, 135));

        this.standardAdView = new BannerAdPresenter(context, this.trackingReporter);

        this.templateAdView = new TemplateBannerAdPresenter(context, this.trackingReporter);

        this.imageCache = AdCache.getInstance();

        this.backgroundHandler = SdkContext.getBackgroundHandler();

        this.refreshTaskInstance = new RefreshTask();
    }

    // Passes the DSP weight of the ad to the load listener by reflection
    public final void sendDspWeight(BaseAdInfo adInfo) {
        if (adInfo.getDspWeight() == null) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 19), TextDecoder.decode(new byte[]{}, 228));
            return;
        }

        try {
            // Only listeners whose class name matches get the weight
            if (loadListener.getClass().toString().contains(TextDecoder.decode(new byte[]{}, 147))) {
                Class<?> clazz = Class.forName(StringDecoder.decode(new byte[]{}, 249));
                Method method = clazz.getMethod(StringDecoder.decode(new byte[]{}, 219), JSONArray.class);
                method.setAccessible(true);  // Allow access to private methods

                method.invoke(loadListener, adInfo.getDspWeight());
            }
        } catch (Exception e) {
            // If something goes wrong, log the error but don't crash the app
            Logger.debugWithThrowable(TextDecoder.decode(new byte[]{}, 27), StringDecoder.decode(new byte[]{}, 46), e);
        }
    }

    public final void handleAdList(final List<BaseAdInfo> adList) {
        ThreadPools.scheduler.submit(new Runnable() {
            @Override
            public void run() {
                Logger.debug(TextDecoder.decode(new byte[]{}, 163), StringDecoder.decode(new byte[]{}, 214));

                // Check if we actually got any ads
                if (adList == null || adList.size() == 0) {
                    notifyLoadFailed(new AdErrorInfo(MimoAdError.ERROR_2001));
                    return;
                }

                sendDspWeight(adList.get(0));

                // Load the image for the first ad
                loadAdImage(adList.get(0));
            }
        });
    }

    public void loadAd(String slotId, final BannerAd.BannerLoadListener listener) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 177), StringDecoder.decode(new byte[]{}, 117));

        // Store these for use later
        this.loadListener = listener;
        this.slotId = slotId;

        Entry entry = new Entry();
        entry.type = 1;
        entry.key = this.slotId;

        entry.listener = new AdRequestListener() {
            @Override
            public void onSuccess(List<BaseAdInfo> adList) {
                handleAdList(adList);
            }

            @Override
            public void onError(AdErrorInfo error) {
                notifyLoadFailed(error);
            }
        };

        AdRequestDispatcher.getInstance().handle(entry);
    }

    public void showAd(Activity activity, ViewGroup adContainer, float density,
                      final BannerAd.BannerInteractionListener interactionListener) {
        if (adContainer == null) {
            Logger.error(TextDecoder.decode(new byte[]{}, 58), StringDecoder.decode(new byte[]{}, 69));
        }

        Logger.debug(TextDecoder.decode(new byte[]{}, 122), StringDecoder.decode(new byte[]{}, 201));

        // Store the activity and container for later use
        this.activity = activity;
        this.adContainer = adContainer;

        // Wrap the user's interaction listener with our own
        this.interactionListener = new InteractionListenerWrapper(interactionListener);

        // Check if we need to show a template-based ad or standard ad
        if (AdSourceParam.getWithImage(this.pendingAdInfo.getTemplateType())) {
            this.templateAdView.showAd(activity, this.pendingAdInfo, this.adContainer,
                                    density, this.interactionListener);
        } else {
            this.standardAdView.showAd(activity, this.pendingAdInfo, this.adContainer,
                                     density, this.interactionListener);
        }

        // Set up lifecycle callbacks to handle pause/resume
        registerLifecycleCallbacks();
    }

    public final void notifyLoadFailed(final AdErrorInfo error) {
        String logMessage = StringDecoder.decode(new byte[]{}, 206) + error.getErrorCode()
                + TextDecoder.decode(new byte[]{}, 17) + error.getErrorMessage();
        Logger.error(TextDecoder.decode(new byte[]{}, 58), logMessage);

        // Tell the app that ad loading failed
        if (this.loadListener != null) {
            this.loadListener.onAdLoadFailed(error.getErrorCode(), error.getErrorMessage());
        }
    }

    public class RefreshTask implements Runnable {
        @Override
        public void run() {
            try {
                // Remove this task so we don't have duplicates
                backgroundHandler.removeCallbacks(this);

                // Check if we should refresh the ad
                if (remainingLoads <= 0 || refreshDelay <= 0) {
                    return;
                }

                // Only refresh while the ad is visible
                if (isAdVisible()) {
                    Logger.debug(StringDecoder.decode(new byte[]{}, 108), TextDecoder.decode(new byte[]{}, 216));
                    requestAd();
                    remainingLoads--;  // Decrease our remaining refresh count
                } else {
                    Logger.debug(TextDecoder.decode(new byte[]{}, 227), TextDecoder.decode(new byte[]{}, 43));
                }

                // While resumed, check again after the refresh interval
                if (resumed) {
                    backgroundHandler.postDelayed(refreshTaskInstance, refreshDelay);
                }

            } catch (Exception e) {
                // Errors during a refresh are ignored
            }
        }
    }

    public final void loadAdImage(BaseAdInfo adInfo) {
        // Get the image URL from the ad information
        String imageUrl = adInfo.getAssetImageUrl();

        // Check if we already have this image cached locally
        String localImagePath = this.imageCache.getLocalPath(imageUrl);

        if (!TextUtils.isEmpty(localImagePath)) {
            Logger.debugFormat(StringDecoder.decode(new byte[]{}, 199), new Object[0]);
            adInfo.setImgLocalPath(localImagePath);
            notifyLoadSuccess(adInfo);
        } else {
            Logger.debugFormat(TextDecoder.decode(new byte[]{}, 78), new Object[0]);

            // Create a callback to handle the download completion
            ImageLoadCallback callback = new ImageLoadCallback(adInfo);

            // Register our callback with the image cache
            this.imageCache.addListener(callback);

            // Start downloading the image
            this.imageCache.download(imageUrl);
        }
    }

    public final void notifyLoadSuccess(BaseAdInfo adInfo) {
        // Remember this ad for later use
        this.pendingAdInfo = adInfo;

        // Run on the main UI thread to update the interface
        ThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Tell the app that ad loading was successful
                BannerAdController.this.loadListener.onBannerAdLoadSuccess();
            }
        });
    }

    public final void registerLifecycleCallbacks() {
        // Check if we've already set up lifecycle callbacks
        if (this.lifecycleRegistered) {
            return;
        }

        this.lifecycleRegistered = true;

        Application application = SdkContext.getApplication();

        if (application == null) {
            Logger.error(TextDecoder.decode(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 133));
            return;
        }

        // Get the class name of our current activity
        final String className = this.activity.getClass().getCanonicalName();

        // Create lifecycle callbacks if we don't have them yet
        if (this.lifecycleCallbacks == null) {
            this.lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    if (TextUtils.equals(className, activity.getClass().getCanonicalName())) {
                        Logger.debug(StringDecoder.decode(new byte[]{}, 24),
                                className + StringDecoder.decode(new byte[]{}, 185));

                        BannerAdController.this.resumed = true;

                        // Start the refresh task
                        BannerAdController.this.scheduleRefresh();
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    if (TextUtils.equals(className, activity.getClass().getCanonicalName())) {
                        Logger.debug(StringDecoder.decode(new byte[]{}, 208),
                                className + StringDecoder.decode(new byte[]{}, 146));

                        BannerAdController.this.resumed = false;

                        // Stop the refresh task
                        BannerAdController.this.backgroundHandler.removeCallbacks(refreshTaskInstance);
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (TextUtils.equals(className, activity.getClass().getCanonicalName())) {
                        // Clean up our ad system
                        BannerAdController.this.destroy();
                    }
                }
            };
        }

        // Register our callbacks with the application
        application.registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
    }

    public void unregisterLifecycleCallbacks() {
        Application application = SdkContext.getApplication();

        if (application == null) {
            Logger.error(StringDecoder.decode(new byte[]{}, 166), StringDecoder.decode(new byte[]{}, 27));
            return;
        }

        // Remove our lifecycle callbacks if we have them
        if (this.lifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(this.lifecycleCallbacks);
        }
    }

    public final void scheduleRefresh() {
        // Check if we have a current ad, remaining loads, and a refresh delay
        if (this.pendingAdInfo != null && this.remainingLoads > 0 && this.refreshDelay > 0) {
            // Schedule our refresh task to run after the delay
            this.backgroundHandler.postDelayed(this.refreshTaskInstance, this.refreshDelay);
        }
    }

    public final void requestAd() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 1), TextDecoder.decode(new byte[]{}, 168));

        Entry entry = new Entry();
        entry.type = 1;
        entry.key = this.slotId;

        entry.listener = new AdRequestListener() {
            @Override
            public void onSuccess(final List<BaseAdInfo> adList) {
                ThreadPools.scheduler.submit(new Runnable() {
                    @Override
                    public void run() {
                        if (adList != null && adList.size() != 0) {
                            renderCachedAd(adList.get(0));
                        } else {
                            Logger.debug(TextDecoder.decode(new byte[]{}, 245), StringDecoder.decode(new byte[]{}, 138));
                        }
                    }
                });
            }

            @Override
            public void onError(AdErrorInfo error) {
                Logger.debugFormat(StringDecoder.decode(new byte[]{}, 21), new Object[0]);
            }
        };

        AdRequestDispatcher.getInstance().handle(entry);
    }

    public final boolean isAdVisible() {
        View targetView;

        // Check if we're using template-based ads
        if (AdSourceParam.getWithImage(pendingAdInfo.getTemplateType())) {
            targetView = this.templateAdView.getContainer();
        } else {
            targetView = this.standardAdView.getContainer();
        }

        return ViewHelper.isVisibleEnough(targetView, 0.2f);
    }

    public final void renderAd(BaseAdInfo adInfo) {
        Logger.debug(TextDecoder.decode(new byte[]{}, 120), StringDecoder.decode(new byte[]{}, 4));

        // Remember this ad for later use
        this.loadedAdInfo = adInfo;

        // The presenter is chosen by the template type of the current ad
        if (AdSourceParam.getWithImage(this.pendingAdInfo.getTemplateType())) {
            this.templateAdView.renderBanner(adInfo);
        } else {
            this.standardAdView.loadAd(adInfo);
        }
    }

    public final void renderCachedAd(BaseAdInfo adInfo) {
        // Get the image URL from the ad information
        final String imageUrl = adInfo.getAssetImageUrl();

        // Check if we already have this image cached locally
        String localImagePath = this.imageCache.getLocalPath(imageUrl);

        if (!TextUtils.isEmpty(localImagePath)) {
            Logger.debugFormat(TextDecoder.decode(new byte[]{}, 25), new Object[0]);
            adInfo.setImgLocalPath(localImagePath);
            renderAd(adInfo);
        } else {
            Logger.debugFormat(StringDecoder.decode(new byte[]{}, 221), new Object[0]);

            // Create a callback to handle the download completion
            this.imageCache.addListener(new DownloadManager2.DownloadListener2() {
                @Override
                public void onSuccess(String url) {
                    if (TextUtils.equals(imageUrl, url)) {
                        adInfo.setImgLocalPath(imageCache.getLocalPath(url));
                        renderAd(adInfo);
                        imageCache.removeListener(this);
                    }
                }

                @Override
                public void onError(String url) {
                    Logger.debugFormat(TextDecoder.decode(new byte[]{}, 13), new Object[0]);
                    if (TextUtils.equals(imageUrl, url)) {
                        imageCache.removeListener(this);
                    }
                }
            });

            // Start downloading the image
            this.imageCache.download(imageUrl);
        }
    }

    public void destroy() {
        this.standardAdView.destroy();

        this.templateAdView.destroy();

        unregisterLifecycleCallbacks();

        // Stop any pending refresh tasks
        this.backgroundHandler.removeCallbacks(this.refreshTaskInstance);
    }

    public class InteractionListenerWrapper implements BannerAd.BannerInteractionListener {
        public BannerAd.BannerInteractionListener wrappedListener;

        public InteractionListenerWrapper(BannerAd.BannerInteractionListener listener) {
            this.wrappedListener = listener;
        }

        @Override
        public void onAdClick() {
            Logger.debug(TextDecoder.decode(new byte[]{}, 22), StringDecoder.decode(new byte[]{}, 27));
            if (this.wrappedListener != null) {
                this.wrappedListener.onAdClick();
            }
        }

        @Override
        public void onAdShow() {
            Logger.debug(StringDecoder.decode(new byte[]{}, 153), TextDecoder.decode(new byte[]{}, 72));

            // Forward this information to the app
            if (this.wrappedListener != null) {
                this.wrappedListener.onAdShow();
            }

            // If this is the first time showing this ad, set up refresh parameters
            if (firstShow) {
                firstShow = false;
                if (BannerAdController.this.pendingAdInfo != null) {
                    BannerAdController.this.remainingLoads = BannerAdController.this.pendingAdInfo.getCirculationMaxTime();
                    BannerAdController.this.refreshDelay = BannerAdController.this.pendingAdInfo.getRefreshInterval();
                }
            } else {
                // Not the first time - use the loaded ad's settings
                if (BannerAdController.this.loadedAdInfo != null) {
                    BannerAdController.this.refreshDelay = BannerAdController.this.loadedAdInfo.getRefreshInterval();
                }
            }

            // Schedule the next refresh
            BannerAdController.this.scheduleRefresh();
        }

        @Override
        public void onAdDismiss() {
            Logger.debug(StringDecoder.decode(new byte[]{}, 172), StringDecoder.decode(new byte[]{}, 220));
            if (this.wrappedListener != null) {
                this.wrappedListener.onAdDismiss();
            }
        }

        @Override
        public void onRenderFail(int errorCode, String errorMsg) {
            String logMessage = StringDecoder.decode(new byte[]{}, 99) + errorCode
                    + TextDecoder.decode(new byte[]{}, 254) + errorMsg;
            Logger.error(StringDecoder.decode(new byte[]{}, 149), logMessage);
            if (this.wrappedListener != null) {
                this.wrappedListener.onRenderFail(errorCode, errorMsg);
            }
        }

        @Override
        public void onRenderSuccess() {
            Logger.debug(StringDecoder.decode(new byte[]{}, 33), TextDecoder.decode(new byte[]{}, 149));

            // The refreshed ad becomes the current one
            if (BannerAdController.this.loadedAdInfo != null) {
                BannerAdController.this.pendingAdInfo = BannerAdController.this.loadedAdInfo;
            }

            // Forward this information to the app
            if (this.wrappedListener != null) {
                this.wrappedListener.onRenderSuccess();
            }
        }
    }

    public class ImageLoadCallback implements DownloadManager2.DownloadListener2 {
        public BaseAdInfo adInfo;

        public ImageLoadCallback(BaseAdInfo adInfo) {
            this.adInfo = adInfo;
        }

        @Override
        public void onSuccess(String imageUrl) {
            Logger.debugFormat(StringDecoder.decode(new byte[]{}, 25), new Object[0]);

            // Check if this is the image we were looking for
            if (this.adInfo != null && TextUtils.equals(imageUrl, this.adInfo.getAssetImageUrl())) {
                this.adInfo.setImgLocalPath(BannerAdController.this.imageCache.getLocalPath(imageUrl));

                BannerAdController.this.notifyLoadSuccess(this.adInfo);

                // Clean up our callback
                BannerAdController.this.imageCache.removeListener(this);
                BannerAdController.this.imageCallback = null;
            }
        }

        @Override
        public void onError(String imageUrl) {
            String errorMessage = TextDecoder.decode(new byte[]{}, 218) + imageUrl;
            Logger.error(TextDecoder.decode(new byte[]{}, 255), errorMessage);

            // Check if this is the image we were looking for
            if (this.adInfo != null && TextUtils.equals(imageUrl, this.adInfo.getAssetImageUrl())) {
                BannerAdController.this.postLoadFailure(new AdErrorInfo(MimoAdError.ERROR_3000));

                // Clean up our callback
                BannerAdController.this.imageCache.removeListener(this);
                BannerAdController.this.imageCallback = null;
            }
        }
    }

    public final void postLoadFailure(final AdErrorInfo error) {
        // Run on the main UI thread
        ThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BannerAdController.this.notifyLoadFailed(error);
            }
        });
    }
}
