/*
 * Loads one template ad through the MMAd mediation SDK for an AdRequest and shows it when the ad
 * view is laid out. requestLoad moves to the main thread, startLoad inflates a container, and
 * loadTemplate asks MMAdTemplate for one ad rendered into that container. On success the ad is
 * wrapped in an AdContentView and stored in mTemplateAdResult under the request id. A layout
 * listener later calls showAd, which takes that entry and attaches a TemplateAdInteractionHandler.
 * mTemplates keeps each shown container by request id so releaseAd or the request's release
 * callback can detach it.
 */
package ad.banner;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;
import com.yh.wddwwg.mig.R;

import ad.banner.core.ActivityViewBinder;
import ad.banner.core.AdBannerManager;
import ad.banner.core.AdRequest;
import app.ads.bridge.SdkManager;
import app.ads.view.AdContentView;
import app.ads.view.AdViewHolder;
import app.ads.view.BaseAdView;
import app.device.info.DebugLog;
import app.device.info.MainThreadRunner;
import app.messaging.lib.core.ui.ViewRemover;
import app.stats.AdStatReporter;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.List;

/**
 * Banner templateAd loader with Xiaomi MMTemplateAd.
 */
public class NativeTemplateLoader {
    /**
     * Refreshed from SdkManager on every startLoad; a null value stops the load before anything is
     * inflated.
     */
    public Activity mActivity;
    /**
     * Loaded ads waiting to be shown, keyed by AdRequest id; showAd removes the entry it uses, so
     * each loaded ad is shown at most once.
     */
    public SparseArray<AdContentView> mTemplateAdResult = new SparseArray<>();
    /**
     * Containers of shown ads keyed by request id; filled in the layout listener and cleared by
     * releaseAd, removeAd or the release callback.
     */
    public SparseArray<ViewGroup> mTemplates = new SparseArray<>();
    // id of the request whose template is currently shown, -2 while none is
    public int mCurrentTemplateAd = -2;

    public void onAdBound(AdRequest adRequest, ActivityViewBinder binder) {

    }

    /**
     * Ties the SDK ad's lifetime to the request: on release, the container entry is dropped and
     * the MMTemplateAd destroyed. It is only called after a successful load, so a failed load
     * registers no callback.
     */
    public final void loadTemplateAd(final AdRequest adRequest, final MMTemplateAd templateAd) {
        adRequest.addReleaseCallback(new AdRequest.AdRequestCallback() {
            @Override
            public void onRelease() {
                if (adRequest != null) {
                    mTemplates.remove(adRequest.getId());
                }
                if (templateAd != null) {
                    templateAd.destroy();
                }
            }
        });
    }

    /**
     * releaseAd only detaches the container and never destroys the SDK ad; destroy happens in the
     * callback registered by loadTemplateAd.
     */
    public void release(AdRequest adRequest) {
        releaseAd(adRequest);
    }

    /**
     * Forwards SDK callbacks for one shown ad to its request: a show reports stats, a click
     * records a click, render failures and errors report a failure, and a dismiss is posted to the
     * main thread.
     */
    public class TemplateAdInteractionHandler implements MMTemplateAd.TemplateAdInteractionListener {

        public final AdRequest request;

        public TemplateAdInteractionHandler(AdRequest request) {
            this.request = request;
        }

