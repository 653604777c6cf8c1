package com.evtelin;

import app.sdk.analytics.umeng.UmengAnalytics;

import java.util.Map;

/**
 * Static event calls of the dialogs, sent to Umeng through UmengAnalytics.
 */
public final class EventTracker {

    private EventTracker() {
    }

    public static void onEvent(String eventId) {
        UmengAnalytics.reportEvent(eventId);
    }

    public static void report(String eventId, Map<String, Object> params) {
        UmengAnalytics.reportWithExtras(eventId, params);
    }
}
