/*
 * Presents a template banner ad inside a container the caller supplies and passes its lifecycle on
 * to the app's BannerInteractionListener. showAd stores the ad, activity, scale and container,
 * then on the main thread builds a BannerAdView2 with this presenter as its view listener and
 * binds the ad. When the view reports onShown, displayBannerView places it, and a fresh
 * ShowDetectorView and ExposureChecker are attached so notifyShown fires on exposure. renderBanner
 * swaps in a new ad once a banner exists, setting needsSlideIn so the next onShown slides the old
 * view out and the new one in.
 */
package ads.banner;

import app.ad.banner.BannerAdView2;
import app.ad.view.ShowDetectorView;
import adsdk.lib.core.engine.internal.click.AdCache;
import app.ad.overlay.ExposureChecker;
import app.ad.tracking.AdTrackingReporter;
import app.ad.tracking.TrackingParams;
import app.ui.sizing.Logger;
import app.ui.sizing.ViewHelper;
import app.analytics.AnalyticsTracker;
import app.identifier.DeviceInfo;
import secure.strings.runtime.codec.text.StringDecoder;
import secure.strings.runtime.codec.text.StringDecryptor;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.ad.banner.BannerAdTemplateType;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.math.BigDecimal;

public class TemplateBannerAdPresenter implements BannerAdView2.BannerListener, ShowDetectorView.OnShownListener {
    public Activity activity;
    public Context appContext;
    /**
     * Decides whether a click on a given ad and area counts, and records it once it does; it is
     * released in destroy.
     */
    public AdCache<BaseAdInfo> clickTracker;
    public AdTrackingReporter<BaseAdInfo> eventReporter;
    public BaseAdInfo adInfo;
    public ViewGroup container;
    /**
     * onPause removes this runnable from mainHandler and onResume removes it and then posts it
     * again, so those two calls never leave two copies of it queued.
     */
    public ExposureChecker visibilityChecker;
    /**
     * The banner now on screen: renderBanner refuses to run while it is null, and animateIn points
     * it at the new view only when the slide ends or is cancelled.
     */
    public BannerAdView2 bannerView;
    /**
     * Overlay placed in the container after each show; onShown removes any earlier one before
     * adding a new one.
     */
    public ShowDetectorView adView;
    // Set once a banner replaces an existing one, so the new view slides in
    public boolean needsSlideIn;
    public BannerAd.BannerInteractionListener listener;
    /**
     * Scale for the banner root, set by showAd and clamped in displayBannerView.
     */
    public float scale;
    public Handler mainHandler;
    /**
     * Wall-clock time of the last showAd call, handed to analytics in onShown and onFallback.
     */
    public long loadTime = 0L;

    /**
     * mainHandler runs on the main looper, so the runnables posted by showAd, renderBanner and
     * onResume all run on the UI thread.
     */
    public TemplateBannerAdPresenter(Context context, AdTrackingReporter<BaseAdInfo> reporter) {
        this.appContext = context.getApplicationContext();
        this.eventReporter = reporter;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.clickTracker = new AdCache<>(appContext, reporter);
    }

    public ViewGroup getContainer() {
        return this.container;
    }

