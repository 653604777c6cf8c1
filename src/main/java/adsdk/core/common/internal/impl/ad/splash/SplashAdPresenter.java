/*
 * Shows a splash ad inside a host container and runs it until it closes. showAd checks the ad and
 * container, picks a template from the container's activity, then on the UI thread inflates the
 * layout, fills whichever views the template has, binds clicks and starts a per-second countdown.
 * fadeIn queues dismissTask on the main handler. The ad closes when that task runs, when the skip
 * view is tapped or when an allowed click is handled; each path ends in dismiss, which notifies
 * the listener and fades the container out. The public fields are shared state that showAd sets
 * and the later calls read, so showAd must run before the others.
 */
package adsdk.core.common.internal.impl.ad.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.ad.splash.SplashAdTemplateType;
import com.miui.zeus.mimo.sdk.ad.splash.view.SplashSkipCountDownView;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import adsdk.lib.core.engine.internal.click.AdCache;
import app.ad.interaction.InteractionTracker;
import app.lifecycle.AdInfoCache;
import app.lifecycle.CurrentActivity;
import app.lifecycle.MainThreadTimer;
import app.ad.tracking.AdTrackingReporter;
import app.ui.sizing.ActivityUtils;
import app.ui.sizing.Logger;
import app.ui.sizing.ResourceIds;
import app.ui.sizing.SdkContext;
import app.ui.sizing.ThreadHelper;
import app.ui.sizing.TimeUtil;
import app.ui.sizing.ViewHelper;
import app.analytics.AnalyticsTracker;
import app.ad.task.BackgroundTask;
import strcodec.runtime.text.internal.core.StringDecoder;
import strcodec.runtime.text.internal.core.StringDecoder2;

public class SplashAdPresenter {

    /**
     * 开屏广告默认显示时长，单位毫秒
     */
    public static final int DISPLAY_DURATION = 5 * TimeUtil.MILLIS_PER_SECOND;

    /**
     * 开屏广告动画时长，单位毫秒
     */
    public static final int FADE_DURATION = TimeUtil.MILLIS_PER_SECOND / 4;

    /**
     * 开屏广告跳过按钮倒计时时长，单位秒
     */
    public int countDown = 5;
    /**
     * Created in the constructor, scheduled only in showAd's UI runnable, and cancelled either
     * when the fade-out ends or in destroy.
     */
    public MainThreadTimer timer;

    // == 广告填充相关数据
    /**
     * 开屏广告容器
     */
    public ViewGroup container;
    /**
     * 广告信息
     */
    public BaseAdInfo adInfo;
    /**
     * 广告事件回调接口
     */
    public SplashAd.SplashAdListener listener;
    /**
     * 广告布局
     */
    public EventRecordRelativeLayout layout;
    /**
     * 按钮交互追踪器
     */
    public InteractionTracker interactionTracker;
    /**
     * 广告事件和交互统计
     */
    public AdTrackingReporter<BaseAdInfo> trackingReporter;
    /**
     * 广告点击处理
     */
    public AdCache<BaseAdInfo> adCache;
    /**
     * 开始展示广告的时间戳
     */
    public long startTimeMillis;
    /**
     * 用于区分各类型（广告）
     */
    public SplashAdTemplateType templateType;
    /**
     * 消失倒计时，默认{@link #DISPLAY_DURATION}毫秒
     */
    public Runnable dismissTask = new BackgroundTask(StringDecoder2.decode(new byte[]{}, 1),
            StringDecoder2.decode(new byte[]{}, 117)) {
        @Override
        public void execute() throws Exception {
            // The same Runnable instance is always posted, so cancelDismiss can remove it from the
            // main handler by identity.
            dismiss();
        }
    };

    /**
     * The AdCache gets the same tracking reporter that trackEvent uses, so both click handling and
     * event tracking report through one object.
     */
    public SplashAdPresenter() {
        timer = new MainThreadTimer();
        Context context = SdkContext.getContext();
        trackingReporter = new AdTrackingReporter<>(context, StringDecoder2.decode(new byte[]{}, 60));
        adCache = new AdCache<>(context, trackingReporter);
    }

