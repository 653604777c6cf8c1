// Stand-in for the Umeng analytics SDK's MobclickAgent: keeps each event it is given (name and
// params) in `events`, where tests read them, and logs it. Nothing is sent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    public enum PageMode {
        LEGACY_MANUAL
    }

    /** One event as given to the agent. */
    public static final class Event {
        public final String name;
        public final Map<String, Object> params;

        Event(String name, Map<String, Object> params) {
            this.name = name;
            this.params = params;
        }
    }

    public static final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());
    public static PageMode pageMode;

    public static void onEvent(Context context, String eventId) {
        record(eventId, new HashMap<String, Object>());
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
        record(eventId, params == null ? new HashMap<String, Object>() : new HashMap<String, Object>(params));
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    private static void record(String eventId, Map<String, Object> params) {
        events.add(new Event(eventId, params));
        Log.d("MobclickAgent", "event " + eventId + " " + params);
    }
}
