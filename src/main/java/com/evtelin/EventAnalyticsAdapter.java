/*
 * Bridges an AbstractTracker interface to the Umeng analytics and game SDKs. The lifecycle hooks
 * and the id-only and labelled event overloads do nothing. The parameter-map event overload copies
 * the caller's parameters, converts some values to integers and appends device identifiers from
 * DeviceHelper. It then sends the result through MobclickAgent under either a composed name or the
 * raw event id. Payments pass straight to UMGameAgent.
 */
package com.evtelin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.device.DeviceHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import analytics.bridge.AbstractTracker;
import app.device.info.DebugLog;
import app.sdk.analytics.umeng.UmengAnalytics;
import app.util.text.codec.strings.StringDecoder;
import app.util.text.codec.strings.StringDecoder2;

import java.util.HashMap;

/**
 * Forwards analytics events and payments to Umeng.
 */
public class EventAnalyticsAdapter extends AbstractTracker {
    private static final String TAG = null;

    @Override
    public boolean init(Context context) {
        DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 79), StringDecoder2.decode(new byte[]{}, 112));
        // The Umeng SDK is started here, and true is returned whenever initSdk returns without
        // throwing.
        UmengAnalytics.initSdk(context);
        return true;
    }

    /**
     * Umeng receives no per-activity lifecycle signals from this adapter.
     */
    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    /**
     * Events without a parameter map are dropped, so only the HashMap overload reaches Umeng.
     */
    @Override
    public void event(Context context, String eventId) {
    }

    @Override
    public void event(Context context, String eventId, String label) {
    }

    @Override
    public void event(Context context, String eventId, HashMap<String, String> params) {
        DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 101), StringDecoder2.decode(new byte[]{}, 0) + eventId);
        // An empty category means the id matched none of the six known ids, and the event is later
        // sent unchanged.
        String category = "";
        HashMap<String, Object> values = new HashMap<String, Object>();
        // Map the event name to its Umeng event category
        if (eventId.equals(StringDecoder.decode(new byte[]{}, 110))) {
            category = StringDecoder2.decode(new byte[]{}, 172);
        } else if (eventId.equals(StringDecoder2.decode(new byte[]{}, 248))) {
            category = StringDecoder2.decode(new byte[]{}, 115);
        } else if (eventId.equals(StringDecoder.decode(new byte[]{}, 146))) {
            category = StringDecoder2.decode(new byte[]{}, 218);
        } else if (eventId.equals(StringDecoder2.decode(new byte[]{}, 109))) {
            category = StringDecoder.decode(new byte[]{}, 24);
        } else if (eventId.equals(StringDecoder2.decode(new byte[]{}, 58))) {
            category = StringDecoder.decode(new byte[]{}, 147);
        } else if (eventId.equals(StringDecoder2.decode(new byte[]{}, 82))) {
            category = StringDecoder2.decode(new byte[]{}, 152);
        }
        // A null params map throws here; iteration order does not matter because the values go
        // into another HashMap.
        for (String key : params.keySet()) {
            // One specific key is left out of the copied values, though params itself is
            // unchanged.
            if (StringDecoder2.decode(new byte[]{}, 34).equals(key)) continue;
            String value = params.get(key);
            // Numeric parameters are sent as integers when they parse
            if (key.contains(StringDecoder.decode(new byte[]{}, 106)) && !TextUtils.isEmpty(value)) {
                try {
                    values.put(key, Integer.valueOf(value));
                    continue;
                } catch (Exception exception) {
                    values.put(key, value);
                    continue;
                }
            }
            // All other entries, including null or empty values, are copied as they are.
            values.put(key, value);
        }
        // Device identifiers are added after the caller's entries, so they overwrite any caller
        // value under the same keys.
        values.put(StringDecoder2.decode(new byte[]{}, 136), DeviceHelper.getLibraryDeviceId());
        values.put(StringDecoder2.decode(new byte[]{}, 7), DeviceHelper.getPackageSignature());
        values.put(StringDecoder.decode(new byte[]{}, 212), DeviceHelper.getFallbackDeviceHash());
        // Each optional identifier is added only when non-empty, and its getter is called once for
        // the check and again for the value.
        if (!TextUtils.isEmpty(DeviceHelper.getOaidOrStored())) {
            values.put(StringDecoder2.decode(new byte[]{}, 32), DeviceHelper.getOaidOrStored());
        }
        if (!TextUtils.isEmpty(DeviceHelper.getStoredStringD())) {
            values.put(StringDecoder2.decode(new byte[]{}, 38), DeviceHelper.getStoredStringD());
        }
        DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 65), StringDecoder.decode(new byte[]{}, 19) + eventId
                + StringDecoder2.decode(new byte[]{}, 254) + category + StringDecoder.decode(new byte[]{}, 145)
                + values.toString());
        // The converted map is passed to every onEventObject call below.
        HashMap map = UmengAnalytics.buildParams(values);
        if (category.length() > 0) {
            // For three specific ids an extra event is sent first. Its name joins a fixed prefix,
            // a value from params, a separator and the category, and a missing param shows as the
            // text null.
            if (eventId.equals(StringDecoder2.decode(new byte[]{}, 49))
                    || eventId.equals(StringDecoder2.decode(new byte[]{}, 113))
                    || eventId.equals(StringDecoder.decode(new byte[]{}, 80))) {
                MobclickAgent.onEventObject(context, StringDecoder.decode(new byte[]{}, 138)
                        + params.get(StringDecoder2.decode(new byte[]{}, 248))
                        + StringDecoder2.decode(new byte[]{}, 113) + category, map);
            }
            String string5 = params.get(StringDecoder.decode(new byte[]{}, 252));
            // When the category contains a given substring, a fixed string takes the place of the
            // params value in the name.
            String string6 = category.contains(StringDecoder.decode(new byte[]{}, 34))
                    ? StringDecoder.decode(new byte[]{}, 129) : string5;
            // Every categorized event is sent under this composed name, so the three ids above
            // yield two Umeng events.
            MobclickAgent.onEventObject(context, StringDecoder.decode(new byte[]{}, 95)
                    + params.get(StringDecoder2.decode(new byte[]{}, 81))
                    + StringDecoder2.decode(new byte[]{}, 135) + string6
                    + StringDecoder2.decode(new byte[]{}, 130) + category, map);
        } else {
            // Uncategorized events keep their original id as the Umeng event name.
            MobclickAgent.onEventObject(context, eventId, map);
        }
    }

    /**
     * Both pay overloads forward their arguments unchanged to UMGameAgent.
     */
    @Override
    public void pay(double money, double coin, int source) {
        UMGameAgent.pay(money, coin, source);
    }

    @Override
    public void pay(double money, String item, int number, double price, int source) {
        UMGameAgent.pay(money, item, number, price, source);
    }
}
