/*
 * Counts usage events in the key-value store and forwards selected ones to a single listener.
 * dispatchEvent is the entry point: it acts only on one decoded event key with non-null data, runs
 * countEvent and then incrementCounter, and notifies the listener when the key is in the
 * configured name list. setListener and setEventNames must have been called with usable values for
 * any notification to happen.
 */
package analytics.bridge;

import android.text.TextUtils;

import app.common.text.StringDecoder;
import app.common.text.StringDecoder2;
import app.device.info.DebugLog;
import app.device.info.KvStore;

import java.util.ArrayList;
import java.util.HashMap;

public class EventManager {
    public ArrayList<String> eventNames;
    public static EventManager eventManager;
    public UsageStore.UsageListener listener;
    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static EventManager getInstance() {
        if (eventManager == null) {
            eventManager = new EventManager();
        }
        return eventManager;
    }

    /**
     * Per-name counter that returns early when the category value is empty or equals a decoded
     * sentinel, so only categorised events are counted.
     */
    public final void incrementCounter(HashMap<String, String> eventData) {
        DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 38),
                StringDecoder2.decode(new byte[]{}, 212) + eventData);
        String name = eventData.get(StringDecoder2.decode(new byte[]{}, 70));
        String categoryID = eventData.get(StringDecoder.decode(new byte[]{}, 165));
        if (TextUtils.isEmpty(categoryID) || StringDecoder.decode(new byte[]{}, 111).equals(categoryID))
            return;
        // A missing entry reads as 0, so the first counted event for a name stores 1. The read key
        // and the write key are each a decoded prefix followed by the name.
        int count = KvStore.getInt(StringDecoder2.decode(new byte[]{}, 79) + name, 0) + 1;
        KvStore.putInt(StringDecoder2.decode(new byte[]{}, 250) + name, count);
    }

    public void setListener(UsageStore.UsageListener callback) {
        DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 83),
                StringDecoder.decode(new byte[]{}, 167) + callback);
        // A null callback is ignored, so once a listener is set it cannot be cleared through this
        // method.
        if (callback != null) {
            listener = callback;
        }
    }

    public void setEventNames(ArrayList<String> eventNames) {
        DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 139),
                StringDecoder2.decode(new byte[]{}, 90) + eventNames.toString());
        // A null or empty list keeps the previous names, so passing an empty list does not switch
        // notifications off.
        if (eventNames != null && eventNames.size() > 0) {
            this.eventNames = eventNames;
        }
    }

    public final void countEvent(HashMap<String, String> eventData) {
        DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 21),
                StringDecoder.decode(new byte[]{}, 236) + eventData);
        String eventType = eventData.get(StringDecoder.decode(new byte[]{}, 139));
        // Uses the same counting scheme as incrementCounter but is keyed by the event type field
        // and has no category check; for example, a stored 4 becomes 5.
        int eventCount = KvStore.getInt(StringDecoder2.decode(new byte[]{}, 240) + eventType, 0) + 1;
        KvStore.putInt(StringDecoder.decode(new byte[]{}, 152) + eventType, eventCount);
    }

    public void dispatchEvent(String eventKey, HashMap<String, String> eventData) {
        DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 35),
                StringDecoder2.decode(new byte[]{}, 5) + eventKey + StringDecoder2.decode(new byte[]{}, 244) + eventData);
        if (StringDecoder2.decode(new byte[]{}, 18).equals(eventKey) && eventData != null) {
            countEvent(eventData);
            incrementCounter(eventData);
            // Notification needs both a name list that contains the key and a set listener, while
            // the counting above happens either way.
            if (eventNames != null && eventNames.contains(eventKey)) {
                if (listener != null) {
                    listener.onEvent(eventKey, eventData);
                }
            }
        }
    }
}
