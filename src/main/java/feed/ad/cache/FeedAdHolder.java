/*
 * Builds a feed advertisement view from an inflated video layout, reports its view, exposure,
 * click and close events, and passes video and interaction callbacks on to a listener supplied by
 * the caller. A caller binds ad data with bindAd to get the view, then calls show with the host
 * activity and container. show stores them, registers activity lifecycle callbacks for video ads,
 * and posts an exposure check on the main thread whose callback reports the show. Clicks from the
 * video view must pass the click handler's check before they are recorded and forwarded. close and
 * the destruction of the host activity both end in destroy, which releases the click handler,
 * cancels a pending exposure check and unregisters the lifecycle callbacks.
 */
package feed.ad.cache;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.video.feed.FeedVideoView;
import com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout;

import app.lifecycle.CurrentActivity;
import adsdk.lib.core.engine.internal.click.AdCache;
import app.ad.overlay.ExposureChecker;
import app.ad.tracking.AdTrackingReporter;
import app.ui.sizing.SdkContext;
import app.ui.sizing.Logger;
import app.ui.sizing.ResourceIds;
import app.ui.sizing.ViewHelper;
import app.analytics.AnalyticsTracker;
import lib.text.codec.strings.decode.StringCipher;
import lib.text.codec.strings.decode.StringDecoder;

