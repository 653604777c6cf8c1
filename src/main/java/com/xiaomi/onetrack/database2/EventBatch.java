package com.xiaomi.onetrack.database2;

import org.json.JSONArray;

import java.util.ArrayList;

/** One batch of stored events read for upload: their JSON, their row ids, and whether it is the last. */
public class EventBatch {
    public final JSONArray events;
    public final int size;
    public final ArrayList<Long> ids;
    public final boolean isLast;

    public EventBatch(JSONArray events, int size, ArrayList<Long> ids, boolean isLast) {
        this.events = events;
        this.size = size;
        this.ids = ids;
        this.isLast = isLast;
    }
}
