/*
 * Renders an ad's H5 template into a host container and reports what the user does with it. render
 * stores the ad, container and listener in fields, then on the UI thread builds an HtmlAdView,
 * loads the template, adds the view and reports the show. The view calls back through WebCallback
 * to close, click, or open the privacy and permission pages. Events go to trackingReporter,
 * AnalyticsTracker and the listener. Callbacks, reportShow and openWebView read adInfo and
 * container, so render must run before them. destroy releases the click tracker and empties the
 * container.
 */
package ads.template.loader;

import app.ads.template.html.HtmlAdView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import app.lifecycle.AdInfoCache;
import app.lifecycle.CurrentActivity;
import app.ad.tracking.AdTrackingReporter;
import app.analytics.AnalyticsTracker;
import app.ui.sizing.ActivityUtils;
import app.ui.sizing.Logger;
import app.ui.sizing.SdkContext;
import app.ui.sizing.ThreadHelper;

import adsdk.lib.core.engine.internal.click.AdCache;

import common.text.codec.strings.decoder.base.StringDecoder;
import common.text.codec.strings.decoder.StringDecoder2;

/**
 * 模板广告渲染器
 * 负责将广告数据渲染到视图并触发事件埋点
 */
public class TemplateAdPresenter {
    /**
     * Shared by trackEvent and by clickTracker, which the constructor builds on top of it.
     */
    public AdTrackingReporter<BaseAdInfo> trackingReporter;
    public TemplateAd.TemplateAdInteractionListener listener;
    /**
     * Gates clicks per area in onClick and is released in destroy.
     */
    public AdCache<BaseAdInfo> clickTracker;
    public BaseAdInfo adInfo;
    public ViewGroup container;

    /**
     * The view currently shown. onDismiss sets it to null, after which CLICK tracking sends null
     * view info.
     */
    public HtmlAdView viewEventHolder;
    /**
     * Set when render starts and passed to every AnalyticsTracker call as the timing base.
     */
    public long startTime;

    /**
     * trackingReporter must be built before clickTracker, because the click tracker is constructed
     * with it.
     */
    public TemplateAdPresenter() {
        Context context = SdkContext.getContext();
        String trackerArg = StringDecoder.decode(new byte[]{}, 85);
        trackingReporter = new AdTrackingReporter<>(context, trackerArg);
        clickTracker = new AdCache<>(context, trackingReporter);
    }

    // 模板视图回调接口
    public interface WebCallback {
        void onDismiss();

        /**
         * The raw type string is mapped to a ClickAreaType before the click is allowed or tracked.
         */
        void onClick(String clickType);

        void onPrivacy();

        void onPermission();
    }

    /**
     * 打开网页（权限页、隐私页）
     */
    public final void openWebView(String url) {
        // Returns quietly on an empty url, no container, or a missing or finished activity. Any
        // exception is logged and swallowed, so callers never see a failure.
        try {
            if (TextUtils.isEmpty(url)) return;
            if (container == null) return;

            // The activity is found from the container, so this does nothing before render has set
            // one.
            Activity activity = ActivityUtils.findActivity(container);
            if (activity == null || ActivityUtils.isActivityGone(activity)) return;

            // adInfo is cached under the same id that is put into the intent below.
            AdInfoCache.put(adInfo.getId(), adInfo);
            Intent intent = new Intent(activity, WebViewActivity.class);
            // Started with FLAG_ACTIVITY_NEW_TASK, although it is launched from an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            String key = StringDecoder2.decode(new byte[]{}, 16);
            intent.putExtra(key, adInfo.getId());
            key = StringDecoder2.decode(new byte[]{}, 0);
            intent.putExtra(key, url);
            key = StringDecoder2.decode(new byte[]{}, 142);
            String value = StringDecoder.decode(new byte[]{}, 185);
            intent.putExtra(key, value);
            activity.startActivity(intent);

            String tag = StringDecoder.decode(new byte[]{}, 133);
            String msg = StringDecoder.decode(new byte[]{}, 44);
            Logger.info(tag, msg);
        } catch (Exception e) {
            String tag = StringDecoder2.decode(new byte[]{}, 175);
            String msg = StringDecoder.decode(new byte[]{}, 194);
            Logger.errorWithThrowable(tag, msg, e);
        }
    }

    /**
     * 创建模板视图回调
     */
    public final WebCallback createWebCallback() {
        // The anonymous callbacks read the outer fields when they fire, so they act on the latest
        // render's adInfo and container, not the ones current when this was created.
        return new WebCallback() {
            @Override
            public void onDismiss() {
                // View removal and CLOSE tracking are posted to the UI thread, but onAdDismissed
                // below runs at once on the calling thread. The listener can therefore hear of the
                // dismissal before the view is gone.
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        container.removeView(viewEventHolder);
                        viewEventHolder = null;
                        trackEvent(AdEvent.CLOSE);
                    }
                });

