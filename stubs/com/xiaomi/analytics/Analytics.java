// Stand-in for the Xiaomi analytics SDK's Analytics: hands out one Tracker per name. Nothing is sent.
package com.xiaomi.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Analytics {
    private static Analytics instance;

    private final Map<String, Tracker> trackers = new HashMap<>();
    /**
     * setDebugOn stores this flag, but this stub never reads it, so it changes nothing.
     */
    private boolean debugOn;

    private Analytics() {
    }

    /**
     * This stub ignores the context.
     */
    public static synchronized Analytics getInstance(Context context) {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public void setDebugOn(boolean debugOn) {
        this.debugOn = debugOn;
    }

    public synchronized Tracker getTracker(String name) {
        Tracker tracker = trackers.get(name);
        if (tracker == null) {
            tracker = new Tracker(name);
            trackers.put(name, tracker);
        }
        return tracker;
    }
}
