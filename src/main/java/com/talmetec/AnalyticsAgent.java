package com.talmetec;

import app.sdk.analytics.umeng.UmengAnalytics;

import java.util.Map;

/**
 * Static event call of the ad event tracker, sent to Umeng through UmengAnalytics.
 */
public final class AnalyticsAgent {

    private AnalyticsAgent() {
    }

    public static void logEvent(String eventName, Map<String, Object> params) {
        UmengAnalytics.sendEvent(eventName, params);
    }
}
