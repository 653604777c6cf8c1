/*
 * Relays the host activity's lifecycle callbacks into a LifecycleRegistry and into the ad, stats
 * and config hooks. It also turns incoming intents into a deeplink parameter map. The host must
 * call each method from its matching Activity callback, since the registry only tracks the events
 * it is given. On resume and on a new intent, handleDeeplink merges intent extras with URI query
 * parameters and hands them to PayBridge. onFocusChanged reads PayBridge's hide flag to decide
 * whether AdController checks for a pending ad.
 */
package app.sdk.bridge;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import ad.banner.core.AdController;
import app.ads.bridge.AdRequest;
import app.ads.bridge.StatsReporter;
import app.common.strings.StringDecoder;
import app.common.strings.StringDecoder2;
import app.config2.ConfigStore;
import app.device.info.DebugLog;

import java.util.HashMap;

public class ActivityLifecycleDelegate {
    public LifecycleRegistry lifecycleRegistry;

    /**
     * The registry is bound to the given owner, so that owner's getLifecycle should return this
     * registry for observers to see these events.
     */
    public ActivityLifecycleDelegate(LifecycleOwner owner) {
        lifecycleRegistry = new LifecycleRegistry(owner);
    }

    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    // ------------------- 生命周期回调 -------------------



    public void onCreate(Bundle savedInstanceState, Activity activity) {
        // The lifecycle event is dispatched before the ad, stats and config hooks run.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        AdRequest.onActivityCreated(activity);
        StatsReporter.reportLevel(3);
        ConfigStore.getInstance().registerActivity(activity);
    }

    public void onStart() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        DebugLog.logDebug(StringDecoder2.decode(new byte[]{}, 255), StringDecoder.decode(new byte[]{}, 41) );
    }

    public void onResume(Activity activity) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        AdRequest.onActivityResumed(activity);

        DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 108), StringDecoder2.decode(new byte[]{}, 88));

        // getIntent() returns the launch intent unless the host called setIntent, so the same
        // deeplink can be parsed again on every return to the foreground.
        Intent intent = activity.getIntent();
        handleDeeplink(intent);
    }

    public void onPause(Activity activity) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        AdRequest.onActivityPaused(activity);
    }

    public void onStop() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    /**
     * No registry event is sent here, because Lifecycle has no restart event and ON_START follows.
     */
    public void onRestart() {}

    public void onDestroy() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    /**
     * No lifecycle event is sent here. The new intent is parsed directly because getIntent() would
     * not return it.
     */
    public void onNewIntent(Activity activity, Intent intent) {
        AdRequest.onNewIntent(activity, intent);
        DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 142), StringDecoder.decode(new byte[]{}, 161)+intent);
        handleDeeplink(intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        AdRequest.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onFocusChanged(boolean hasFocus) {
        PayBridge bridge = PayBridge.getInstance();
        int flag = bridge.getHideAdFlag();
        // Gaining focus triggers a pending-ad check unless the flag equals 1. For example,
        // hasFocus true with flag 0 checks, while losing focus never checks.
        if (hasFocus && flag != 1) {
            AdController.getInstance().checkPendingAd();
        }
    }

    // ------------------- Deeplink 解析 -------------------
    public final void handleDeeplink(Intent intent) {
        if (intent == null) return;

        ComponentName component = intent.getComponent();
        // Implicit intents with no component, and components whose class name lacks the configured
        // prefix, are ignored.
        if (component == null || !component.getClassName().contains(ConfigStore.getInstance().getActivityClassPrefix()) ) return;

        Bundle extras = intent.getExtras();
        if (extras == null) return;

        // Query parameters are added after extras, so a URI key overwrites an extra with the same
        // name.
        HashMap<String, String> params = new HashMap<>();
        for (String key : extras.keySet()) {
            DebugLog.logDebug(StringDecoder2.decode(new byte[]{}, 194), StringDecoder2.decode(new byte[]{}, 3) + key + StringDecoder2.decode(new byte[]{}, 251) + extras.get(key));
            // Bundle.getString yields null for non-String values, so such keys map to null even
            // though the log line shows the raw value.
            params.put(key, extras.getString(key));
        }

        Uri data = intent.getData();
        if (data != null) {
            for (String key : data.getQueryParameterNames()) {
                // For a repeated key, getQueryParameter returns the first decoded value.
                String value = data.getQueryParameter(key);
                params.put(key, value);
                DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 121), StringDecoder.decode(new byte[]{}, 4) + key + StringDecoder.decode(new byte[]{}, 175) + value);
            }
        }

        // PayBridge is only updated when at least one key was collected.
        if (params.size() > 0) {
            PayBridge.getInstance().setDeeplinkParams(params);
        }
    }
}
