/*
 * Runs one banner ad slot. showAd stores the ad data, target container, scale and listener, then
 * posts to the main handler to build a BannerAdView whose callbacks come back to this presenter.
 * When the view reports it was shown, onAdShown puts it in the container, either directly or
 * sliding in over the previous banner. It then adds a fresh ShowDetectorView and builds an
 * ExposureChecker whose callback reports the view event. Clicks are gated by AdCache before being
 * dispatched, and closing dispatches CLOSE, notifies dismissal and tears down. loadAd requires
 * showAd to have run first, since it returns early until container and bannerView are set.
 */
package ads.banner;

import app.ad.banner.BannerAdView;
import app.ad.view.ShowDetectorView;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import adsdk.lib.core.engine.internal.click.AdCache;
import app.ad.overlay.ExposureChecker;
import app.ad.tracking.AdTrackingReporter;
import app.ad.tracking.TrackingParams;
import app.analytics.AnalyticsTracker;
import app.identifier.DeviceInfo;
import app.ui.sizing.Logger;
import app.ui.sizing.ViewHelper;
import app.util.StringDecoder;
import app.util.StringDecoder2;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.math.BigDecimal;

/**
 * Acts as the listener for both the banner view and the detector view, so all render, click,
 * pause, resume and close callbacks land on the shared fields below.
 */
public class BannerAdPresenter implements BannerAdView.BannerAdListener, ShowDetectorView.OnShownListener {
    public Context context;
    /**
     * Built in the constructor with the application context and the same reporter; it decides
     * whether a click is allowed, acts on allowed clicks, and is released in destroy.
     */
    public AdCache<BaseAdInfo> adController;
    public ViewGroup container;
    public AdTrackingReporter<BaseAdInfo> adCallback;
    /**
     * Bound to the main looper, so view creation and exposure checks posted here run on the UI
     * thread.
     */
    public Handler handler;
    /**
     * Current banner: set in showAd's posted runnable and when a slide animation ends or is
     * cancelled, and nulled by destroy.
     */
    public BannerAdView bannerView;
    public BaseAdInfo adInfo;
    public BannerAd.BannerInteractionListener listener;
    /**
     * Clamped in attachBannerView before being applied to the banner root.
     */
    public float scale;
    /**
     * Set to true only by loadAd, so the first banner shown by a fresh presenter is added without
     * animation.
     */
    public boolean slideIn; // 新视图是否以滑动方式进入
    /**
     * Created in onAdShown; removed from the handler in onPause and destroy, and reposted in
     * onResume.
     */
    public ExposureChecker timeoutTask;
    public ShowDetectorView closeView;
    /**
     * Set to the current time in showAd and passed to each analytics event.
     */
    public long loadTime = 0;

    public BannerAdPresenter(Context context, AdTrackingReporter<BaseAdInfo> callback) {
        // Keeping only the application context means the presenter does not hold on to an Activity
        // passed in.
        this.context = context.getApplicationContext();
        this.adCallback = callback;
        this.handler = new Handler(Looper.getMainLooper());
        this.adController = new AdCache<>(this.context, callback);
    }

