/*
 * The constructor builds an event reporter, a click cache that shares that reporter, and a Handler
 * on the main looper. setAdInfo should come before any event, because every report passes the
 * current adInfo, which may be null. bindAd attaches the click handler to the view and posts an
 * ExposureChecker on the main handler. When that checker fires, it records the current activity on
 * the ad info and reports VIEW through notifyShown. release cancels a pending checker and releases
 * the click cache.
 */
package app.ad.nativeloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;

import app.ad.overlay.ExposureChecker;
import app.ad.tracking.AdTrackingReporter;
import app.lifecycle.CurrentActivity;
import app.ui.sizing.Logger;
import app.ui.sizing.SdkContext;

import adsdk.lib.core.engine.internal.click.AdCache;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

/**
 * Binds a native ad's info to a view and reports its exposure and clicks.
 */
public class NativeAdPresenter {
    public BaseAdInfo adInfo;
    public AdTrackingReporter<BaseAdInfo> eventReporter;
    public AdCache<BaseAdInfo> clickReporter;
    public NativeAd.NativeAdInteractionListener interactionListener;
    public Handler mainHandler;
    public View adView;
    public ExposureChecker exposureChecker;

    public NativeAdPresenter() {
        final Context applicationContext = SdkContext.getContext();
        this.eventReporter = new AdTrackingReporter<BaseAdInfo>(applicationContext, StringDecoder2.decode(new byte[]{}, 26));
        this.clickReporter = new AdCache<>(applicationContext, eventReporter);
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public void bindAd(View view, NativeAd.NativeAdInteractionListener interactionListener) {
        this.adView = view;
        this.interactionListener = interactionListener;
        bindClickListener();
        // Cancels the checker from any earlier bind, so rebinding leaves only one exposure check
        // running, for the new view.
        mainHandler.removeCallbacks(exposureChecker);
        exposureChecker = new ExposureChecker(mainHandler, view, new ExposureChecker.ShowListener() {
            @Override
            public void onAdShow() {
                if (adInfo != null) {
                    // The current activity is stored on the ad info before the VIEW event is
                    // reported.
                    adInfo.setLaunchActivity(CurrentActivity.getInstance().get());
                }
                notifyShown();
            }
        });
        mainHandler.post(exposureChecker);
    }

    public final void notifyShown() {
        // The VIEW event is reported before the listener hears of it, and it is reported even with
        // no listener set.
        dispatchEvent(AdEvent.VIEW);
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
    }

    public final void dispatchEvent(AdEvent eventName) {
        Object[] adViewState = new Object[] {};
        Logger.debugVarargs(StringDecoder.decode(new byte[]{}, 69), adViewState);
        eventReporter.reportEvent(eventName, adInfo);
    }

    public void setAdInfo(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public final void bindClickListener() {
        // bindAd sets adView first, so this only skips when bindAd was given a null view.
        if (adView == null) {
            return;
        }

        adView.requestFocus();
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order on click: the CLICK event, then the click cache dispatch, then the
                // listener's onAdClick.
                dispatchEvent(AdEvent.CLICK);
                clickReporter.dispatchClick(adInfo);
                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
            }
        });
    }

    public void release() {
        if (clickReporter != null) {
            clickReporter.release();
        }
        if (exposureChecker != null) {
            mainHandler.removeCallbacks(exposureChecker);
        }
    }
}
