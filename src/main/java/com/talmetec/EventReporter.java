package com.talmetec;

import app.sdk.analytics.umeng.UmengAnalytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Static event calls of the dialogs and the stats bridge: plain reports go to Umeng through
 * UmengAnalytics; onEvent goes to the analytics SDK's plugins through AnalyticsBridge.
 */
public final class EventReporter {

    private EventReporter() {
    }

    public static void report(String eventId) {
        UmengAnalytics.reportEvent(eventId);
    }

    public static void reportWithParams(String eventId, HashMap<String, String> params) {
        UmengAnalytics.sendEvent(eventId, UmengAnalytics.buildStringParams(params));
    }

    public static void reportWithValues(String eventId, Map<String, Object> values) {
        UmengAnalytics.reportWithExtras(eventId, values);
    }

    public static void onEvent(String eventId, HashMap<String, String> data) {
        AnalyticsBridge.event3(eventId, data);
    }
}
