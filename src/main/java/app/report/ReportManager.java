/*
 * Singleton that collects and reports app events. init starts the config, time, storage and
 * scheduling helpers. trackEvent filters each event through handleSpecialEvent, adds common
 * parameters, then passes it to OneTrackManager, StatsCache and the local EventStore. Stored
 * events are uploaded once 30 have built up, or whenever an IBase activity stops. resumeTime is
 * shared by markTimes, onActivityStart and onActivityStop to measure foreground time, and is reset
 * to 0 after each measurement.
 */
package app.report;

import android.app.Activity;
import android.content.Context;

import com.qq.e.base.IBase;
import com.xiaomi.ad.common.onetrack.OneTrackManager;

import app.device.info.KvStore;
import app.device.info.DebugLog;
import app.device.info.TimeSync;
import app.device.core.DeviceInfo;
import app.device.core.net.ReportConfigStore;
import app.database.EventStore;
import sdk.text.codec.strings.decode.StringDecoder;
import sdk.text.codec.strings.decode.StringDecoder2;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class ReportManager {

    public static ReportManager instance;
    public Context context;

    public long resumeTime = 0L;
    public long lastTime = 0L;

    /**
     * Creates the shared instance lazily on the first call and returns that same object
     * afterwards.
     */
    public static ReportManager getInstance() {
        if (ReportManager.instance == null) {
            ReportManager.instance = new ReportManager();
        }
        return ReportManager.instance;
    }

    /**
     * Steps run in a fixed order: save 0 under a config key, fetch remote config, sync time, open
     * the event store, then load further config and start the scheduler. A Throwable at any step
     * skips the remaining steps and is only printed and logged, so those helpers stay unstarted.
     */
    public void init(Context context) {
        DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 183), StringDecoder.decode(new byte[]{}, 209));
        this.context = context;
        try {
            ReportConfigStore.getInstance().saveInt(StringDecoder2.decode(new byte[]{}, 34), 0);
            RemoteConfig.getInstance().fetchConfig();
            TimeSync.getInstance().syncTime();
            EventStore.getInstance().init(context);

            ReportConfigStore.getInstance().fetchRemoteConfig();
            DeviceInfo.getInstance().refreshDeviceInfo();
            StatsCache.getInstance().loadFromPrefs();
            ReportScheduler.getInstance().start();
            ReportConfigStore.getInstance().loadServerConfig();
            ReportConfigStore.getInstance().loadPendingParams();
        } catch (Throwable th) {
            th.printStackTrace();
            DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 37), StringDecoder2.decode(new byte[]{}, 146) + th);
        }
    }

    public void flush() {
        ReportConfigStore.getInstance().recordTimestamp();
    }

    public void saveToken(String token) {
        KvStore.putString(StringDecoder2.decode(new byte[]{}, 76), token);
    }

    /**
     * Adds entries to the caller's map in place: the event name, the synced current time, a new
     * random UUID, two counters each raised by 1 through addCount, a 1 or 0 flag for whether
     * TimeSync has synced, and the elapsed realtime. Pending params are merged last, so they
     * replace any of these keys that share a name.
     */
    public void fillCommonParams(String eventName, Map<String, Object> params) {
        params.put(StringDecoder2.decode(new byte[]{}, 173), eventName);
        params.put(StringDecoder2.decode(new byte[]{}, 118), TimeSync.getInstance().getCurrentDate().getTime());
        params.put(StringDecoder.decode(new byte[]{}, 140), UUID.randomUUID().toString());
        params.put(StringDecoder2.decode(new byte[]{}, 81), ReportConfigStore.getInstance().addCount(StringDecoder2.decode(new byte[]{}, 203), 1));
        params.put(StringDecoder.decode(new byte[]{}, 234), ReportConfigStore.getInstance().addCount(StringDecoder2.decode(new byte[]{}, 158), 1));
        params.put(StringDecoder.decode(new byte[]{}, 215), TimeSync.getInstance().synced ? 1 : 0);
        params.put(StringDecoder2.decode(new byte[]{}, 250), TimeSync.getInstance().elapsedRealtime());
        HashMap<String, Object> pendingParams = ReportConfigStore.getInstance().pendingParams;
        if (pendingParams != null && pendingParams.size() > 0) {
            DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 217) + pendingParams);
            params.putAll(pendingParams);
        }
    }

    /**
     * lastTime is updated on every call. resumeTime is set only while it is 0, so it keeps the
     * start of the current foreground span until onActivityStop clears it.
     */
    public void markTimes() {
        this.lastTime = TimeSync.getInstance().getCurrentDate().getTime();
        if (this.resumeTime == 0) {
            this.resumeTime = TimeSync.getInstance().getCurrentDate().getTime();
        }
    }

    /**
     * Params are not put into any event here. They go to ReportConfigStore.updatePendingParams,
     * while fillCommonParams merges ReportConfigStore.pendingParams into each tracked event.
     */
    public void addCustomParams(Map<String, Object> params) {
        ReportConfigStore.getInstance().updatePendingParams(params);
    }

    // Returns true when the event must not go through the normal tracking path.
    public boolean handleSpecialEvent(String eventName, Map<String, Object> map) {
        // Checks run in order and the first match wins. Mode 0 stops every event. A stored KvStore
        // value equal to a fixed string stops any event that RemoteConfig does not block.
        // Otherwise, an event with a RemoteConfig list type other than -1 is only counted there.
        int uploadPolicy = ReportConfigStore.getInstance().getModeSetting();
        if (uploadPolicy == 0) {
            DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 5), StringDecoder2.decode(new byte[]{}, 42));
            return true;
        }
        String str2 = KvStore.getString(StringDecoder.decode(new byte[]{}, 84), "");
        if (StringDecoder.decode(new byte[]{}, 154).equals(str2) && !RemoteConfig.getInstance().isBlocked(eventName)) {
            DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 155), new StringBuilder().append(eventName).append(StringDecoder2.decode(new byte[]{}, 71)).append(str2).append(StringDecoder2.decode(new byte[]{}, 121)).toString());
            return true;
        }
        int listType = RemoteConfig.getInstance().getListType(eventName);
        if (listType != -1) {
            DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 69), StringDecoder2.decode(new byte[]{}, 21) + eventName + StringDecoder2.decode(new byte[]{}, 13) + map);
            RemoteConfig.getInstance().countEvent(listType, eventName, map);
            return true;
        }
        return false;
    }

    /**
     * Synchronized so events are enriched, stored and counted one at a time. A null map is
     * replaced by a new one; otherwise the caller's map is modified. Any Throwable is printed and
     * that event is dropped.
     */
    public synchronized void trackEvent(String eventName, Map<String, Object> params) {
        try {
            if (!handleSpecialEvent(eventName, params)) {
                if (params == null) {
                    params = new HashMap<String, Object>();
                }
                // Two specific event names also get time parameters from buildTimeParams before
                // the common parameters are added.
                if (StringDecoder.decode(new byte[]{}, 220).equals(eventName) || StringDecoder2.decode(new byte[]{}, 204).equals(eventName)) {
                    Map<String, Object> timeParams = ReportConfigStore.getInstance().buildTimeParams(eventName, 0);
                    params.putAll(timeParams);
                }

                fillCommonParams(eventName, params);
                OneTrackManager.getInstance().trackEvent(eventName, params);
                StatsCache.getInstance().onEvent(eventName, params);
                EventStore.getInstance().saveEvent(eventName, new JSONObject(params).toString());
                // Upload once enough events have been stored.
                if (EventStore.getInstance().countEvents() >= 30) {
                    EventStore.getInstance().uploadEvents();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first fixed string when at least a day has passed since the stored timestamp,
     * otherwise the second. A missing key reads as 0, so it counts as more than a day ago.
     */
    public String getDayStatus() {
        String status;
        TimeSync timeSync = TimeSync.getInstance();
        // 86400000 ms = one day
        if (timeSync.getCurrentDate().getTime() - KvStore.getLong(StringDecoder2.decode(new byte[]{}, 25), 0) >= 86400000) {
            status = StringDecoder.decode(new byte[]{}, 3);
        } else {
            status = StringDecoder.decode(new byte[]{}, 251);
        }
        return status;
    }

    /**
     * Writes the current time only when the long read from KvStore is 0 or missing.
     */
    public void initFirstLaunch() {
        if (KvStore.getLong(StringDecoder.decode(new byte[]{}, 13), 0) == 0) {
            KvStore.putLong(StringDecoder2.decode(new byte[]{}, 173), TimeSync.getInstance().getCurrentDate().getTime());
        }
    }

    public void onActivityStart(Activity activity) {
        DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 54), StringDecoder.decode(new byte[]{}, 207) + activity.getLocalClassName());
        // Only activities implementing IBase start a foreground span, and a resumeTime that is
        // already nonzero is kept.
        if (activity instanceof IBase) {
            if (this.resumeTime == 0) {
                this.resumeTime = TimeSync.getInstance().getCurrentDate().getTime();
            }
        }
    }

    /**
     * Only stops ReportScheduler; nothing is sent here.
     */
    public void sendCachedEvents() {
        ReportScheduler.getInstance().stop();
    }

    /**
     * Tracks the StatsCache params under one fixed event name, so they go through the same
     * filtering, storage and upload path as any other event.
     */
    public void trackCustomEvent(int reportType, String cacheKey, String cacheJson) {
        HashMap<String, Object> params = StatsCache.getInstance().buildParams(reportType, cacheKey, cacheJson);
        trackEvent(StringDecoder2.decode(new byte[]{}, 145), params);
    }

    public void onActivityStop(Activity activity) {
        DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 56), StringDecoder2.decode(new byte[]{}, 93) + activity.getLocalClassName());
        if (activity instanceof IBase) {
            DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 5), StringDecoder2.decode(new byte[]{}, 76) + this.resumeTime);
            // resumeTime is read and cleared under the same lock as trackEvent, so one span is
            // reported only once. For example, a span from 1000 to 6000 sends 5000 ms. A zero or
            // negative gap sends nothing.
            synchronized (this) {
                if (this.resumeTime > 0) {
                    int foregroundMillis = (int) (TimeSync.getInstance().getCurrentDate().getTime() - this.resumeTime);
                    this.resumeTime = 0;
                    if (foregroundMillis > 0) {
                        StatsCache.getInstance().sendStats(foregroundMillis);
                    }
                }
            }
            // Uploads stored events on every IBase stop, whatever the count, unlike the 30-event
            // threshold in trackEvent.
            EventStore.getInstance().uploadEvents();
        }
    }

    public void removeReportItem(String key) {
        ReportConfigStore.getInstance().updateServerConfig(key);
    }

    public void setReportParams(String name, HashMap<String, String> hash) {
        ReportConfigStore.getInstance().reportEvent(name, hash);
    }
}