    /**
     * Does not notify the listener; it only releases resources, so it can follow dismiss or
     * replace it.
     */
    public void destroy() {
        if (adCache != null) {
            adCache.release();
        }
        // 移除container
        if (container != null) {
            // container is still null here if showAd returned early, because the field is assigned
            // only after validation.
            container.removeAllViews();
        }

        // 清除延时任务
        cancelDismiss();
        // Stops the countdown even if fadeOut never reached its animation end.
        timer.cancel();
    }

    /**
     * Keeps one tracker per presenter: a running tracker is stopped before it is pointed at the
     * new view, so only the latest view is tracked.
     */
    public final void trackInteraction(View view) {
        if (view == null) {
            return;
        }
        if (interactionTracker != null && interactionTracker.isRunning()) {
            interactionTracker.stop();
        }
        if (interactionTracker == null) {
            interactionTracker = new InteractionTracker(false);
        }
        interactionTracker.setTargetView(view);
        interactionTracker.start();
    }

    /**
     * Must be called before any other method that reads adInfo, container, layout or listener.
     */
    public void showAd(final BaseAdInfo adInfo, final ViewGroup container,
                       SplashAd.SplashAdListener listener) {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 78), StringDecoder2.decode(new byte[]{}, 53));
        // The ad and listener are kept first, so that a failure below reaches the listener
        this.listener = listener;
        this.adInfo = adInfo;
        // On this path the container field is not set, so a later destroy leaves the host
        // container untouched.
        if (adInfo == null || container == null) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 58), StringDecoder.decode(new byte[]{}, 31) + (adInfo == null)
                    + StringDecoder.decode(new byte[]{}, 26) + (container == null));
            reportLoadError(MimoAdError.ERROR_3001);
            return;
        }

        // A local image path is required even if the template has no picture view; without one
        // nothing is inflated and the error is 3000 instead of 3001.
        String imgPath = adInfo.getImgLocalPath();
        if (TextUtils.isEmpty(imgPath)) {
            reportLoadError(MimoAdError.ERROR_3000);
            return;
        }

        // Read later by reportAdShow and reportLoadError; on the early-return paths above it still
        // holds its previous value, which is 0 for a fresh presenter.
        startTimeMillis = System.currentTimeMillis();

        // 获取模版
        templateType = SplashAdTemplateType.typeOf(ActivityUtils.findActivity(container));

        this.container = container;
        // Records the activity that is current now, which is not necessarily the container's
        // activity used for the template.
        this.adInfo.setLaunchActivity(CurrentActivity.getInstance().get());
        // All view work happens in this runnable, so the layout and the countdown exist only after
        // it runs, not when showAd returns.
        ThreadHelper.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    // 填充布局
                    layout =
                            (EventRecordRelativeLayout) ViewHelper.inflateSimple(
                                    SplashAdPresenter.this.container.getContext(),
                                    templateType.getLayoutId());
                    // The layout is attached before its children are looked up, so a failure later
                    // in this block can leave it in the container.
                    SplashAdPresenter.this.container.addView(layout);

                    // 通过投放区域的类型获取指定的View
                    ImageView img = (ImageView) ViewHelper.findViewWithType(layout,
                            ResourceIds.getIdId(StringDecoder.decode(new byte[]{66, 109, 56, 67, 98, 84, 74, 66, 77, 86, 48,
                                    56, 84, 121, 100, 52, 71, 110, 115, 89, 99, 120, 82, 109, 67, 88, 119, 83, 100, 103, 61, 61,
                                    10}, 107)), ClickAreaType.TYPE_PICTURE);
                    // Each lookup uses an id plus a click-area type; a template that lacks a view
                    // yields null, and every use below and bindClick skip nulls.
                    TextView admark = (TextView) ViewHelper.findViewWithType(layout,
                            ResourceIds.getIdId(StringDecoder2.decode(new byte[]{}, 133)),
                            ClickAreaType.TYPE_ADMARK);
                    TextView brand = (TextView) ViewHelper.findViewWithType(layout,
                            ResourceIds.getIdId(StringDecoder2.decode(new byte[]{}, 128)), ClickAreaType.TYPE_BRAND);
                    TextView summary = (TextView) ViewHelper.findViewWithType(layout,
                            ResourceIds.getIdId(StringDecoder2.decode(new byte[]{}, 66)),
                            ClickAreaType.TYPE_SUMMARY);
                    ViewGroup other = (ViewGroup) ViewHelper.findViewWithType(layout,
                            ResourceIds.getIdId(StringDecoder2.decode(new byte[]{}, 6)),
                            ClickAreaType.TYPE_OTHER);
                    TextView button = (TextView) ViewHelper.findViewWithType(layout,
                            ResourceIds.getIdId(StringDecoder2.decode(new byte[]{}, 150)),
                            ClickAreaType.TYPE_BUTTON);
                    // Found by id only, with no click-area type, so it gets no ad click listener.
                    MimoTemplateFiveElementsView fiveElementsView = (MimoTemplateFiveElementsView) ViewHelper
                            .findView(layout, ResourceIds.getIdId(StringDecoder.decode(new byte[]{}, 97)));

                    // Final because both the skip click handler and the countdown runnable capture
                    // it.
                    final SplashSkipCountDownView skip =
                            (SplashSkipCountDownView) ViewHelper.findViewWithType(layout,
                                    ResourceIds.getIdId(StringDecoder.decode(new byte[]{}, 147)),
                                    ClickAreaType.TYPE_COUNTDOWN);
                    // 填充数据
                    if (img != null) {
                        // The image is loaded from the local path checked in showAd, not from a
                        // URL.
                        Glide.with(SplashAdPresenter.this.container.getContext()).load(imgPath).into(img);
                    }
                    if (admark != null) {
                        admark.setText(SplashAdPresenter.this.adInfo.getAdMarkSpannable());
                    }
                    if (brand != null) {
                        brand.setText(SplashAdPresenter.this.adInfo.getTemplateAppName());
                    }
                    if (summary != null) {
                        summary.setText(SplashAdPresenter.this.adInfo.getSummary());
                    }
                    if (button != null) {
                        button.setText(SplashAdPresenter.this.adInfo.getButtonName());
                        // Only the button gets interaction tracking.
                        trackInteraction(button);
                    }
                    if (skip != null) {
                        // Shows the starting value before the first timer tick.
                        skip.setCountDown(String.valueOf(SplashAdPresenter.this.countDown));
                    }
                    if (fiveElementsView != null) {
                        // Color.parseColor throws IllegalArgumentException on a malformed color;
                        // the catch below turns that into a 3001 error.
                        fiveElementsView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 29)));
                        fiveElementsView.a(null, SplashAdPresenter.this.adInfo.getAppDeveloper(),
                                SplashAdPresenter.this.adInfo.getAppVersion(), SplashAdPresenter.this.adInfo.getAppPrivacy(), SplashAdPresenter.this.adInfo.getAppPermission(), true, true);
                        // The view is always filled in, but shown only when the ad says to use app
                        // elements.
                        fiveElementsView.setVisibility(SplashAdPresenter.this.adInfo.isUseAppElements() ? View.VISIBLE : View.GONE);
                        // Both callbacks of the item listener pass their URL to openWebView, so
                        // neither one counts as an ad click or dismisses the ad.
                        fiveElementsView.setOnItemClickListener(new MimoTemplateFiveElementsView.g() {
                            @Override
                            public void a(View clickedView, String url) {
                                openWebView(url);
                            }

                            @Override
                            public void b(View clickedView, String url) {
                                openWebView(url);
                            }
                        });
                    }

                    // 设置点击
                    bindClick(img, createClickListener());
                    // Each area gets its own listener instance; the click-area type is read from
                    // the clicked view at click time, not stored here.
                    bindClick(admark, createClickListener());
                    bindClick(brand, createClickListener());
                    bindClick(summary, createClickListener());
                    bindClick(other, createClickListener());
                    bindClick(button, createClickListener());
                    // Skipping records CLOSE and dismisses without going through AdCache's click
                    // check or onAdClick.
                    bindClick(skip, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            trackEvent(AdEvent.CLOSE);
                            dismiss();
                        }
                    });

                    // 每秒倒计时
                    timer.schedule(1000, 1000, new Runnable() {
                        // Each tick shows the current value and then decrements it.
                        @Override
                        public void run() {
                            // 显示的倒计时不低于0
                            if (countDown <= 0) {
                                // Clamps values left negative by the previous tick, so the text
                                // stays at 0 if the ad outlasts the countdown.
                                countDown = 0;
                            }

                            // 设置倒计时
                            if (skip != null) {
                                skip.setCountDown(String.valueOf(countDown));
                            }
                            // Because the value is shown before it is decremented, starting from 5
                            // the text reads 5 (initial), then 5, 4, 3, 2, 1, 0, 0 on successive
                            // ticks.
                            countDown--;
                        }
                    });

                    // fadeIn also schedules the automatic dismiss, so the display timer starts
                    // with the animation.
                    fadeIn(SplashAdPresenter.this.container);
                    // VIEW is reported before onAdShow reaches the listener.
                    trackEvent(AdEvent.VIEW);
                    reportAdShow();
                } catch (Exception e) {
                    Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 12), StringDecoder2.decode(new byte[]{}, 169), e);
                    // reportLoadError already calls onAdLoadFailed, so on this path the listener
                    // receives both a load failure and a render failure.
                    reportLoadError(MimoAdError.ERROR_3001);
                    if (SplashAdPresenter.this.listener != null) {
                        SplashAdPresenter.this.listener.onAdRenderFailed();
                    }
                }
            }
        });
    }

    /**
     * Reads adInfo without a null check, which holds because it is reached only after showAd's
     * validation.
     */
    public final void reportAdShow() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 26), StringDecoder2.decode(new byte[]{}, 4));
        AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo, StringDecoder.decode(new byte[]{}, 61),
                StringDecoder.decode(new byte[]{}, 240), startTimeMillis, "");
        if (listener != null) {
            listener.onAdShow();
        }
    }

    /**
     * Safe to call when nothing is queued; removeCallbacks removes every pending post of
     * dismissTask.
     */
    public final void cancelDismiss() {
        SdkContext.getMainHandler().removeCallbacks(dismissTask);
    }

    /**
     * Logs and notifies the listener for every error, but sends analytics only when an ad is
     * known, as in the null-ad case of showAd.
     */
    public final void reportLoadError(MimoAdError error) {
        String errMsg = StringDecoder2.decode(new byte[]{}, 193) + error.ERROR_CODE
                + StringDecoder2.decode(new byte[]{}, 54) + error.ERROR_MSG;
        Logger.error(StringDecoder.decode(new byte[]{}, 36), errMsg);
        if (adInfo != null) {
            AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo, StringDecoder2.decode(new byte[]{}, 67),
                    StringDecoder2.decode(new byte[]{}, 58), startTimeMillis, StringDecoder2.decode(new byte[]{}, 115));
        }
        if (listener != null) {
            listener.onAdLoadFailed(error.ERROR_CODE, error.ERROR_MSG);
        }
    }

    /**
     * Null-tolerant, so optional template views need no checks at the call sites.
     */
    public final void bindClick(View view, View.OnClickListener listener) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(listener);
    }

    /**
     * Sets visibility on the container field but animates the view passed in; showAd passes the
     * container, so both are the same.
     */
    public final void fadeIn(View view) {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 53), StringDecoder2.decode(new byte[]{}, 208));
        scheduleDismiss();
        container.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(FADE_DURATION);
        view.startAnimation(animation);
    }

    /**
     * Cancels the pending auto-dismiss first, so a manual or click dismiss is not followed by a
     * second dismiss when the delay runs out.
     */
    public final void fadeOut() {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 227), StringDecoder2.decode(new byte[]{}, 239));
        cancelDismiss();
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(FADE_DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Views are removed and the timer stopped only once the animation finishes, so the
                // countdown keeps running for FADE_DURATION.
                SplashAdPresenter.this.container.removeAllViews();
                SplashAdPresenter.this.container.setVisibility(View.GONE);
                timer.cancel();
            }
        });
        container.startAnimation(animation);
    }

    /**
     * The listener hears onAdDismissed right away, before the fade-out animation finishes.
     */
    public final void dismiss() {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 7), StringDecoder.decode(new byte[]{}, 201));
        fadeOut();
        if (listener != null) {
            listener.onAdDismissed();
        }
    }

    /**
     * Uses the same handler that cancelDismiss clears.
     */
    public final void scheduleDismiss() {
        SdkContext.getMainHandler().postDelayed(dismissTask, DISPLAY_DURATION);
    }

    /**
     * Any missing precondition (empty URL, no container, no activity or a gone activity) returns
     * silently with no log or callback.
     */
    public final void openWebView(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (container == null) {
                return;
            }
            Activity activity = ActivityUtils.findActivity(container);
            if (activity == null) {
                return;
            }
            if (ActivityUtils.isActivityGone(activity)) {
                return;
            }
            // Stores the ad under the same id that is placed in the intent extras.
            AdInfoCache.put(adInfo.getId(), adInfo);
            Intent intent = new Intent(activity, WebViewActivity.class);
            // FLAG_ACTIVITY_NEW_TASK starts the page in a new task even though it is launched from
            // an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A failure to build the intent or start the activity is only logged; the ad stays on
            // screen.
            try {
                intent.putExtra(StringDecoder2.decode(new byte[]{}, 177), adInfo.getId());
                intent.putExtra(StringDecoder2.decode(new byte[]{}, 211), url);
                intent.putExtra(StringDecoder.decode(new byte[]{}, 161), StringDecoder2.decode(new byte[]{}, 72));
                activity.startActivity(intent);
                Logger.info(StringDecoder.decode(new byte[]{77, 85, 69, 116, 84, 68, 57, 88, 70, 110, 73, 110, 98, 105, 49,
                                67, 76, 70, 103, 113, 82, 83, 108, 70, 73, 70, 73, 61, 10}, 98),
                        StringDecoder2.decode(new byte[]{126, 10, 107, 25, 109, 58, 95, 61, 124, 31, 107, 2, 116, 29, 105,
                                16}, 13));
            } catch (Exception e) {
                Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 16), StringDecoder.decode(new byte[]{}, 167), e);
            }
        } catch (Exception e) {
            // Catches anything from the checks above, for example if adInfo is null when its id is
            // read.
            Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 16), StringDecoder.decode(new byte[]{}, 167), e);
        }
    }

    /**
     * The listener sees onAdClick and then onAdDismissed, because dismiss runs right after.
     */
    public final void handleClick() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 196), StringDecoder2.decode(new byte[]{}, 138));
        if (listener != null) {
            listener.onAdClick();
        }
        dismiss();
    }

    /**
     * Both branches read adInfo, so this must be called after showAd has set it.
     */
    public final void trackEvent(AdEvent event) {
        Logger.debugVarargs(StringDecoder2.decode(new byte[]{}, 162), StringDecoder2.decode(new byte[]{}, 241), event.name(),
                StringDecoder2.decode(new byte[]{}, 128), event.value());
        if (event == AdEvent.CLICK) {
            // Clicks carry the layout's recorded view event info, so CLICK requires the layout
            // that showAd's UI runnable inflated.
            trackingReporter.dispatchEvent(event, adInfo, layout.getViewEventInfo());
        } else {
            trackingReporter.reportEvent(event, adInfo);
        }
    }

    /**
     * 获取点击监听
     *
     * @return 点击监听
     */
    public final View.OnClickListener createClickListener() {
        // Refused clicks return before tracking, so they neither report CLICK nor dismiss the ad.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取点击区域
                ClickAreaType type = ViewHelper.getClickAreaType(v);
                // 判断是否处理本次点击
                if (!adCache.checkClickAllowed(adInfo, type)) {
                    return;
                }

                Logger.debug(StringDecoder.decode(new byte[]{}, 249),
                        StringDecoder.decode(new byte[]{}, 187));

                // 跟踪点击事件
                trackEvent(AdEvent.CLICK);

                // 处理点击
                adCache.onAreaClick(adInfo, type);

                // Runs after the click is reported and handled by AdCache, so the listener's
                // onAdClick comes last, just before the dismiss.
                handleClick();
            }
        };
    }
}
