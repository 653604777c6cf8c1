package app.report;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The report's event filter (ReportManager.handleSpecialEvent): the events named on the filter's
 * block list, the list type of the events that are only counted, and those counts. The lists come
 * with the filter configuration; this build has no source for it, so they start empty and
 * fetchConfig() starts a new count.
 */
public class RemoteConfig {
    private static RemoteConfig instance;

    public final Set<String> blockedEvents = new HashSet<>();
    public final Map<String, Integer> listTypes = new HashMap<>();
    public final Map<String, Integer> counts = new HashMap<>();

    public static synchronized RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    public synchronized void fetchConfig() {
        counts.clear();
    }

    public synchronized boolean isBlocked(String eventName) {
        return blockedEvents.contains(eventName);
    }

    // The list the event is counted on, or -1 when it is tracked as usual.
    public synchronized int getListType(String eventName) {
        Integer type = listTypes.get(eventName);
        return type == null ? -1 : type;
    }

    public synchronized void countEvent(int listType, String eventName, Map<String, Object> params) {
        String key = listType + ":" + eventName;
        Integer count = counts.get(key);
        counts.put(key, count == null ? 1 : count + 1);
    }
}
