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
        UmengAnalytics.initSdk(context);
        return true;
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int n, int n2, Intent intent) {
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

    @Override
    public void event(Context context, String string) {
    }

    @Override
    public void event(Context context, String string, String string2) {
    }

    @Override
    public void event(Context context, String string, HashMap<String, String> hashMap) {
        DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 101), StringDecoder2.decode(new byte[]{}, 0) + string);
        String string2 = "";
        HashMap<String, Object> hashMap2 = new HashMap<String, Object>();
        // Map the event name to its Umeng event category
        if (string.equals(StringDecoder.decode(new byte[]{}, 110))) {
            string2 = StringDecoder2.decode(new byte[]{}, 172);
        } else if (string.equals(StringDecoder2.decode(new byte[]{}, 248))) {
            string2 = StringDecoder2.decode(new byte[]{}, 115);
        } else if (string.equals(StringDecoder.decode(new byte[]{}, 146))) {
            string2 = StringDecoder2.decode(new byte[]{}, 218);
        } else if (string.equals(StringDecoder2.decode(new byte[]{}, 109))) {
            string2 = StringDecoder.decode(new byte[]{}, 24);
        } else if (string.equals(StringDecoder2.decode(new byte[]{}, 58))) {
            string2 = StringDecoder.decode(new byte[]{}, 147);
        } else if (string.equals(StringDecoder2.decode(new byte[]{}, 82))) {
            string2 = StringDecoder2.decode(new byte[]{}, 152);
        }
        for (String string3 : hashMap.keySet()) {
            if (StringDecoder2.decode(new byte[]{}, 34).equals(string3)) continue;
            String string4 = hashMap.get(string3);
            // Numeric parameters are sent as integers when they parse
            if (string3.contains(StringDecoder.decode(new byte[]{}, 106)) && !TextUtils.isEmpty(string4)) {
                try {
                    hashMap2.put(string3, Integer.valueOf(string4));
                    continue;
                } catch (Exception exception) {
                    hashMap2.put(string3, string4);
                    continue;
                }
            }
            hashMap2.put(string3, string4);
        }
        hashMap2.put(StringDecoder2.decode(new byte[]{}, 136), DeviceHelper.getLibraryDeviceId());
        hashMap2.put(StringDecoder2.decode(new byte[]{}, 7), DeviceHelper.getPackageSignature());
        hashMap2.put(StringDecoder.decode(new byte[]{}, 212), DeviceHelper.getFallbackDeviceHash());
        if (!TextUtils.isEmpty(DeviceHelper.getOaidOrStored())) {
            hashMap2.put(StringDecoder2.decode(new byte[]{}, 32), DeviceHelper.getOaidOrStored());
        }
        if (!TextUtils.isEmpty(DeviceHelper.getStoredStringD())) {
            hashMap2.put(StringDecoder2.decode(new byte[]{}, 38), DeviceHelper.getStoredStringD());
        }
        DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 65), StringDecoder.decode(new byte[]{}, 19) + string
                + StringDecoder2.decode(new byte[]{}, 254) + string2 + StringDecoder.decode(new byte[]{}, 145)
                + hashMap2.toString());
        HashMap map = UmengAnalytics.buildParams(hashMap2);
        if (string2.length() > 0) {
            if (string.equals(StringDecoder2.decode(new byte[]{}, 49))
                    || string.equals(StringDecoder2.decode(new byte[]{}, 113))
                    || string.equals(StringDecoder.decode(new byte[]{}, 80))) {
                MobclickAgent.onEventObject(context, StringDecoder.decode(new byte[]{}, 138)
                        + (String) hashMap.get(StringDecoder2.decode(new byte[]{}, 248))
                        + StringDecoder2.decode(new byte[]{}, 113) + string2, map);
            }
            String string5 = hashMap.get(StringDecoder.decode(new byte[]{}, 252));
            String string6 = string2.contains(StringDecoder.decode(new byte[]{}, 34))
                    ? StringDecoder.decode(new byte[]{}, 129) : string5;
            MobclickAgent.onEventObject(context, StringDecoder.decode(new byte[]{}, 95)
                    + (String) hashMap.get(StringDecoder2.decode(new byte[]{}, 81))
                    + StringDecoder2.decode(new byte[]{}, 135) + string6
                    + StringDecoder2.decode(new byte[]{}, 130) + string2, map);
        } else {
            MobclickAgent.onEventObject(context, string, map);
        }
    }

    @Override
    public void pay(double d, double d2, int n) {
        UMGameAgent.pay(d, d2, n);
    }

    @Override
    public void pay(double d, String string, int n, double d2, int n2) {
        UMGameAgent.pay(d, string, n, d2, n2);
    }
}