                if (listener != null) {
                    listener.onAdDismissed();
                }
            }

            @Override
            public void onClick(String type) {
                ClickAreaType clickArea = ClickAreaType.typeOf(type);
                // A rejected click is dropped without tracking or notifying the listener.
                if (!clickTracker.checkClickAllowed(adInfo, clickArea)) return;

                clickTracker.onAreaClick(adInfo, clickArea);
                // Order is area click record, then CLICK event, then listener.onAdClick.
                trackEvent(AdEvent.CLICK);

                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onPrivacy() {
                // An empty privacy url makes openWebView return without opening anything;
                // onPermission behaves the same way.
                openWebView(adInfo.getAppPrivacy());
            }

            @Override
            public void onPermission() {
                openWebView(adInfo.getAppPermission());
            }
        };
    }

    /**
     * 上报广告展示
     */
    public final void reportShow() {
        // Called only from render, right after the view is added. It logs, sends VIEW, records
        // analytics with an empty last argument, then notifies onAdShow.
        String tag = StringDecoder.decode(new byte[]{}, 63);
        String msg = StringDecoder2.decode(new byte[]{}, 36);
        Logger.error(tag, msg);
        trackEvent(AdEvent.VIEW);

        String adSource = adInfo.getUpId();
        String eventKey = StringDecoder.decode(new byte[]{}, 168);
        String eventValue = StringDecoder2.decode(new byte[]{}, 7);
        AnalyticsTracker.trackAdEvent(adSource, adInfo, eventKey, eventValue, startTime, "");

        if (listener != null) {
            listener.onAdShow();
        }
    }

    /**
     * 渲染广告视图
     */
    public void render(final BaseAdInfo adInfo, ViewGroup container,
                       TemplateAd.TemplateAdInteractionListener listener) {
        String tag = StringDecoder2.decode(new byte[]{}, 48);
        String msg = StringDecoder2.decode(new byte[]{}, 130);
        Logger.debug(tag, msg);

        // The timestamp is taken before posting to the UI thread, so the timing includes the
        // queueing delay.
        startTime = System.currentTimeMillis();
        this.container = container;
        this.adInfo = adInfo;
        // Fields are assigned even when adInfo is null; that case is rejected later on the UI
        // thread.
        if (adInfo != null) {
            this.adInfo.setLaunchActivity(CurrentActivity.getInstance().get());
        }
        this.listener = listener;

        // The view work runs on the UI thread, and render may return before it happens.
        ThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 清理旧视图
                    TemplateAdPresenter.this.container.removeAllViews();
                    // The view is created before the checks, so a failed check still leaves
                    // viewEventHolder set and the container emptied.
                    viewEventHolder = new HtmlAdView(SdkContext.getContext());

                    // With adInfo null, reportRenderError skips analytics but still reports
                    // ERROR_3008 to the listener.
                    if (adInfo == null) {
                        String tag = StringDecoder.decode(new byte[]{}, 40);
                        String msg = StringDecoder.decode(new byte[]{}, 229);
                        Logger.error(tag, msg);
                        reportRenderError(MimoAdError.ERROR_3008);
                        return;
                    }

                    // An empty or null template fails the same way, with ERROR_3008.
                    if (TextUtils.isEmpty(adInfo.getH5Template())) {
                        String tag = StringDecoder.decode(new byte[]{}, 214);
                        String msg = StringDecoder.decode(new byte[]{}, 45);
                        Logger.error(tag, msg);
                        reportRenderError(MimoAdError.ERROR_3008);
                        return;
                    }

                    // The callback is attached before the HTML is loaded.
                    viewEventHolder.setTemplateUIControllerAdListener(createWebCallback());
                    viewEventHolder.loadHtml(adInfo.getH5Template());
                    TemplateAdPresenter.this.container.addView(viewEventHolder);
                    reportShow();
                } catch (Exception e) {
                    String tag = StringDecoder2.decode(new byte[]{}, 182);
                    String msg = StringDecoder.decode(new byte[]{}, 161);
                    Logger.errorWithThrowable(tag, msg, e);

                    if (TemplateAdPresenter.this.listener != null) {
                        TemplateAdPresenter.this.listener.onAdRenderFailed(
                                MimoAdError.ERROR_3001.ERROR_CODE,
                                MimoAdError.ERROR_3001.ERROR_MSG);
                    }
                }
            }
        });
    }

    /**
     * 上报渲染错误
     */
    public final void reportRenderError(MimoAdError error) {
        String prefix = StringDecoder2.decode(new byte[]{}, 149);
        // The message is built as prefix + code + separator + message, e.g. code 3008 gives prefix
        // + "3008" + separator + text.
        String errorMsg = prefix + error.ERROR_CODE +
                StringDecoder2.decode(new byte[]{}, 35) + error.ERROR_MSG;

        String tag = StringDecoder2.decode(new byte[]{}, 146);
        Logger.error(tag, errorMsg);

        // Analytics needs adInfo for its source id, so it is skipped when adInfo is null. The
        // listener is still told.
        if (adInfo != null) {
            String adSource = adInfo.getUpId();
            String eventKey = StringDecoder2.decode(new byte[]{}, 167);
            String eventValue = StringDecoder2.decode(new byte[]{}, 59);
            AnalyticsTracker.trackAdEvent(adSource, adInfo, eventKey, eventValue, startTime,
                    StringDecoder2.decode(new byte[]{}, 22));
        }

        if (listener != null) {
            listener.onAdRenderFailed(error.ERROR_CODE, error.ERROR_MSG);
        }
    }

    /**
     * 释放资源并移除视图
     */
    public void destroy() {
        // Leaves adInfo, listener and viewEventHolder assigned; it only releases clickTracker and
        // clears the container.
        String tag = StringDecoder2.decode(new byte[]{}, 29);
        String msg = StringDecoder2.decode(new byte[]{}, 208);
        Logger.debug(tag, msg);

        if (clickTracker != null) {
            clickTracker.release();
        }

        if (container != null) {
            container.removeAllViews();
        }
    }

    // 客户端事件跟踪
    public final void trackEvent(AdEvent event) {
        // Without a reporter every event is dropped.
        if (trackingReporter == null) return;

        // Non-click events use reportEvent. CLICK uses dispatchEvent with the view's event info,
        // which is null once the view has been dismissed.
        if (event != AdEvent.CLICK) {
            trackingReporter.reportEvent(event, adInfo);
        } else {
            trackingReporter.dispatchEvent(event, adInfo, viewEventHolder != null ? viewEventHolder.getViewEventInfo() : null);
        }
    }
}
