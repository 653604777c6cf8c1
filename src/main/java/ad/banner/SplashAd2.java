/*
 * Loads and shows a full-screen splash ad through the MMAdSplash SDK and routes its callbacks to
 * an AdRequest listener, or to AdRequest.reportEvent when none is set. The shared instance keeps
 * the current listener, placement id, container and view in fields. load and showAdWithoutActivity
 * store the listener and then call showAd. showAd resolves an Activity, builds the config and
 * container, and starts the SDK load. Dismiss, skip and error callbacks end in release, which
 * reports or clears listener state and removes the container.
 */
package ad.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import ad.banner.core.ActivityViewBinder;
import ad.banner.core.AdBannerManager;
import ad.banner.core.AdController;
import ad.banner.core.AdRequest;
import app.stats.AdStatReporter;
import app.device.info.DebugLog;
import app.messaging.lib.core.ui.ViewRemover;
import app.ads.bridge.SdkManager;
import app.config2.ConfigStore;
import ad.text.codec.string.decode.StringDecoder;
import ad.text.codec.string.decode.StringDecoder2;

/**
 * 开屏广告（小米）
 */
public class SplashAd2 {

    public AdRequest listener;
    public String placementId;
    public String logPrefix = StringDecoder.decode(new byte[]{}, 28);

    public FrameLayout container;
    public View adView;

    /**
     * Lazily created on the first getInstance call and then reused, so every caller shares one set
     * of fields.
     */
    public static SplashAd2 instance;

    public static SplashAd2 getInstance() {
        if (instance == null) {
            instance = new SplashAd2();
        }
        return instance;
    }

    /**
     * 加载广告
     *
     * @param listener
     * @param activityViewBinder
     */
    public void load(AdRequest listener, ActivityViewBinder activityViewBinder) {
        // Stored before showAd runs so that its early failure path and the SDK callbacks can
        // report through this listener.
        this.listener = listener;
        showAd(listener.getPlacementId(), activityViewBinder);
    }

    public final void showAd(String placement, ActivityViewBinder binder) {

        // Prefers the binder's Activity. With a null binder (showAdWithoutActivity) it falls back
        // to the SdkManager's current Activity.
        Activity ctx = binder != null ? binder.getActivity() : SdkManager.getInstance().getActivity();
        // Without an Activity the SDK cannot be created, so the failure is reported and release
        // runs before any container or SDK object is built.
        if (ctx == null) {
            if (listener != null) {
                listener.reportError(StringDecoder2.decode(new byte[]{}, 102), StringDecoder.decode(new byte[]{}, 220), "", "");
            } else {
                AdRequest.reportEvent(StringDecoder.decode(new byte[]{}, 99), AdRequest.EventType.LOAD_FAILED, placementId);
            }
            release();
            return;
        }

        // Assigned only after the Activity check, so the failure report above uses the value left
        // by any earlier call.
        this.placementId = placement;
        String log = logPrefix + StringDecoder.decode(new byte[]{}, 166) + placementId;
        DebugLog.logWarning(StringDecoder.decode(new byte[]{}, 235), log);

        MMAdSplash splashAd = new MMAdSplash(ctx, placementId);

        MMAdConfig adConfig = new MMAdConfig();
        // Requests a 1080x1920 portrait image, deeplink support and a splashAdTimeOut of 6000, and
        // passes the same Activity as the splash host.
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.supportDeeplink = true;
        adConfig.splashAdTimeOut = 6000;
        adConfig.setSplashActivity(ctx);

        // A new container is made on every call and replaces the field, so release removes only
        // the most recent one.
        container = new FrameLayout(ctx);

        // If anything in this block throws, setSplashContainer and sloganColor are never set, but
        // the SDK load below still starts with the rest of the config.
        try {
            if (binder != null) {
                binder.attachToContainer(container, StringDecoder.decode(new byte[]{}, 10));
            } else {
                // Without a binder, a view from ConfigStore is built on the fallback Activity and
                // fills the container. The container is then added full-size to the
                // AdBannerManager's ad container.
                Activity fallback = SdkManager.getInstance().getFallbackActivity();
                adView = ConfigStore.getInstance().createView(fallback, false);
                if (adView != null) {
                    container.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                }
                AdBannerManager.getInstance().getAdContainer(StringDecoder.decode(new byte[]{}, 168)).addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            adConfig.setSplashContainer(container);
            adConfig.sloganColor = Color.WHITE;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        String log2 = logPrefix + StringDecoder2.decode(new byte[]{}, 148);
        DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 184), log2);
        // Callbacks read the listener and placement id through the static accessors when they
        // fire. If load is called again before then, the newer values are used.
        splashAd.load(adConfig, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onAdClicked() {
                String log = logPrefix + StringDecoder2.decode(new byte[]{}, 52);
                DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 192), log);
                if (getListener(SplashAd2.this) != null) {
                    getListener(SplashAd2.this).onAdClicked();
                } else {
                    AdRequest.reportEvent(StringDecoder.decode(new byte[]{}, 95), AdRequest.EventType.CLICK, getPlacementId(SplashAd2.this));
                }
            }