    /**
     * Places a rendered banner in the container, then fits its width in landscape and applies the
     * clamped scale to its root.
     */
    public final void displayBannerView(BannerAdView2 view) {
        Logger.debug(StringDecryptor.decode(new byte[]{}, 50), StringDecoder.decode(new byte[]{}, 161));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        // For a first show the container is simply emptied and refilled with the new view.
        if (!this.needsSlideIn) {
            this.container.removeAllViews();
            this.container.addView(view, layoutParams);
        } else {
            // The incoming view starts one screen width to the right, off screen, ready for
            // animateIn.
            int screenWidth = DeviceInfo.getScreenWidth(this.appContext);
            view.setTranslationX(screenWidth);

            // Walking backwards keeps removeViewAt from shifting indices not yet visited; only the
            // outgoing bannerView stays, so it can be slid out.
            for (int i = this.container.getChildCount() - 1; i >= 0; i--) {
                if (this.container.getChildAt(i) != this.bannerView) {
                    this.container.removeViewAt(i);
                }
            }
            this.container.addView(view, layoutParams);

            animateIn(view);
        }

        adjustBannerLayout(view);
        // Clamping example: -0.5 becomes 0.01 and 1.5 becomes 1.0, while 0 and anything between 0
        // and 1 is kept; both tests use the value read before either assignment.
        BigDecimal scaleValue = BigDecimal.valueOf(this.scale);
        BigDecimal minValue = BigDecimal.valueOf(0.0);
        BigDecimal maxValue = BigDecimal.valueOf(1.0);

        if (scaleValue.compareTo(minValue) < 0) {
            this.scale = 1.0E-2F;
        }
        if (scaleValue.compareTo(maxValue) > 0) {
            this.scale = 1.0F;
        }

        // If the view has no root, the clamped scale is stored but applied to nothing.
        if (view.getBannerRoot() != null) {
            view.getBannerRoot().setScaleX(this.scale);
            view.getBannerRoot().setScaleY(this.scale);
        }
    }

    @Override
    public void onBannerClick(View clickView, TrackingParams trackingParams) {
        // A click counts only if the tracker allows it for this ad and area; a counted click is
        // reported with its tracking params, recorded against its area and then passed on to the
        // app listener.
        ClickAreaType clickArea = ViewHelper.getClickAreaType(clickView);
        if (!this.clickTracker.checkClickAllowed(this.adInfo, clickArea)) {
            return;
        }

        Logger.debug(StringDecryptor.decode(new byte[]{}, 85), StringDecoder.decode(new byte[]{}, 44));
        this.eventReporter.dispatchEvent(AdEvent.CLICK, this.adInfo, trackingParams);
        this.clickTracker.onAreaClick(this.adInfo, clickArea);
        this.notifyClick();
    }

    @Override
    public void onPause() {
        Logger.debug(StringDecryptor.decode(new byte[]{}, 229), StringDecryptor.decode(new byte[]{}, 78));
        // Stops any pending exposure check while the banner is paused.
        if (this.visibilityChecker != null) {
            this.mainHandler.removeCallbacks(this.visibilityChecker);
        }
    }

