package com.xiaomi.onetrack.result;

import com.xiaomi.onetrack.model.EventRecord;

import java.util.ArrayList;

/** One batch of ad tracking records read for pinging, and whether it is the last. */
public class EventBatch {
    public final int size;
    public final ArrayList<EventRecord> events;
    public final boolean isLast;

    public EventBatch(int size, ArrayList<EventRecord> events, boolean isLast) {
        this.size = size;
        this.events = events;
        this.isLast = isLast;
    }
}