            @Override
            public void onAdDismissed() {
                String log = logPrefix + StringDecoder.decode(new byte[]{}, 114);
                DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 166), log);
                if (getListener(SplashAd2.this) != null) {
                    getListener(SplashAd2.this).onAdClosed();
                }
                closeSplash(SplashAd2.this);
            }

            @Override
            public void onAdShow() {
                String log = logPrefix + StringDecoder.decode(new byte[]{}, 111);
                DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 67), log);

                // Called before the null check, so it also receives a null listener.
                AdStatReporter.reportAdInfo(getListener(SplashAd2.this));

                // With a listener, the shown callback and banner layout go through it. Without
                // one, two separate events (SHOW and DISPLAY) are reported instead.
                if (getListener(SplashAd2.this) != null) {
                    getListener(SplashAd2.this).onAdShown();
                    getListener(SplashAd2.this).showBannerLayout();
                } else {
                    AdRequest.reportEvent(StringDecoder.decode(new byte[]{}, 93), AdRequest.EventType.SHOW, getPlacementId(SplashAd2.this));
                    AdRequest.reportEvent(StringDecoder.decode(new byte[]{}, 222), AdRequest.EventType.DISPLAY, getPlacementId(SplashAd2.this));
                }
            }

            @Override
            public void onAdSkip() {
                String log = logPrefix + StringDecoder.decode(new byte[]{}, 234);
                DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 171), log);
                // Skip is handled exactly like dismiss: the listener's onAdClosed runs, then the
                // splash is released.
                if (getListener(SplashAd2.this) != null) {
                    getListener(SplashAd2.this).onAdClosed();
                }
                closeSplash(SplashAd2.this);
            }

            @Override
            public void onError(MMAdError error) {
                String log = logPrefix + StringDecoder2.decode(new byte[]{}, 216) + error.errorCode + StringDecoder.decode(new byte[]{}, 88) + error.externalErrorCode + StringDecoder.decode(new byte[]{}, 66) + error.errorMessage;
                DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 239), log);
                if (getListener(SplashAd2.this) != null) {
                    // The numeric error code is passed on its own. The external code and message
                    // are joined into the last argument.
                    getListener(SplashAd2.this).reportError(StringDecoder2.decode(new byte[]{}, 250), "", String.valueOf(error.errorCode), StringDecoder.decode(new byte[]{}, 200) + error.externalErrorCode + StringDecoder2.decode(new byte[]{}, 241) + error.errorMessage);
                } else {
                    AdRequest.reportEvent(StringDecoder.decode(new byte[]{}, 218), AdRequest.EventType.LOAD_FAILED, getPlacementId(SplashAd2.this));
                }
                closeSplash(SplashAd2.this);
            }
        });
    }

    /**
     * Intentionally does nothing. The listener is only cleared through release.
     */
    public void releaseListener(AdRequest listener) {
        // 空实现
    }

    public void showAdWithoutActivity(AdRequest listener) {
        this.listener = listener;
        // A null binder sends showAd down the fallback Activity and container path.
        showAd(listener.getPlacementId(), null);
    }

    /**
     * Reached from the early failure path and from the dismiss, skip and error callbacks. Click
     * and show callbacks never release.
     */
    public final void release() {
        if (listener != null) {
            // With a listener, its placement key is reported to AdController and its state is
            // cleared. Otherwise a RELEASE event is reported for the stored placement id.
            AdController.getInstance().reportKey(listener.getPlacementKey());
            listener.clearState();
        } else {
            AdRequest.reportEvent(StringDecoder2.decode(new byte[]{}, 124), AdRequest.EventType.RELEASE, this.placementId);
        }
        ViewRemover.remove(container);
    }

    /**
     * Static helpers that give the anonymous SDK listener access to this instance's current fields
     * and release.
     */
    public static void closeSplash(SplashAd2 ref) {
        ref.release();
    }

    public static String getPlacementId(SplashAd2 ref) {
        return ref.placementId;
    }

    public static AdRequest getListener(SplashAd2 ref) {
        return ref.listener;
    }

    public static String getLogPrefix(SplashAd2 ref) {
        return ref.logPrefix;
    }
}