    @Override
    public void onResume() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 236), StringDecoder.decode(new byte[]{}, 74));
        // Removing before posting keeps a single queued check even if onResume arrives twice in a
        // row.
        if (this.visibilityChecker != null) {
            this.mainHandler.removeCallbacks(this.visibilityChecker);
            this.mainHandler.post(this.visibilityChecker);
        }
    }

    @Override
    public void onClose() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 15), StringDecoder.decode(new byte[]{}, 41));
        // The order is close event to tracking, then the app's onAdDismiss (which drops the
        // listener), then teardown of views and trackers.
        this.eventReporter.dispatchEvent(AdEvent.CLOSE, this.adInfo, null);
        this.notifyDismiss();
        this.destroy();
    }

    @Override
    public void onShown(BannerAdView2 view) {
        Logger.debug(StringDecryptor.decode(new byte[]{}, 252), StringDecryptor.decode(new byte[]{}, 159));
        // loadTime here is the time showAd was called, not the time of rendering.
        AnalyticsTracker.trackAdEvent(this.adInfo.getUpId(), this.adInfo, StringDecoder.decode(new byte[]{}, 235), StringDecryptor.decode(new byte[]{}, 134), this.loadTime, "");

        // With a null container the view is not placed at all, yet the app still gets
        // onRenderSuccess below.
        if (this.container != null) {
            this.displayBannerView(view);
            // Any detector left over from an earlier show is removed, so the container holds only
            // the new one.
            this.adView = this.findNativeAdView(this.container);
            if (this.adView != null) {
                this.container.removeView(this.adView);
            }

            this.adView = new ShowDetectorView(this.container);
            // The exposure checker, not the detector, triggers notifyShown, which reports VIEW and
            // calls onAdShow.
            this.visibilityChecker = new ExposureChecker(this.mainHandler, this.container, new ExposureChecker.ShowListener() {
                @Override
                public void onAdShow() {
                    TemplateBannerAdPresenter.this.notifyShown();
                }
            });

            this.adView.setOnShownListener(this);
            this.container.addView(this.adView);
        }

        if (this.listener != null) {
            this.listener.onRenderSuccess();
        }
    }

    /**
     * Returns the first ShowDetectorView that is a direct child of the container, or null; deeper
     * descendants are not searched.
     */
    public ShowDetectorView findNativeAdView(ViewGroup container) {
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = container.getChildAt(i);
            if (childView instanceof ShowDetectorView) {
                return (ShowDetectorView) childView;
            }
        }

        return null;
    }

    @Override
    public void onFallback() {
        // Reached when creating or binding a view throws in showAd or renderBanner: it logs an
        // analytics event and reports ERROR_3000 as a render failure, but unlike reportError it
        // keeps the listener.
        Logger.error(StringDecryptor.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 179));

        String upId = this.adInfo.getUpId();
        BaseAdInfo adInfo = this.adInfo;
        String event = StringDecoder.decode(new byte[]{}, 60);
        String key = StringDecryptor.decode(new byte[]{}, 211);
        long loadTime = this.loadTime;
        String value = StringDecryptor.decode(new byte[]{}, 16);

        AnalyticsTracker.trackAdEvent(upId, adInfo, event, key, loadTime, value);

        if (this.listener != null) {
            MimoAdError errorInfo = MimoAdError.ERROR_3000;
            this.listener.onRenderFail(errorInfo.ERROR_CODE, errorInfo.ERROR_MSG);
        }
    }

    /**
     * Called only after the click tracker has let the click through.
     */
    public final void notifyClick() {
        Logger.debug(StringDecryptor.decode(new byte[]{}, 167), StringDecryptor.decode(new byte[]{}, 1));
        if (this.listener != null) {
            this.listener.onAdClick();
        }
    }

    public final void notifyShown() {
        Logger.debug(StringDecryptor.decode(new byte[]{}, 114), StringDecryptor.decode(new byte[]{}, 76));
        // VIEW is reported to tracking even when no app listener is set.
        this.eventReporter.reportEvent(AdEvent.VIEW, this.adInfo);
        if (this.listener != null) {
            this.listener.onAdShow();
        }
    }

    public final void notifyDismiss() {
        Logger.debug(StringDecryptor.decode(new byte[]{}, 45), StringDecryptor.decode(new byte[]{}, 85));
        if (this.listener != null) {
            // The listener is cleared after onAdDismiss, so no later callback from this presenter
            // reaches the app unless showAd sets a new one.
            this.listener.onAdDismiss();
            this.listener = null;
        }
    }

    // Slides the current banner out to the left while the new one slides in from the right
    public final void animateIn(BannerAdView2 view) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 45), StringDecoder.decode(new byte[]{}, 152));
        // With no current banner, nothing is animated and bannerView is left as it is.
        if (this.bannerView == null) {
            Logger.error(StringDecryptor.decode(new byte[]{}, 92), StringDecryptor.decode(new byte[]{}, 124));
        } else {
            int screenWidth = DeviceInfo.getScreenWidth(this.appContext);
            FrameLayout oldView = this.bannerView;
            String translationProp = StringDecoder.decode(new byte[]{}, 15);
            // The old view moves from its current offset to one screen width left while the new
            // one moves from one width right to 0; on a 1080 px screen that is 0 to -1080 and 1080
            // to 0, both at once.
            float[] translationValues = new float[]{oldView.getTranslationX(), (float) (-screenWidth)};
            ObjectAnimator slideOut = ObjectAnimator.ofFloat(oldView, translationProp, translationValues);

            String newViewProp = StringDecoder.decode(new byte[]{}, 249);
            float[] newViewValues = new float[]{(float) screenWidth, 0.0F};
            ObjectAnimator slideIn = ObjectAnimator.ofFloat(view, newViewProp, newViewValues);

            AnimatorSet transitionSet = new AnimatorSet();
            transitionSet.playTogether(slideOut, slideIn);
            transitionSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // bannerView still refers to the old view here, so release runs on it before
                    // the field moves to the new view.
                    if (TemplateBannerAdPresenter.this.container != null) {
                        TemplateBannerAdPresenter.this.container.removeView(oldView);
                    }
                    if (TemplateBannerAdPresenter.this.bannerView != null) {
                        TemplateBannerAdPresenter.this.bannerView.release();
                    }
                    TemplateBannerAdPresenter.this.bannerView = view;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // On cancel the new view becomes current, but the old one is neither removed
                    // nor released.
                    TemplateBannerAdPresenter.this.bannerView = view;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });

            transitionSet.start();
        }
    }

    /**
     * Logs the code and message, reports a render failure and drops the listener, so later
     * failures are not forwarded to the app.
     */
    public final void reportError(int errorCode, String errorMessage) {
        String errorMsg = StringDecoder.decode(new byte[]{}, 128) + errorCode + StringDecoder.decode(new byte[]{}, 71) + errorMessage;
        Logger.error(StringDecryptor.decode(new byte[]{}, 242), errorMsg);

        if (this.listener != null) {
            this.listener.onRenderFail(errorCode, errorMessage);
            this.listener = null;
        }
    }

    /**
     * Stops the exposure check, empties the container, and releases the click tracker and current
     * banner; once bannerView is null, renderBanner only logs.
     */
    public void destroy() {
        Logger.debug(StringDecryptor.decode(new byte[]{}, 65), StringDecoder.decode(new byte[]{}, 159));
        if (this.visibilityChecker != null) {
            this.mainHandler.removeCallbacks(this.visibilityChecker);
        }

        if (this.container != null) {
            this.container.removeAllViews();
        }

        this.clickTracker.release();
        if (this.bannerView != null) {
            this.bannerView.release();
        }
        this.bannerView = null;
    }

    public void showAd(final Activity activity, final BaseAdInfo adInfo, final ViewGroup container, float scale, BannerAd.BannerInteractionListener listener) {
        // loadTime is taken before the null check, so even a call that fails updates it.
        this.loadTime = System.currentTimeMillis();
        Logger.debug(StringDecryptor.decode(new byte[]{}, 85), StringDecryptor.decode(new byte[]{}, 156));

        this.adInfo = adInfo;
        this.activity = activity;
        // The listener is stored first so the missing-ad error below can reach it.
        this.listener = listener;

        // A missing ad is reported as ERROR_2001 and the method returns before scale and container
        // are stored, so earlier values remain.
        if (adInfo == null) {
            MimoAdError error = MimoAdError.ERROR_2001;
            this.reportError(error.ERROR_CODE, error.ERROR_MSG);
            Logger.error(StringDecryptor.decode(new byte[]{}, 89), StringDecoder.decode(new byte[]{}, 169));
            return;
        }

        adInfo.setLaunchActivity(activity);
        this.scale = scale;
        this.container = container;

        // The view is built and bound on the main thread, and anything either step throws goes to
        // onFallback; placement then happens through the callbacks set by setViewListener.
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.debug(StringDecryptor.decode(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 146));
                    TemplateBannerAdPresenter.this.bannerView = new BannerAdView2(TemplateBannerAdPresenter.this.appContext);
                    TemplateBannerAdPresenter.this.bannerView.setViewListener(TemplateBannerAdPresenter.this);
                    TemplateBannerAdPresenter.this.bannerView.bindAd(activity, adInfo);
                } catch (Exception e) {
                    Logger.errorWithThrowable(StringDecryptor.decode(new byte[]{}, 128), StringDecryptor.decode(new byte[]{}, 60), e);
                    TemplateBannerAdPresenter.this.onFallback();
                }

            }
        });
    }

    /**
     * Swaps the shown banner for a new ad and needs an earlier showAd to have set container and
     * built bannerView. needsSlideIn is set before binding so the new view's onShown slides it in,
     * and adInfo switches to the new ad only if bindAd returns without throwing.
     */
    public void renderBanner(final BaseAdInfo currentAdInfo) {
        Logger.debug(StringDecryptor.decode(new byte[]{}, 233), StringDecryptor.decode(new byte[]{}, 156));
        if (this.container != null && currentAdInfo != null && this.bannerView != null) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        TemplateBannerAdPresenter.this.needsSlideIn = true;
                        BannerAdView2 newBannerView = new BannerAdView2(TemplateBannerAdPresenter.this.appContext);
                        newBannerView.setViewListener(TemplateBannerAdPresenter.this);
                        newBannerView.bindAd(TemplateBannerAdPresenter.this.activity, currentAdInfo);
                        TemplateBannerAdPresenter.this.adInfo = currentAdInfo;
                    } catch (Exception e) {
                        Logger.errorWithThrowable(StringDecryptor.decode(new byte[]{}, 201), StringDecryptor.decode(new byte[]{}, 58), e);
                        TemplateBannerAdPresenter.this.onFallback();
                    }
                }
            });
        } else {
            String errorMsg = StringDecryptor.decode(new byte[]{}, 83);
            // The details log which of the three preconditions failed.
            String details = StringDecoder.decode(new byte[]{}, 9) + (this.container == null) + StringDecoder.decode(new byte[]{}, 4) + (currentAdInfo == null) + StringDecryptor.decode(new byte[]{}, 181) + (this.bannerView == null);
            Logger.error(errorMsg, details);
        }
    }

    /**
     * Only for templates other than TEMPLATE_1 in landscape; the view is hidden until it has been
     * laid out and its width can be read.
     */
    public final void adjustBannerLayout(final BannerAdView2 view) {
        BannerAdTemplateType templateType = BannerAdTemplateType.typeOf(this.adInfo);
        if (templateType != BannerAdTemplateType.TEMPLATE_1 && this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            view.setVisibility(View.INVISIBLE);

            // In landscape, keep the banner width between 1080/2340 and 1560/2340 of the screen width
            view.post(new Runnable() {
                @Override
                public void run() {
                    // Width bounds as fractions of screen width: a 2340 px screen gives 1560 and
                    // 1080, a 1170 px screen gives 780 and 540.
                    int maxWidth = DeviceInfo.getScreenWidth(TemplateBannerAdPresenter.this.activity) * 1560 / 2340;
                    int minWidth = DeviceInfo.getScreenWidth(TemplateBannerAdPresenter.this.activity) * 1080 / 2340;
                    TextView downloadButton = view.getDownLoadView();

                    if (downloadButton != null) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) downloadButton.getLayoutParams();
                        // The left margin grows linearly with where the unclamped width lies
                        // between the bounds, from about 7.3 dp at minWidth to about 12.4 dp at
                        // maxWidth; a wider banner gets more than 12.4 dp, and integer division
                        // rounds it down.
                        params.leftMargin = DeviceInfo.dp2px(view.getContext(), 5.1F) * (view.getWidth() - minWidth) / (maxWidth - minWidth) + DeviceInfo.dp2px(view.getContext(), 7.3F);
                        params.rightMargin = DeviceInfo.dp2px(view.getContext(), 10.9F);
                        downloadButton.setLayoutParams(params);
                    }

                    ViewGroup.LayoutParams viewParams = view.getLayoutParams();
                    // The banner width is clamped into the bounds, and the view is shown again
                    // only after its new params are set.
                    if (view.getWidth() > maxWidth) {
                        viewParams.width = maxWidth;
                    } else if (view.getWidth() < minWidth) {
                        viewParams.width = minWidth;
                    }

                    view.setLayoutParams(viewParams);
                    view.setVisibility(View.VISIBLE);

                }
            });
        }
    }
}
