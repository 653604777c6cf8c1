/*
 * Fans activity lifecycle signals out to the UsageTimer objects held in listeners, and passes
 * events and listener registration on to UsageStore. init must run before the notify methods do
 * anything, since it adds a timer under key 0 and each notify method skips an empty map.
 * notifyActivityResumed starts timers only when the resumed activity is the main activity named by
 * ConfigStore. notifyResume, notifyStop and notifyDestroy apply to every timer in the map.
 */
package analytics.bridge;

import android.app.Activity;
import android.text.TextUtils;

import app.common.text.StringDecoder2;
import app.config2.ConfigStore;
import app.core.BaseManager;
import app.device.info.DebugLog;
import app.device.info.KvStore;

import java.util.Collection;
import java.util.HashMap;

public class TrackerHub extends BaseManager {

    /**
     * Keyed by int. init fills key 0 only when the map is empty, so repeated init calls keep one
     * timer.
     */
    public final HashMap<Integer, UsageTimer> listeners = new HashMap<>();

    /**
     * Returns the instance that BaseManager.getInstance keeps for this class, cast to TrackerHub.
     */
    public static TrackerHub getHub() {
        return (TrackerHub) getInstance(TrackerHub.class);
    }

    public TrackerHub() {
        new HashMap<>();
        new HashMap<>();
    }

    public void notifyResume() {
        if (listeners.size() > 0) {
            Collection<UsageTimer> sessionTrackers = listeners.values();
            for (UsageTimer timer : sessionTrackers) {
                timer.markResumed();
            }
        }
    }

    public void notifyStop() {
        if (listeners.size() > 0) {
            Collection<UsageTimer> sessionTrackers = listeners.values();
            for (UsageTimer timer : sessionTrackers) {
                timer.onStop();
            }
        }
    }

    public void notifyDestroy() {
        if (listeners.size() > 0) {
            Collection<UsageTimer> sessionTrackers = listeners.values();
            for (UsageTimer timer : sessionTrackers) {
                timer.onDestroy();
            }
        }
    }

    public void notifyActivityResumed(Activity activity) {
        // Comparing getLocalClassName to the configured name means resuming any other activity in
        // the app does not start the timers.
        if (activity != null && TextUtils.equals(activity.getLocalClassName(), ConfigStore.getInstance().getMainActivityName()) && listeners.size() > 0) {
            DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 139),
                    StringDecoder2.decode(new byte[]{}, 14));
            Collection<UsageTimer> sessionTrackers = listeners.values();
            for (UsageTimer timer : sessionTrackers) {
                timer.onStart();
            }
        }
    }

    public void setCount(int count) {
        // Overwrites the stored value under a single decoded key without reading the previous
        // value.
        KvStore.putInt(StringDecoder2.decode(new byte[]{}, 233), count);
    }


    public void event(String key, HashMap<String, String> paramMap) {
        // Events are not counted here; the hub passes them straight to the UsageStore singleton.
        UsageStore.getInstance().reportEvent(key, paramMap);
    }

    // Makes the usage store and the play-time timer.
    public void init() {
        UsageStore.getInstance();
        if (listeners.isEmpty()) {
            listeners.put(0, new UsageTimer());
        }
    }

    public void registerListener(UsageStore.UsageListener callback) {
        UsageStore.getInstance().addListener(callback);
    }
}