        @Override
        public void onAdLoaded() {
            DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 142), StringDecoder2.decode(new byte[]{}, 99));
        }

        @Override
        public void onAdRenderFailed() {
            DebugLog.logWarning(StringDecoder2.decode(new byte[]{}, 174), StringDecoder.decode(new byte[]{}, 41));
            // Render failure leaves the two trailing fields empty, unlike onError, which fills in
            // the error codes.
            request.reportFailure(StringDecoder.decode(new byte[]{}, 141), StringDecoder2.decode(new byte[]{}, 162), "", "");
        }

        @Override
        public void onAdShow() {
            DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 10), StringDecoder.decode(new byte[]{}, 39));
            AdStatReporter.reportAdInfo(request);
        }

        @Override
        public void onAdDismissed() {
            DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 43), StringDecoder.decode(new byte[]{}, 131));
            // The placement event and the request dismissal are posted to the main thread instead
            // of running inside this callback.
            MainThreadRunner.runOnMainThread(new DismissRunnable(this));

        }

        @Override
        public void onAdClicked() {
            DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 184), StringDecoder2.decode(new byte[]{}, 228));
            request.recordClick();
        }

        @Override
        public void onError(MMAdError error) {
            // The log text joins errorCode, externalErrorCode and errorMessage with fixed
            // separators.
            String message = StringDecoder.decode(new byte[]{}, 215) + error.errorCode + StringDecoder2.decode(new byte[]{}, 152) + error.externalErrorCode + StringDecoder.decode(new byte[]{}, 125) + error.errorMessage;
            DebugLog.logWarning(StringDecoder.decode(new byte[]{}, 3), message);
            // errorCode is passed as its own field, and the external code and message are packed
            // into the last field.
            request.reportFailure(StringDecoder.decode(new byte[]{}, 248), "", String.valueOf(error.errorCode), StringDecoder2.decode(new byte[]{}, 112) + error.externalErrorCode + StringDecoder.decode(new byte[]{}, 90) + error.errorMessage);
        }

        public class DismissRunnable implements Runnable {

            public final TemplateAdInteractionHandler handler;

            public DismissRunnable(TemplateAdInteractionHandler handler) {
                this.handler = handler;
            }

            @Override
            public void run() {
                // Reports the request's placement to the banner manager first, then dismisses the
                // request.
                AdBannerManager.getInstance().reportEvent(handler.request.getPlacement());
                handler.request.dismiss();
            }
        }
    }

    public final void loadTemplate(Activity activity, final AdRequest adRequest, final ViewGroup container) {
        DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 119), StringDecoder.decode(new byte[]{}, 28));

        MMAdTemplate mTemplateAd = new MMAdTemplate(activity, adRequest.getSlotId());
        // A fresh MMAdTemplate is created for each call and initialised with onCreate before load.
        mTemplateAd.onCreate();

        MMAdConfig mmAdConfig = new MMAdConfig();
        mmAdConfig.imageHeight = 1920;
        mmAdConfig.imageWidth = 1080;
        // Asks for exactly one ad, which matches onTemplateAdLoaded using only the first list
        // entry.
        mmAdConfig.adCount = 1;
        // Gives the container a 1 pixel padding on every side before the SDK renders into it.
        container.setPadding(1, 1, 1, 1);
        mmAdConfig.setTemplateContainer(container);

        mTemplateAd.load(mmAdConfig, new MMAdTemplate.TemplateAdListener() {

            @Override
            public void onTemplateAdLoadError(MMAdError mmAdError) {
                String message = StringDecoder2.decode(new byte[]{}, 24) + mmAdError.errorCode + StringDecoder2.decode(new byte[]{}, 252) + mmAdError.externalErrorCode + StringDecoder.decode(new byte[]{}, 73) + mmAdError.errorMessage;
                DebugLog.logWarning(StringDecoder.decode(new byte[]{}, 148), message);
                adRequest.reportError(StringDecoder.decode(new byte[]{}, 48), "", String.valueOf(mmAdError.errorCode), StringDecoder.decode(new byte[]{}, 125) + mmAdError.externalErrorCode + StringDecoder.decode(new byte[]{}, 9) + mmAdError.errorMessage);
                // After reporting the error, releaseAd clears any container stored for this
                // request id.
                releaseAd(adRequest);
            }

            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                // Called before the result check, so even an empty result marks the load as
                // finished.
                adRequest.onLoadFinished();
                // A null list, an empty list or a null first entry reports an error and returns
                // without storing anything, so showAd later finds nothing.
                if (list == null || list.size() <= 0 || list.get(0) == null) {
                    DebugLog.logWarning(StringDecoder.decode(new byte[]{}, 166), StringDecoder.decode(new byte[]{}, 22));
                    adRequest.reportError(StringDecoder2.decode(new byte[]{}, 204), StringDecoder.decode(new byte[]{}, 235), "", "");
                    return;
                }
                MMTemplateAd mmTemplateAd = list.get(0);
                final AdContentView nativeAd = new AdContentView(SdkManager.getInstance().getApplication(), adRequest);
                Bitmap bitmapSrc = BitmapFactory.decodeResource(SdkManager.getInstance().getApplication().getResources(), R.drawable.mi_adlogo);
                // The logo resource is copied into a mutable RGB_565 bitmap, which becomes the
                // cover image.
                Bitmap bitmap = bitmapSrc.copy(Bitmap.Config.RGB_565, true);
                nativeAd.setCoverImage(bitmap);
                // showAd casts this extra data back to MMTemplateAd to display it.
                nativeAd.setExtraData(mmTemplateAd);
                nativeAd.setDescription(StringDecoder2.decode(new byte[]{}, 138));
                nativeAd.setAdView(container);
                // The entry is stored and the layout listener attached before onContentReady hands
                // the view out, so showAd can find it whenever layout happens.
                mTemplateAdResult.put(adRequest.getId(), nativeAd);
                loadTemplateAd(adRequest, mmTemplateAd);
                prepareAdView(adRequest, nativeAd);
                adRequest.onContentReady(nativeAd);
                String idx = StringDecoder2.decode(new byte[]{}, 218) + adRequest.getId();
                DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 17), idx);
            }
        });
    }

    public final void prepareAdView(final AdRequest adRequest, AdContentView nativeAd) {
        nativeAd.setLayoutListener(new BaseAdView.ViewLayoutListener() {
            @Override
            public void onLayout(final AdViewHolder adHolder, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {
                DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 186), StringDecoder2.decode(new byte[]{}, 211));
                // show the template only once per request
                if (mCurrentTemplateAd != adRequest.getId()) {
                    // Stretches the host container to match its parent before the template is
                    // shown.
                    fillContainer(adRequest);
                    // mCurrentTemplateAd is shared by all requests. Starting at -2, a layout for
                    // request 5 shows it and sets the field to 5, so a second layout of 5 is
                    // skipped, while a layout for request 6 shows again.
                    mCurrentTemplateAd = adRequest.getId();
                    final ViewGroup container = (ViewGroup) adHolder.getAdView();
                    mTemplates.put(adRequest.getId(), container);
                    showAd(adRequest, container);
                }
            }
        });
    }

    public final void showAd(AdRequest adRequest, ViewGroup container) {
        DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 216), StringDecoder2.decode(new byte[]{}, 233));
        AdContentView nativeAd = mTemplateAdResult.get(adRequest.getId());
        if (nativeAd == null) return;
        // The entry is removed before showing, so a repeated call for the same id returns at the
        // null check.
        mTemplateAdResult.remove(adRequest.getId());
        MMTemplateAd templateAd = (MMTemplateAd) nativeAd.getExtraData();
        templateAd.showAd(new TemplateAdInteractionHandler(adRequest));
    }

    /**
     * Ignores the keys and always returns true.
     */
    public boolean isAvailable(String... accountKeys) {
        return true;
    }

    public final void releaseAd(AdRequest adRequest) {
        DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 43), StringDecoder2.decode(new byte[]{}, 243));
        if (adRequest != null) {
            // Detaches the stored container from its parent and forgets it; the SDK ad itself is
            // not destroyed here.
            ViewRemover.removeView(mTemplates.get(adRequest.getId()));
            mTemplates.remove(adRequest.getId());
        }
    }

    public void requestLoad(final AdRequest request) {
        // Loading always starts from the main thread because startLoad inflates views.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                startLoad(request);
            }
        });
    }

    public final void startLoad(final AdRequest request) {
        mActivity = SdkManager.getInstance().getActivity();
        if (mActivity == null) {
            DebugLog.logWarning(StringDecoder.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 235));
            request.reportFailure(StringDecoder.decode(new byte[]{}, 103), StringDecoder2.decode(new byte[]{}, 132), "", "");
            return;
        }
        String idx = StringDecoder.decode(new byte[]{}, 2) + request.getSlotId();
        DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 74), idx);

        // The layout is inflated without a parent, and only its child with id adx is kept as the
        // SDK template container.
        ViewGroup container = (ViewGroup) mActivity.getLayoutInflater().inflate(R.layout.mi_template_msg, null, false).findViewById(R.id.adx);

        loadTemplate(mActivity, request, container);
    }

    public final void fillContainer(AdRequest adRequest) {
        String containerId = adRequest.getContainerId();
        // A containerId equal to this fixed decoded string skips resizing entirely.
        if (StringDecoder.decode(new byte[]{}, 255).equals(containerId)) return;
        FrameLayout adContainer = AdBannerManager.getInstance().getAdContainer(containerId);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) adContainer.getLayoutParams();
        layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        // The mutated params must be set again to take effect. Without the cast, the layout params
        // must already be FrameLayout params.
        adContainer.setLayoutParams(layoutParams);
    }

    /**
     * Drops both map entries for the request without detaching views or destroying the SDK ad. Any
     * exception, including one from a null request, is swallowed.
     */
    public void removeAd(AdRequest adRequest) {
        try {
            int adKey = adRequest.getId();
            mTemplateAdResult.remove(adKey);
            mTemplates.remove(adKey);
        } catch (Exception ignored) {
        }
    }
}
