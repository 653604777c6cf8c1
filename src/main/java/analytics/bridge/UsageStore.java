/*
 * Reads per-event values from KvStore under keys formed by putting a decoded prefix before the
 * event name, with a different prefix for count, flag, size and time. Event reports, the event
 * name list and the listener all go to the EventManager singleton. The single instance is created
 * on the first getInstance call.
 */
package analytics.bridge;

import app.device.info.KvStore;
import app.shared.security.strings.decode.StringDecoder;
import app.shared.security.strings.decode.StringDecoder2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stores usage data
 */
public class UsageStore {
    public static UsageStore instance;

    public static UsageStore getInstance() {
        if (instance == null) {
            instance = new UsageStore();
        }
        return instance;
    }

    public int getCount(String eventName) {
        // Returns 0 when nothing is stored under the prefixed key.
        return KvStore.getInt(StringDecoder2.decode(new byte[]{}, 16) + eventName, 0);
    }

    public void reportEvent(String eventName, HashMap<String, String> extras) {
        EventManager.getInstance().dispatchEvent(eventName, extras);
    }

    public boolean getFlag(String eventName) {
        return KvStore.getBoolean(StringDecoder.decode(new byte[]{}, 66) + eventName, false);
    }

    public int getSize(String eventName) {
        return KvStore.getInt(StringDecoder.decode(new byte[]{}, 2) + eventName, 0);
    }

    public long getTime(String eventName) {
        // Defaults to -1 rather than 0, so a missing time can be told apart from a stored zero.
        return KvStore.getLong(StringDecoder2.decode(new byte[]{}, 70) + eventName, -1);
    }

    public void storeList(ArrayList<String> events) {
        EventManager.getInstance().setEventNames(events);
    }

    public void addListener(UsageListener listener) {
        // Hands the listener to EventManager through setListener.
        EventManager.getInstance().setListener(listener);
    }


    /**
     * Callback that receives an event name and its metadata map; registered through addListener.
     */
    public interface UsageListener {
        void onEvent(String event, HashMap<String, String> metadata);
    }

}
