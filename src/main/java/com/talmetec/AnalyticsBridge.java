/*
 * Static facade over the AnalyticsSdk singleton: each event and pay method passes its arguments
 * straight to the matching SDK overload, so callers need no instance. The class cannot be
 * instantiated and also declares one native static method.
 */
package com.talmetec;

import analytics.bridge.AnalyticsSdk;

import java.util.HashMap;

public final class AnalyticsBridge {

    private AnalyticsBridge() {
    }

    public static void event3(String event, HashMap<String, String> data) {
        AnalyticsSdk.getInstance().event(event, data);
    }

    public static void pay3(double amount, double total, int firstPayDays) {
        AnalyticsSdk.getInstance().pay(amount, total, firstPayDays);
    }

    public static void event2(String event, String data) {
        AnalyticsSdk.getInstance().event(event, data);
    }

    public static void pay2(double orderAmount, String orderId, int totalCash, double firstCash, int payType) {
        AnalyticsSdk.getInstance().pay(orderAmount, orderId, totalCash, firstCash, payType);
    }

    public static native void xYocVPFd();
}