public class FeedAdHolder {
    public Activity activity;
    public ViewGroup container;
    public BaseAdInfo adInfo;
    public FeedAd.FeedInteractionListener interactionListener;
    public AdCache<BaseAdInfo> clickHandler;
    /**
     * Mute state applied to each video view that initVideoView builds; it defaults to muted, and
     * setVideoMute2 keeps it current so a later bind uses the last choice.
     */
    public boolean videoMuted = true;
    public View adView;
    public FeedVideoView videoView;
    /**
     * Guards registerLifecycle so it gets past its checks at most once per holder;
     * unregisterLifecycle does not reset it.
     */
    public boolean lifecycleRegistered = false;
    /**
     * Frame whose recorded view event info is sent with each CLICK report.
     */
    public EventRecordFrameLayout eventFrame;
    public Handler mainHandler;
    public ExposureChecker exposureTracker;
    public AdTrackingReporter<BaseAdInfo> eventReporter;
    /**
     * Built lazily by registerLifecycle and released by unregisterLifecycle.
     */
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    public FeedAdHolder() {
        Context context = SdkContext.getContext();
        // The reporter is created first because the click handler on the next line takes it, so
        // clicks and events share one reporter.
        this.eventReporter = new AdTrackingReporter<>(context, StringDecoder.decode(new byte[]{}, 114));
        this.clickHandler = new AdCache<>(context, this.eventReporter);
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 注销Activity监听。
     */
    public void unregisterLifecycle() {
        // Without an application there is nothing to unregister from, so the method logs and keeps
        // the callbacks reference unchanged.
        Application application = SdkContext.getApplication();
        if (application == null) {
            Logger.error(StringCipher.decode(new byte[]{}, 4), StringCipher.decode(new byte[]{}, 8));
            return;
        }
        if (lifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            // Clearing the reference means a second call, for example from close followed by
            // destroy, does nothing more.
            lifecycleCallbacks = null;
        }
    }

    /**
     * 绑定广告数据，返回广告视图。
     *
     * @param adInfo adInfo
     * @return view
     */
    public View bindAd(BaseAdInfo adInfo) {
        // A null ad reports a render failure and returns null without changing any stored state.
        if (adInfo == null) {
            Logger.error(StringCipher.decode(new byte[]{}, 108), StringDecoder.decode(new byte[]{}, 105));
            notifyRenderFailed();
            return null;
        }
        try {
            this.adInfo = adInfo;
            // The current activity is recorded on the ad before the view is built.
            adInfo.setLaunchActivity(CurrentActivity.getInstance().get());
            initVideoView();
            // VIEW is reported only after inflation and binding succeed; if any step throws, a
            // render failure is reported instead, and adView is still returned, which may be a
            // previous or partly bound view.
            trackEvent(AdEvent.VIEW);
        } catch (Exception e) {
            Logger.errorWithThrowable(StringCipher.decode(new byte[]{}, 180), StringDecoder.decode(new byte[]{}, 150), e);
            notifyRenderFailed();
        }
        return adView;
    }

    public final void trackEvent(AdEvent event) {
        Logger.debugVarargs(StringCipher.decode(new byte[]{}, 86), new Object[0]);
        // CLICK goes through dispatchEvent with the event info from eventFrame, so it relies on
        // initVideoView having set that frame; every other event uses reportEvent with the ad
        // alone.
        if (event == AdEvent.CLICK) {
            eventReporter.dispatchEvent(event, this.adInfo, eventFrame.getViewEventInfo());
        } else {
            eventReporter.reportEvent(event, this.adInfo);
        }
    }

    public final void notifyRenderFailed() {
        Logger.error(StringCipher.decode(new byte[]{}, 61), StringCipher.decode(new byte[]{}, 210));
        if (this.interactionListener != null) {
            this.interactionListener.onRenderFail(MimoAdError.ERROR_3001.ERROR_CODE, MimoAdError.ERROR_3001.ERROR_MSG);
        }
    }

    /**
     * show does not build the view; it expects bindAd to have supplied it and only arranges
     * exposure tracking and the lifecycle hooks.
     */
    public void show(Activity activity, ViewGroup container, BaseAdInfo ad, FeedAd.FeedInteractionListener interactionListener) {
        Logger.debugVarargs(StringDecoder.decode(new byte[]{}, 234), StringDecoder.decode(new byte[]{}, 148),
                ad == null ? "" : ad.getUpId());
        this.adInfo = ad;
        this.activity = activity;
        this.container = container;
        this.interactionListener = interactionListener;
        // This must follow the assignments above, because registerLifecycle reads adInfo and the
        // class name of this.activity.
        registerLifecycle();
        //监听广告曝光，上报曝光事件
        exposureTracker = new ExposureChecker(mainHandler, container, new ExposureChecker.ShowListener() {
            @Override
            public void onAdShow() {
                reportAdShow();
            }
        });
        mainHandler.removeCallbacks(exposureTracker);
        // destroy removes this same runnable from mainHandler, so closing before it runs cancels
        // the exposure check.
        mainHandler.post(exposureTracker);
    }

    public final void reportAdShow() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 16));
        // Without an ad, neither the listener nor analytics hear about the show.
        if (adInfo == null) {
            return;
        }
        if (this.interactionListener != null) {
            this.interactionListener.onAdShow();
        }
        AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo, StringDecoder.decode(new byte[]{}, 198),
                StringDecoder.decode(new byte[]{}, 129), System.currentTimeMillis(), "");
    }

    /**
     * 销毁：释放点击处理、停止曝光检测、注销生命周期监听。
     */
    public void destroy() {
        // Only the activity is cleared here; the ad, the listener and the views remain referenced.
        if (clickHandler != null) {
            clickHandler.release();
        }
        if (exposureTracker != null) {
            mainHandler.removeCallbacks(exposureTracker);
        }
        unregisterLifecycle();
        activity = null;
    }

    public final void initVideoView() {
        // Each call inflates a new layout and replaces adView; eventFrame and videoView are then
        // looked up inside that root.
        View root = ViewHelper.inflateSimple(SdkContext.getContext(),
                ResourceIds.getLayoutId(StringDecoder.decode(new byte[]{}, 242)));
        adView = root;
        eventFrame = ViewHelper.findView(root, ResourceIds.getIdId(StringDecoder.decode(new byte[]{}, 247)));
        videoView = ViewHelper.findView(root, ResourceIds.getIdId(StringDecoder.decode(new byte[]{}, 143)));
        // The stored mute state is applied before the ad is bound to the video view.
        videoView.setVideoMute(videoMuted);
        videoView.a(adInfo);
        videoView.setInteractionListener(new FeedVideoView.f() {
            @Override
            public void a(View v) {
                ClickAreaType clickAreaType = ViewHelper.getClickAreaType(v);
                // If the click handler refuses the click, nothing is tracked and the listener is
                // not told; otherwise the click is handled, then tracked, then forwarded, in that
                // order.
                if (!clickHandler.checkClickAllowed(adInfo, clickAreaType)) {
                    return;
                }
                Logger.debug(StringCipher.decode(new byte[]{}, 250), StringDecoder.decode(new byte[]{}, 207));
                clickHandler.onAreaClick(adInfo, clickAreaType);
                trackEvent(AdEvent.CLICK);
                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
            }

            @Override
            public void a() {
                // A close request from the video view takes the same path as close.
                close();
            }

            @Override
            public void onVideoStart() {
                if (interactionListener != null) {
                    interactionListener.onVideoStart();
                }
            }

            @Override
            public void onVideoResume() {
                if (interactionListener != null) {
                    interactionListener.onVideoResume();
                }
            }

            @Override
            public void onVideoPause() {
                if (interactionListener != null) {
                    interactionListener.onVideoPause();
                }
            }
        });
    }

    /**
     * The flag is updated even before a video view exists, so the next initVideoView picks it up.
     */
    public void setVideoMute2(boolean mute) {
        if (videoView != null) {
            videoView.setVideoMute(mute);
        }
        videoMuted = mute;
    }

    /**
     * 视频广告跟随宿主Activity暂停、恢复，宿主销毁时一并销毁。
     */
    public final void registerLifecycle() {
        if (lifecycleRegistered) {
            return;
        }
        // Non-video ads never register; a null ad still continues past this check.
        if (adInfo != null && !adInfo.isVideoAd()) {
            return;
        }
        // The flag is set before the application check, so a missing application also stops later
        // attempts.
        lifecycleRegistered = true;
        Application application = SdkContext.getApplication();
        if (application == null) {
            Logger.error(StringCipher.decode(new byte[]{}, 184), StringCipher.decode(new byte[]{}, 48));
            return;
        }
        // Matching is by canonical class name, not by instance, so events from any activity of the
        // host's class count; for example, a second instance of that class being destroyed also
        // triggers destroy.
        final String activityName = activity.getClass().getCanonicalName();
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // Resume and pause events are forwarded to the video view only for video ads
                    // and only from the host's class.
                    if (videoView != null && adInfo.isVideoAd() &&
                            TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                        videoView.l();
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    if (videoView != null && adInfo.isVideoAd() &&
                            TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                        videoView.i();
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
                    if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                        // destroy also unregisters these callbacks, so no further events reach
                        // this holder.
                        destroy();
                    }
                }
            };
        }
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public final void close() {
        // The listener is told first and the container is emptied, then CLOSE is tracked while the
        // reporter is still in place, and destroy runs last.
        Logger.debug(StringDecoder.decode(new byte[]{}, 247), StringDecoder.decode(new byte[]{}, 121));
        if (interactionListener != null) {
            interactionListener.onAdClosed();
        }
        if (container != null) {
            container.removeAllViews();
        }
        trackEvent(AdEvent.CLOSE);
        destroy();
    }
}
