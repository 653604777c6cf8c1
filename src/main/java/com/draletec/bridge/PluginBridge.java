/*
 * Exposes a static facade that forwards plugin-side calls to the AdBannerManager and AdController
 * singletons, plus a few helpers for thread checks, screen size and starting an activity. The
 * class keeps no state of its own; every result comes from those singletons, SdkManager or
 * DeviceInfo at the time of the call. The one multi-step path is reportCallback: it strips two
 * patterns from a message, logs it, tries to resolve an AdRequest from a JSON id, and then hands
 * the callback to AdController.
 */
package com.draletec.bridge;

import android.content.Intent;
import android.os.Looper;

import com.ui.TranslucentActivity;

import ad.banner.core.AdResponseParser;
import ad.banner.core.AdBannerManager;
import ad.banner.core.AdController;
import ad.banner.core.AdRequest;
import app.device.info.DebugLog;
import app.device.info.DeviceInfo;
import app.device.info.ScreenSize;
import app.device.info.HandlerUtils;
import app.ads.bridge.SdkManager;
import core.base.util.text.codec.StringDecoder;
import core.base.util.text.codec.StringDecoder2;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class PluginBridge {

    /**
     * The work runs later on whatever thread HandlerUtils.postDelayed2 targets, not on the
     * caller's thread, and the delay is fixed once when this method is called.
     */
    public static void postWithDelay(final String str) {
        // 100 ms delay when the string contains the marker, otherwise none
        final int delay = str.contains(StringDecoder.decode(new byte[]{}, 134)) ? 100 : 0;
        HandlerUtils.postDelayed2(new Runnable() {
            @Override
            public void run() {
                AdBannerManager.getInstance().onAdReady(str);
            }
        }, delay);
    }

    public static void ignoreCode(int ignore) {
    }

    public static void flush() {
        AdBannerManager.getInstance().showAds();
    }

    public static void clearTag(String str) {
        AdBannerManager.getInstance().destroyAd(str);
    }

    public static void flushAll() {
        AdBannerManager.getInstance().collapseBanner();
    }

    /**
     * Returns whatever AdBannerManager reports as its layout state, unchanged.
     */
    public static int getPendingCount() {
        return AdBannerManager.getInstance().getLayoutState();
    }

    public static void removeKey(String key) {
        AdBannerManager.getInstance().handleAdLoaded(key);
    }

    /**
     * Passes the argument straight to getAdPrice and returns its result as is.
     */
    public static int getState(int value) {
        return AdBannerManager.getInstance().getAdPrice(value);
    }

    /**
     * Resolves an optional AdRequest from the message and passes either its content or the cleaned
     * payload to AdController, so a callback is scheduled even when no request is found.
     */
    public static void reportCallback(int adCode, String message) {
        AdRequest request;
        // replaceAll treats each decoded string as a regular expression, not a literal. Both
        // removals happen before logging and parsing, so the log and the JSON parser see the same
        // cleaned text.
        String payload = message.replaceAll(StringDecoder2.decode(new byte[]{}, 245), "")
                .replaceAll(StringDecoder2.decode(new byte[]{}, 126), "");
        DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 160),
                StringDecoder.decode(new byte[]{}, 45)
                + adCode
                + StringDecoder2.decode(new byte[]{}, 186) + payload);
        try {
            JSONObject jsonObject = new JSONObject(payload);
            if (jsonObject.has(StringDecoder2.decode(new byte[]{}, 117))) {
                // The id is read as a string and converted with Integer.valueOf; only
                // JSONException is caught below, so a conversion failure leaves this method.
                request = AdBannerManager.getInstance().getAdById(Integer.valueOf(jsonObject.getString((StringDecoder.decode(new byte[]{}, 86)))));
            } else {
                request = null;
            }
        } catch (JSONException jSONException) {
            jSONException.printStackTrace();
            request = null;
        }
        // When a request was found, its content replaces the payload and the request itself is
        // passed along; otherwise the payload goes with a null request.
        AdController.getInstance().scheduleAdCallback(adCode, request == null ? payload : request.getContent(), request);
    }

    public static void setTag(String str) {
        AdBannerManager.getInstance().handleAdClose(str);
    }

    public static void setAppId(String str) {
        AdBannerManager.getInstance().registerAd(str);
    }

    public static void setUid(String str) {
        AdBannerManager.getInstance().onAdWarning(str);
    }

    public static void setProperty(String key, int value) {
        AdBannerManager.getInstance().onAdError(key, value);
    }

    public static boolean isMainThread() {
        // True only when called on the thread that owns the main looper.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static void initialize() {
        AdController.getInstance().init();
    }

    public static void launchActivity(String value) {
        DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 191),
                StringDecoder2.decode(new byte[]{}, 129) + value);
        // The intent is built from the current context but started from the fallback activity.
        // FLAG_ACTIVITY_NEW_TASK lets the start go through even if the starting context is not in
        // an existing task.
        Intent intent = new Intent(SdkManager.getInstance().currentContext(), TranslucentActivity.class);
        intent.putExtra(StringDecoder2.decode(new byte[]{}, 141), value);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SdkManager.getInstance().getFallbackActivity().startActivity(intent);
    }

    public static void setPolicy(int key, int value) {
        AdController.getInstance().dispatchAdCallback(key, value);
    }

    public static HashMap<String, String> getScreenSizeMap() {
        // A new map is built on each call, with width and height as decimal strings under two
        // fixed keys.
        ScreenSize screenSize = DeviceInfo.getScreenSize(SdkManager.getInstance().currentContext());
        HashMap<String, String> sizes = new HashMap<>();
        sizes.put(StringDecoder2.decode(new byte[]{}, 98), String.valueOf(screenSize.getWidth()));
        sizes.put(StringDecoder2.decode(new byte[]{}, 197), String.valueOf(screenSize.getHeight()));
        return sizes;
    }

    public static void logNothing(String str, String param2) {
    }

    public static int submitEvent(String param) {
        // A fresh parser is made for each call, so nothing carries over between submissions. The
        // result is 1 only when parsing succeeds and loadAdSource accepts the parser; otherwise it
        // is 0.
        AdResponseParser parser = new AdResponseParser();
        if (parser.parseResponse(param)) {
            return AdBannerManager.getInstance().loadAdSource(parser) ? 1 : 0;
        }
        return 0;
    }

    public static void recordEventWithPriority(String key, boolean isActive, int value) {
        AdBannerManager.getInstance().handleAdAction(key, isActive, value);
    }

    public static void recordEvent(String key, boolean isActive) {
        // Same as recordEventWithPriority with the int argument fixed at 0.
        AdBannerManager.getInstance().handleAdAction(key, isActive, 0);
    }

}
