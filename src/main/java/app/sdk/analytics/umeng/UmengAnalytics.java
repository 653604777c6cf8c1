/*
 * Builds parameter maps for analytics events and reports them through MobclickAgent, with initSdk
 * setting up the Umeng SDK once. A report runs from reportEvent, reportWithExtras or
 * reportEventWithDuration into buildEventParams, which starts from buildStringParams(null) and
 * adds elapsed-time and duration entries. sendEvent then merges everything through buildParams
 * again before calling MobclickAgent. The static fields are shared: initTime is set in initSdk and
 * read by every later event build, so it stays 0 until initSdk has run.
 */
package app.sdk.analytics.umeng;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.params.ParamProvider;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import app.device.info.DebugLog;
import app.device.info.DeviceUtil2;
import app.ads.bridge.SdkManager;
import app.ads.bridge.StatsReporter;
import app.base.text.codec.strings.StringDecoder;
import app.base.text.codec.strings.StringDecoder2;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Umeng analytics reporting.
 */
public class UmengAnalytics {

    public static final String LABEL = StringDecoder.decode(new byte[]{}, 239);

    /**
     * Set on the first initSdk call, so later calls return immediately.
     */
    private static boolean initialized = false;
    private static long initTime = 0L;
    /**
     * Set by reportEvent only when the event name equals one specific decoded name.
     */
    private static String recordedValue = "";

    public UmengAnalytics() {
    }

    /**
     * Uses duration 0, so the duration becomes seconds since StatsReporter's start time; extras
     * are added last and overwrite base entries with the same key.
     */
    public static void reportWithExtras(String eventId, Map<String, Object> extras) {
        HashMap<String, Object> params = buildEventParams(eventId, 0);
        if (extras != null) {
            params.putAll(extras);
        }
        sendEvent(eventId, params);

    }

    /**
     * The snapshot is stored before the event is sent.
     */
    public static void reportEvent(String eventName) {
        if (StringDecoder2.decode(new byte[]{}, 59).equals(eventName)) {
            recordedValue = ParamProvider.getSnapshotValue();
        }
        sendEvent(eventName, buildEventParams(eventName, 0));
    }

    /**
     * The device hash and version name are always put, but OAID and the tertiary value only when
     * non-empty. Extras are copied last and override base keys, and null extras leave only the
     * base entries.
     */
    public static HashMap<String, Object> buildParams(Map<String, Object> extras) {
        HashMap<String, Object> param = new HashMap();
        param.put(StringDecoder2.decode(new byte[]{}, 33), ParamProvider.getDeviceHash());
        if (!TextUtils.isEmpty(ParamProvider.getOaid())) {
            param.put(StringDecoder2.decode(new byte[]{}, 152), ParamProvider.getOaid());
        }

        if (!TextUtils.isEmpty(ParamProvider.getTertiaryValue())) {
            param.put(StringDecoder2.decode(new byte[]{}, 108), ParamProvider.getTertiaryValue());
        }

        param.put(StringDecoder.decode(new byte[]{}, 153), ParamProvider.getVersionName());
        if (extras != null) {
            Set<String> keys = extras.keySet();
            for (String next : keys) {
                param.put(next, extras.get(next));
            }
        }
        return param;
    }

    /**
     * Same base entries as buildParams, for maps with String values; buildEventParams calls it
     * with null to get only the base entries.
     */
    public static HashMap<String, Object> buildStringParams(Map<String, String> extras) {
        HashMap<String, Object> param = new HashMap();
        param.put(StringDecoder2.decode(new byte[]{}, 62), ParamProvider.getDeviceHash());
        if (!TextUtils.isEmpty(ParamProvider.getOaid())) {
            param.put(StringDecoder2.decode(new byte[]{}, 80), ParamProvider.getOaid());
        }

        if (!TextUtils.isEmpty(ParamProvider.getTertiaryValue())) {
            param.put(StringDecoder.decode(new byte[]{}, 204), ParamProvider.getTertiaryValue());
        }

        param.put(StringDecoder.decode(new byte[]{}, 58), ParamProvider.getVersionName());
        if (extras != null) {
            Set<String> keys = extras.keySet();
            for (String next : keys) {
                param.put(next, extras.get(next));
            }
        }
        return param;
    }

    public static void sendEvent(String event, Map<String, Object> map) {
        Log.i(StringDecoder.decode(new byte[]{}, 55), StringDecoder2.decode(new byte[]{}, 213) + event + StringDecoder.decode(new byte[]{}, 193) + map);
        // With no current context the event is dropped without any report or error.
        Context context = SdkManager.getInstance().currentContext();

        if (context != null) {
            if (map != null) {
                // A non-null map is rebuilt through buildParams, so the identifier entries are
                // added again and the map's own values win on collisions.
                MobclickAgent.onEventObject(context, event, buildParams(map));
            } else {
                MobclickAgent.onEvent(context, event);
            }
        }
    }

    /**
     * A duration of 0 is replaced by the time since StatsReporter's start, as in reportEvent.
     */
    public static void reportEventWithDuration(String eventId, int duration) {
        Log.i(StringDecoder2.decode(new byte[]{}, 67), StringDecoder2.decode(new byte[]{}, 5) + eventId);
        sendEvent(eventId, buildEventParams(eventId, duration));
    }

    private static HashMap<String, Object> buildEventParams(String event, int duration) {
        HashMap<String, Object> param = buildStringParams(null);
        // The milliseconds since initSdk are narrowed to int, and a negative result is clamped to
        // 0.
        int deltaMs = (int) (System.currentTimeMillis() - initTime);
        if (deltaMs < 0) {
            deltaMs = 0;
        }
        param.put(StringDecoder.decode(new byte[]{}, 30), deltaMs);
        // For example, if StatsReporter started 55 s ago, duration becomes 55. That is over 40, so
        // 40 and "40" are stored along with an extra marker entry, while 12 s would store 12 and
        // "12".
        if (duration == 0) {
            duration = (int) ((System.currentTimeMillis() - StatsReporter.getStartTime()) / 1000);
        }
        // Durations above 40 are capped at 40.
        if (duration > 40) {
            param.put(StringDecoder.decode(new byte[]{}, 18), 40);
            param.put(StringDecoder.decode(new byte[]{}, 32), "" + 40);
            param.put(StringDecoder.decode(new byte[]{}, 207), StringDecoder2.decode(new byte[]{}, 28));
        } else {
            param.put(StringDecoder2.decode(new byte[]{}, 117), duration);
            param.put(StringDecoder.decode(new byte[]{}, 197), "" + duration);
        }
        return param;
    }


    /**
     * Only the first call does any work, so the meta-data read, channel id and config flags from
     * that call are kept for the process.
     */
    public static void initSdk(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        initTime = System.currentTimeMillis();
        UMGameAgent.init(context);

        String umengKey = DeviceUtil2.getMetaData(context, StringDecoder.decode(new byte[]{}, 196));
        String channel = DeviceUtil2.getMetaData(context, StringDecoder2.decode(new byte[]{}, 52));

        String chanId = ParamProvider.getChannelId();

        DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 155), StringDecoder2.decode(new byte[]{}, 9) + chanId);
        // The umeng key comes from manifest meta-data and the channel from ParamProvider.
        UMConfigure.init(context, umengKey, chanId, 1, null);
        UMConfigure.setLogEnabled(true);
        UMConfigure.setProcessEvent(true);
        // Legacy manual page mode means pages are recorded only through explicit page calls, not
        // collected automatically.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
    }

}
