/*
 * Counts and reports analytics events through one shared singleton. Every report goes through
 * post, which sends to StatsReporter and then mirrors the event to AnalyticsAgent. recordEvent
 * advances the counters that reportStage turns into milestone events and watches the spacing of
 * recent calls. It also marks a 16-entry ring that markSent offsets, and six unmatched marks
 * trigger onBlocked and a reset. countAndSend separately caps allowed events at 100 per window and
 * calls reportThrottled when the cap is passed.
 */
package ad.banner.core;

import android.text.TextUtils;

import com.talmetec.AnalyticsAgent;
import com.timing.TimeSource;

import app.ads.bridge.StatsReporter;
import app.device.info.DebugLog;
import app.core.BaseManager;
import app.text.codec.StringDecoder;
import app.text.codec.StringDecoder2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EventTracker extends BaseManager {

    private final static int SIZE = 16;
    // Ring of the last 16 entries: recordEvent writes 2, markSent writes 1
    public final int[] slots = new int[SIZE];
    /**
     * Number of marks written so far, where the slot written is ringIndex % SIZE; it is reset only
     * when errorCount reaches 6.
     */
    public int ringIndex;
    /**
     * Raised by recordEvent when the checked slot holds no 2 and lowered by markSent when it does;
     * at 6 the ring is cleared.
     */
    public int errorCount;


    /**
     * Incremented by every recordEvent call and never reset here, so each stage case in
     * reportStage fires at most once.
     */
    public int stage;
    public int subStage;

    public long windowStart;
    public int eventCount;

    /**
     * Up to nine recent recordEvent times, oldest first.
     */
    public ArrayList<Long> timestamps = new ArrayList<>();

    /**
     * Created eagerly at class load, so getInstance never returns null.
     */
    public static final EventTracker instance = new EventTracker();

    public static EventTracker getInstance() { return instance; }


    public void onStart(Map<String, String> params) {
        post(StringDecoder.decode(new byte[]{}, 99), params);
        DebugLog.logWarning(StringDecoder.decode(new byte[]{}, 113),
                StringDecoder2.decode(new byte[]{}, 215));
    }

    /**
     * Fires milestone events only on exact counter values. For example, the stage-20 event goes
     * out on the twentieth recordEvent call and not again as stage keeps rising.
     */
    public void reportStage() {
        switch (stage) {
            case 20:
                send(StringDecoder2.decode(new byte[]{}, 217));
                break;
            case 30:
                send(StringDecoder.decode(new byte[]{}, 125));
                break;
            case 40:
                send(StringDecoder2.decode(new byte[]{}, 104));
                break;
            case 50:
                send(StringDecoder2.decode(new byte[]{}, 154));
                break;
        }

        switch (subStage) {
            case 10:
                send(StringDecoder2.decode(new byte[]{}, 45));
                break;
            case 20:
                send(StringDecoder2.decode(new byte[]{}, 126));
                break;
            case 30:
                send(StringDecoder2.decode(new byte[]{}, 49));
                break;
            default:
                break;
        }
    }

    /**
     * Null and empty names are rejected, since TextUtils.isEmpty covers both. Otherwise the name
     * is lowercased and must contain none of three substrings, so the match ignores case.
     */
    public final boolean isAllowed(String eventName) {
        if (TextUtils.isEmpty(eventName)) return false;

        String eventName1 = eventName.toLowerCase();

        return !eventName1.contains(StringDecoder2.decode(new byte[]{}, 48)) &&
                !eventName1.contains(StringDecoder.decode(new byte[]{}, 204)) &&
                !eventName1.contains(StringDecoder2.decode(new byte[]{}, 128));
    }

    public final void onBlocked() {
        send(StringDecoder2.decode(new byte[]{}, 177));
        DebugLog.logWarning(StringDecoder.decode(new byte[]{}, 121),
                StringDecoder.decode(new byte[]{}, 26));
    }

    /**
     * With params the event goes to sendEventData, otherwise to reportEvent. It is then copied
     * into a Map<String,Object> for AnalyticsAgent, which is empty when params is null.
     */
    public void post(String eventName, Map<String, String> params) {
        if (params != null) {
            StatsReporter.sendEventData(eventName, params);
        }else {
            StatsReporter.reportEvent(eventName);
        }

        // Any exception from the AnalyticsAgent step is swallowed, so it cannot stop or undo the
        // StatsReporter report already made.
        try {
            Map<String, Object> paramsClone = new HashMap<>();
            if (params != null) paramsClone.putAll(params);
            AnalyticsAgent.logEvent(eventName, paramsClone);
        }catch (Exception e) {}
    }

    public void recordEvent(String eventName) {
        stage++;
        if (eventName.equals(StringDecoder2.decode(new byte[]{}, 238))) {
            subStage++;
        }

        // The list never grows past nine. Once it is full, the next call compares now with the
        // oldest entry: within 180 the list is cleared, without adding now, and a burst event is
        // sent; otherwise the window slides by one entry.
        if (timestamps.size() >= 9) {
            if (timestamps.size() == 9) {
                if (TimeSource.getElapsedRealtime() - timestamps.get(0) <= 180) {

                    timestamps.clear();
                    send(StringDecoder2.decode(new byte[]{}, 43));
                }else {
                    timestamps.remove(0);
                    timestamps.add(TimeSource.getElapsedRealtime());
                }
            }
        }else {
            timestamps.add(TimeSource.getElapsedRealtime());
        }

        // Runs after this call's stage and subStage increments, so it sees the updated values.
        reportStage();

        if (isAllowed(eventName)) {
            synchronized (slots) {
                DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 197),
                        StringDecoder.decode(new byte[]{}, 56) + ringIndex +
                                StringDecoder2.decode(new byte[]{}, 22) + errorCount);

                // Until ringIndex reaches 16, only slot 0 is checked. On the first call slots[0]
                // is 0, so errorCount becomes 1 and slot 0 is set to 2; later calls find 2 there
                // and add nothing. After that, the checked slot is the one the next write will
                // overwrite.
                int i = 0;
                if (ringIndex >= SIZE) {
                    i = (ringIndex + 1) % SIZE;
                }

                if (slots[i] != 2) {
                    errorCount++;
                }

                slots[ringIndex%SIZE] = 2;
                ringIndex++;
                DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 139),
                        StringDecoder.decode(new byte[]{}, 81) + ringIndex +
                                StringDecoder2.decode(new byte[]{}, 1) + errorCount);


                if (errorCount >= 6) {
                    onBlocked();
                    ringIndex = 0;
                    errorCount = 0;
                    // The field is final, so it is zeroed in place by copying a fresh all-zero
                    // array over it; this also keeps the same object as the lock.
                    int[] slots = new int[SIZE];

                    System.arraycopy(slots, 0, this.slots, 0, SIZE);
                }

            }
        }
    }

    /**
     * Sends and logs the same event name.
     */
    public final void reportThrottled() {
        send(StringDecoder2.decode(new byte[]{}, 218));
        DebugLog.logWarning(StringDecoder2.decode(new byte[]{}, 218),
                StringDecoder2.decode(new byte[]{}, 200));
    }

    /**
     * Shorthand for post with no parameters.
     */
    public void send(String event) {
        post(event, null);
    }

    public void countAndSend(String eventName) {
        if (isAllowed(eventName)) {
            DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 75),
                    StringDecoder2.decode(new byte[]{}, 238) + eventCount +
                            StringDecoder.decode(new byte[]{}, 116) + windowStart);

            // Start a new one-minute window when the old one expired or the clock went back
            long elapsed = TimeSource.getElapsedRealtime() - windowStart;
            // Example: with windowStart 0 and the clock at 90000, elapsed is 90000, so the window
            // restarts at 90000 with a count of 0.
            if (elapsed > (60 * 1000) || elapsed < 0) {
                windowStart = TimeSource.getElapsedRealtime();
                eventCount = 0;
            }

            eventCount++;
            // The 101st allowed event in one window resets the window and reports throttling; that
            // event is not counted in the new window.
            if (eventCount > 100) {
                windowStart = TimeSource.getElapsedRealtime();
                eventCount = 0;
                reportThrottled();
            }
        }
    }

    /**
     * Uses the same slot choice as recordEvent. It lowers errorCount when the checked slot holds a
     * recordEvent mark, and writes 1 rather than 2, so that slot counts as unmatched when it is
     * checked later.
     */
    public void markSent(String eventName) {
        if (isAllowed(eventName)) {
            synchronized (slots) {
                DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 182),
                        StringDecoder.decode(new byte[]{76, 107, 69, 118, 82, 106, 74, 100, 76, 51, 119, 85, 101, 119, 119, 115, 68, 67, 120, 80, 73, 48, 111, 112, 81, 103, 78, 116, 67, 86, 111, 121, 88, 83, 112, 112, 66, 110, 77, 100, 97, 82, 111, 54, 66, 121, 99, 61, 10}, 67) + ringIndex +
                                StringDecoder2.decode(new byte[]{}, 227) + errorCount);

                int i = 0;
                if (ringIndex >= SIZE) {
                    i = (ringIndex + 1) % SIZE;
                }

                if ((slots[i]) == 2) {
                    errorCount--;
                }

                slots[ringIndex%SIZE] = 1;
                ringIndex++;
            }
        }
    }
}