    public void loadAd(BaseAdInfo requestAdInfo) {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 104), StringDecoder.decode(new byte[]{}, 217));
        // Logs which of the three inputs was null and does nothing else, so no failure reaches the
        // listener.
        if (this.container == null || requestAdInfo == null || this.bannerView == null) {
            Logger.error(StringDecoder.decode(new byte[]{}, 204), StringDecoder2.decode(new byte[]{}, 92) + (this.container == null) + StringDecoder2.decode(new byte[]{}, 37) + (requestAdInfo == null) + StringDecoder2.decode(new byte[]{}, 156) + (this.bannerView == null)) ;
            return;
        }

        this.handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Makes the next attachBannerView slide the new banner in instead of swapping
                    // it.
                    setSlideIn(BannerAdPresenter.this,true);
                    BannerAdView newBannerView = new BannerAdView(getContext2(BannerAdPresenter.this));
                    newBannerView.setViewListener(BannerAdPresenter.this);
                    newBannerView.setAdInfo(requestAdInfo);
                    // Replaces adInfo so later clicks, closes and tracking refer to the newly
                    // loaded ad.
                    setAdInfo2(BannerAdPresenter.this,requestAdInfo);

                } catch (Exception e) {
                    Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 78), StringDecoder2.decode(new byte[]{}, 181), e);
                    // Any failure in building the view is reported to the listener as error 3000
                    // through onAdHidden.
                    BannerAdPresenter.this.onAdHidden();
                }
            }
        });
    }

    public void showAd(Activity activity, BaseAdInfo adInfo, ViewGroup container, float scale, BannerAd.BannerInteractionListener listener) {
        // Recorded before the null check, so even a failed request carries this timestamp.
        this.loadTime = System.currentTimeMillis();
        Logger.debug(StringDecoder2.decode(new byte[]{}, 62), StringDecoder.decode(new byte[]{}, 220));
        this.adInfo = adInfo;
        this.listener = listener;

        if (this.adInfo == null) {
            // notifyRenderFail also clears the listener, so this failure is reported at most once.
            notifyRenderFail(MimoAdError.ERROR_2001.ERROR_CODE, MimoAdError.ERROR_2001.ERROR_MSG);
            Logger.error(StringDecoder.decode(new byte[]{}, 29), StringDecoder2.decode(new byte[]{}, 154));
            return;
        }

        // The launch activity is attached to the ad data before the view is created from it.
        this.adInfo.setLaunchActivity(activity);
        this.scale = scale;
        this.container = container;

        // 在主线程创建横幅视图
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.debug(StringDecoder.decode(new byte[]{}, 126), StringDecoder2.decode(new byte[]{}, 218));
                    // The new view becomes bannerView at once but is only added to the container
                    // later, in onAdShown.
                    setBannerView(BannerAdPresenter.this,new BannerAdView(getContext2(BannerAdPresenter.this)));
                    getBannerView(BannerAdPresenter.this).setViewListener(BannerAdPresenter.this);
                    getBannerView(BannerAdPresenter.this).setAdInfo(adInfo);

                } catch (Exception e) {
                    Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 22), StringDecoder.decode(new byte[]{}, 58), e);
                    BannerAdPresenter.this.onAdHidden();
                }
            }
        });
    }

    public void destroy() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 245), StringDecoder2.decode(new byte[]{}, 22));
        // Cancelling the pending exposure check keeps it from reporting a view after teardown.
        if (this.timeoutTask != null) {
            handler.removeCallbacks(this.timeoutTask);
        }
        if (container != null) {
            // Drops both the banner and the detector view from the container.
            container.removeAllViews();
        }
        adController.release();
        this.bannerView = null;
    }

    @Override
    public void onAdShown(BannerAdView bannerAdView) {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 193));
        AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo, StringDecoder.decode(new byte[]{}, 176), StringDecoder.decode(new byte[]{}, 153), this.loadTime, "");

        if (container != null) {
            // The banner is attached first, so the detector view added below sits above it in the
            // container.
            attachBannerView(bannerAdView);
            closeView = findCloseView(container);
            if (closeView != null) {
                container.removeView(closeView);
            }
            closeView = new ShowDetectorView(container);
            // When the checker fires, notifyShow reports the VIEW event and calls the listener's
            // onAdShow.
            timeoutTask = new ExposureChecker(handler, this.container,new ExposureChecker.ShowListener(){
                @Override
                public void onAdShow(){
                    notifyShowStatic(BannerAdPresenter.this);
                }
            });
            closeView.setOnShownListener(this);
            container.addView(closeView);
        }

        if (listener != null) {
            // Render success is reported even when no container is set and nothing was attached.
            listener.onRenderSuccess(); // 通知外部渲染成功
        }
    }

    @Override
    public void onAdClick(View view, TrackingParams trackingParams) {
        ClickAreaType clickAreaType = ViewHelper.getClickAreaType(view);
        // If AdCache rejects the click for this area, nothing is reported or forwarded.
        if (!adController.checkClickAllowed(this.adInfo, clickAreaType)) {
            return;
        }
        Logger.debug(StringDecoder.decode(new byte[]{}, 168), StringDecoder2.decode(new byte[]{}, 204));
        // The click is reported to the tracker before AdCache acts on it and before the listener
        // hears of it.
        this.adCallback.dispatchEvent(AdEvent.CLICK, this.adInfo, trackingParams); // 报告点击
        adController.onAreaClick(this.adInfo,clickAreaType); // 处理点击行为
        notifyClick();
    }

    @Override
    public void onAdHidden()
     {
        // Tracks a failure event and reports error 3000; unlike notifyRenderFail it keeps the
        // listener, so each call reports again.
        Logger.error(StringDecoder2.decode(new byte[]{}, 132), StringDecoder2.decode(new byte[]{}, 74));
        AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo, StringDecoder.decode(new byte[]{}, 212), StringDecoder.decode(new byte[]{}, 60), this.loadTime, StringDecoder2.decode(new byte[]{}, 11));
        if (listener != null) {
            listener.onRenderFail(MimoAdError.ERROR_3000.ERROR_CODE, MimoAdError.ERROR_3000.ERROR_MSG);
        }
    }

    @Override
    public void onPause() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 246), StringDecoder2.decode(new byte[]{}, 243));
        // Removing the pending check stops exposure from being counted while paused.
        if (this.timeoutTask != null) {
            this.handler.removeCallbacks(this.timeoutTask);
        }
    }

    @Override
    public void onResume() {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 129), StringDecoder2.decode(new byte[]{}, 75));
        if (this.timeoutTask != null) {
            // Removing first avoids queuing the same checker twice, then it is rerun at once.
            this.handler.removeCallbacks(this.timeoutTask); // 先移除旧的，确保状态正确
            this.handler.post(this.timeoutTask); // 重新开始检查
        }
    }

    @Override
    public void onForwardClick() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 245), StringDecoder.decode(new byte[]{}, 217));
        // Close path: the CLOSE event is dispatched, then the listener is told and cleared, then
        // everything is torn down.
        this.adCallback.dispatchEvent(AdEvent.CLOSE, this.adInfo, null);
        notifyDismiss();
        destroy();
    }

    /**
     * Fills the container with the banner at match-parent size, replacing its children. Scale is
     * then clamped: 1.5 becomes 1.0, -0.2 becomes 0.01, and 0.8 stays 0.8.
     */
    public final void attachBannerView(BannerAdView contentView) {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 28), StringDecoder2.decode(new byte[]{}, 75));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        if (!this.slideIn) {
            container.removeAllViews(); // 清空旧视图
            container.addView(contentView, lp);
        } else {
            // Starts the new view off screen by the shorter screen side, for example 1080 pixels
            // on a 1080 by 2340 screen.
            contentView.setTranslationX(DeviceInfo.getMinScreenSide(context)); // 屏幕外
            container.removeAllViews(); // 清空旧视图，准备滑动进入
            container.addView(contentView, lp);
            // bannerView still holds the old banner here, so the animation can move it out.
            animateSlide(contentView);
        }

        // 设置缩放
        BigDecimal scaleBD = BigDecimal.valueOf(scale);
        // Both checks compare the value as it was before clamping.
        if (scaleBD.compareTo(BigDecimal.valueOf(0.0)) < 0) scale = 0.01f;
        if (scaleBD.compareTo(BigDecimal.valueOf(1.0)) > 0) scale = 1.0f;

        if (contentView.getBannerRoot() != null) {
            contentView.getBannerRoot().setScaleX(scale);
            contentView.getBannerRoot().setScaleY(scale);
        }
    }


    /**
     * Moves the old banner from its current X offset to minus the screen side while the new one
     * moves from plus the screen side to 0, both at once. When it finishes, the new view becomes
     * current. If there is no current banner it logs and returns without animating.
     */
    public final void animateSlide(BannerAdView newContentView) {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 23));
        if (this.bannerView == null) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 194), StringDecoder2.decode(new byte[]{}, 151));
            return;
        }
        int screenSide = DeviceInfo.getMinScreenSide(this.context);

        // The property to animate is given by the decoded string.
        ObjectAnimator oldViewExit = ObjectAnimator.ofFloat(this.bannerView, StringDecoder2.decode(new byte[]{}, 243), this.bannerView.getTranslationX(), -screenSide);
        ObjectAnimator newViewEnter = ObjectAnimator.ofFloat(newContentView, StringDecoder2.decode(new byte[]{}, 186), screenSide, 0);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(oldViewExit, newViewEnter);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
                setBannerView(BannerAdPresenter.this,newContentView); // 动画取消，直接切换
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the normal end stops the old view's animations; a cancel just switches
                // views.
                if(getBannerView(BannerAdPresenter.this) !=null)getBannerView(BannerAdPresenter.this).stopAnimations();
                setBannerView(BannerAdPresenter.this,newContentView);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
        animatorSet.start();
    }

    public final void notifyShow() {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 15), StringDecoder.decode(new byte[]{}, 109));
        // Uses reportEvent rather than dispatchEvent, and keeps the listener so later callbacks
        // still reach it.
        this.adCallback.reportEvent(AdEvent.VIEW, this.adInfo);
        if (this.listener != null) {
            this.listener.onAdShow();
        }
    }

    public final void notifyClick() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 138), StringDecoder.decode(new byte[]{}, 200));
        if (this.listener != null) {
            this.listener.onAdClick();
        }
    }

    public final void notifyDismiss() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 173), StringDecoder2.decode(new byte[]{}, 41));
        if (this.listener != null) {
            this.listener.onAdDismiss();
            // Once cleared, later show, click, dismiss and render-fail calls skip the listener.
            this.listener = null; // 防止重复调用
        }
    }

    public final void notifyRenderFail(int code, String msg) {
        // The log text joins the code and message with the decoded strings.
        String logMsg = StringDecoder2.decode(new byte[]{}, 192) + code + StringDecoder.decode(new byte[]{}, 94) + msg;
        Logger.error(StringDecoder.decode(new byte[]{}, 232), logMsg);
        if (this.listener != null) {
            this.listener.onRenderFail(code, msg);
            this.listener = null; // 防止重复调用
        }
    }

    /**
     * Scans direct children only and returns the first ShowDetectorView, or null if there is none.
     */
    public ShowDetectorView findCloseView(ViewGroup viewGroup) {
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof ShowDetectorView) {
                return (ShowDetectorView) view;
            }
        }
        return null;
    }


    public ViewGroup getContainer() {
        return container;
    }

    /**
     * Static helpers give the anonymous inner classes access to a presenter's fields; the setters
     * return the value they assign.
     */
    public static Context getContext2(BannerAdPresenter presenter) {
        return presenter.context;
    }

    public static void notifyShowStatic(BannerAdPresenter presenter) {
        presenter.notifyShow();
    }

    public static BannerAdView getBannerView(BannerAdPresenter presenter) {
        return presenter.bannerView;
    }

    public static boolean setSlideIn(BannerAdPresenter bannerAdPresenter, boolean slideIn) {
        bannerAdPresenter.slideIn=slideIn;
        return slideIn;
    }

    public static BaseAdInfo setAdInfo2(BannerAdPresenter bannerAdPresenter, BaseAdInfo requestAdInfo) {
        bannerAdPresenter.adInfo=requestAdInfo;
        return requestAdInfo;
    }

    /**
     * Used both when building a banner in showAd and when a slide animation ends or is cancelled.
     */
    public static BannerAdView setBannerView(BannerAdPresenter bannerAdPresenter, BannerAdView newContentView) {
        bannerAdPresenter.bannerView=newContentView;
        return newContentView;
    }
}
