// Stand-in for the Xiaomi analytics SDK's Tracker: keeps each tracked action (tracker name, key,
// action with its params, id type) in `tracked`, where tests read them, and logs it. Nothing is sent.
package com.xiaomi.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Tracker {
    /** One track call. */
    public static final class Record {
        public final String tracker;
        public final String key;
        public final Action action;
        public final LogEvent.IdType idType;

        Record(String tracker, String key, Action action, LogEvent.IdType idType) {
            this.tracker = tracker;
            this.key = key;
            this.action = action;
            this.idType = idType;
        }
    }

    public static final List<Record> tracked = Collections.synchronizedList(new ArrayList<Record>());

    private final String name;

    Tracker(String name) {
        this.name = name;
    }

    public void track(String key, Action action) {
        track(key, action, LogEvent.IdType.TYPE_DEFAULT);
    }

    public void track(String key, Action action, LogEvent.IdType idType) {
        tracked.add(new Record(name, key, action, idType));
        Log.d("Tracker", name + " track " + key + " " + (action == null ? null : action.getParams()));
    }
}
