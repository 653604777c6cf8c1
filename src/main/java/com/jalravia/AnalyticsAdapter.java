/*
 * Tracker that handles only custom events: the one- and two-argument event overloads funnel into
 * the map-based overload, which passes the event id and map to ReportManager. The payment and
 * lifecycle callbacks do nothing, and init always reports success.
 */
package com.jalravia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import analytics.bridge.AbstractTracker;
import app.report.ReportManager;

import java.util.HashMap;

public class AnalyticsAdapter extends AbstractTracker {
    @Override
    public void event(Context context, String eventId) {
        // An empty label makes the next overload send an empty map, so this is the same as an
        // event with no label.
        event(context, eventId, "");
    }

    @Override
    public void event(Context context, String eventId, String label) {
        // The label is stored under the event id itself; e.g. event(ctx, "open", "home") sends the
        // map {open=home}, while a null or empty label sends an empty map rather than null.
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(label)) {
            map.put(eventId, label);
        }
        event(context, eventId, map);
    }

    @Override
    public void event(Context context, String eventId, HashMap<String, String> map) {
        // The id and map reach ReportManager as given; a caller using this overload directly with
        // a null map skips the empty-map default built above.
        ReportManager.getInstance().setReportParams(eventId, map);
    }

    @Override
    public void pay(double orderAmount, double total, int payType) {
    }

    @Override
    public void pay(double orderId, String payCode, int orderCount, double currency, int paymentMethod) {
    }

    @Override
    public boolean init(Context context) {
        return true;
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
