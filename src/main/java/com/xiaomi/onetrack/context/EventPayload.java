/*
 * Holds one tracked event (name, ID, tag, priority, sequence, timestamp and a JSONObject of
 * attributes) and builds the JSONObject of common fields that goes with an event. Instances come
 * either from the no-argument constructor plus setters or from EventPayloadBuilder, whose build()
 * copies its seven fields into a new EventPayload. isValid accepts an event only if extras holds
 * two required keys and the name and ID are non-empty. buildEvent, buildEventWithPlugin and
 * buildApiEvent share one layout: device identifiers, session, plugin and region only for
 * non-inner events, then device, app, time, network and process fields for every event, all keyed
 * by the strings in PayloadKeys.
 */
package com.xiaomi.onetrack.context;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.api.EventInfo;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.AppUtil;
import com.xiaomi.onetrack.util.ConfigUtil;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.EventContext;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.SessionManager;
import com.xiaomi.onetrack.util.StringUtil;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import obfuscation.runtime.strings.decode.impl.StringDecoder;
import obfuscation.runtime.strings.decode.impl.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

public class EventPayload {

    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_REALTIME = 1;
    public static final int TYPE_BATCH = 2;

    private String eventName; // 事件名称
    private String eventId; // 事件ID
    private String eventTag; // 事件标签
    private JSONObject extras; // 事件属性

    /**
     * Set only by callers; buildEvent does not read it and stamps CLIENT_TIME from the current
     * clock instead.
     */
    private long timestamp;
    private int priority;
    private long sequence;

    /**
     * JSON key names used by the build methods; the fields are public, static and not final, so
     * any code that reassigns one changes the key every later payload writes.
     */
    public static class PayloadKeys {
        public static String EVENT_NAME = StringDecoder2.decode(new byte[]{}, 253);
        public static String IMEI = StringDecoder2.decode(new byte[]{}, 3);
        public static String OAID = StringDecoder.decode(new byte[]{}, 204);
        public static String RESERVED_DEVICE_ID = StringDecoder2.decode(new byte[]{}, 63);
        public static String GAID = StringDecoder.decode(new byte[]{}, 144);
        public static String RESERVED_AD_ID = StringDecoder2.decode(new byte[]{}, 141);
        public static String SESSION_ID = StringDecoder2.decode(new byte[]{}, 143);
        public static String MODEL = StringDecoder2.decode(new byte[]{}, 186);
        public static String MANUFACTURER = StringDecoder2.decode(new byte[]{}, 26);
        public static String STATIC_MARK = StringDecoder.decode(new byte[]{}, 233);
        public static String OS_VERSION = StringDecoder.decode(new byte[]{}, 122);
        public static String APP_VERSION_NAME = StringDecoder.decode(new byte[]{}, 89);
        public static String APP_VERSION_CODE = StringDecoder.decode(new byte[]{}, 99);
        public static String APP_ID = StringDecoder.decode(new byte[]{}, 119);
        public static String PACKAGE_NAME = StringDecoder.decode(new byte[]{}, 89);
        public static String PROCESS_NAME = StringDecoder2.decode(new byte[]{}, 30);
        public static String CHANNEL = StringDecoder.decode(new byte[]{}, 26);
        public static String CLIENT_TIME = StringDecoder2.decode(new byte[]{}, 210);
        public static String TIME_ZONE = StringDecoder.decode(new byte[]{}, 167);
        public static String NETWORK_TYPE = StringDecoder.decode(new byte[]{}, 234);
        public static String AB_INFO = StringDecoder2.decode(new byte[]{}, 177);
        public static String PLUGIN_ID = StringDecoder2.decode(new byte[]{}, 132);
        public static String STATIC_TAG = StringDecoder.decode(new byte[]{}, 209);
        public static String SCM_VERSION_NAME = StringDecoder.decode(new byte[]{}, 80);
        public static String SCM_VERSION_CODE = StringDecoder2.decode(new byte[]{}, 101);
        public static String REGION = StringDecoder2.decode(new byte[]{}, 126);
        public static String MODE = StringDecoder2.decode(new byte[]{}, 200);
        public static String CALL_STACK = StringDecoder.decode(new byte[]{}, 241);
        public static String DEBUG = StringDecoder2.decode(new byte[]{}, 176);
        public static String MAIN_PROCESS = StringDecoder2.decode(new byte[]{}, 190);
        public static String SERVICE_PROVIDER = StringDecoder.decode(new byte[]{}, 71);
        public static String IS_AD = StringDecoder2.decode(new byte[]{}, 71);
        public static String IS_INNER = StringDecoder.decode(new byte[]{}, 137);
        public static String RESERVED_FLAG = StringDecoder.decode(new byte[]{}, 236);
        public static String API_MARK = StringDecoder.decode(new byte[]{}, 66);
        // The key of an ad event's tracking URL list: a hidden string, whose data is not in this source.
        public static String KEY_RECORDS = StringDecoder2.decode(new byte[]{}, 0);
    }

    private static final String NULL_TAG = null;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventId() {
        return eventId;
    }

    public String getEventTag() {
        return eventTag;
    }

    public int getPriority() {
        return priority;
    }

    public JSONObject getExtras() {
        return extras;
    }

    public long getSequence() {
        return sequence;
    }

    /**
     * Returns true only when extras is non-null, holds both keys (StringDecoder constant 234 and
     * StringDecoder2 constant 21), and eventName and eventId are neither null nor empty; for
     * example a payload with both keys but an empty eventId fails.
     */
    public boolean isValid() {
        int i = 21;
        try {
            return extras != null && extras.has(StringDecoder.decode(new byte[]{}, 234))
                    && extras.has(StringDecoder2.decode(new byte[]{}, i))
                    // check eventName
                    && !TextUtils.isEmpty(eventName)
                    // check EventId
                    && !TextUtils.isEmpty(eventId);
        } catch (Exception e) {
            // The exception is logged, not rethrown, and control falls through to return false, so
            // a failing check reads as an invalid event.
            Logger.error(StringDecoder2.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 244), e);
        }
        return false;
    }

    public EventPayload() {
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventTag(String eventTag) {
        this.eventTag = eventTag;
    }

    /**
     * Copies each builder field; extras is the same JSONObject reference the builder holds, so
     * changes through either side show in both, and a builder reused for several builds gives them
     * all one extras object.
     */
    private EventPayload(EventPayloadBuilder builder) {
        timestamp = builder.timestamp;
        eventName = builder.eventName;
        eventId = builder.eventId;
        eventTag = builder.eventTag;
        priority = builder.priority;
        extras = builder.extras;
        sequence = builder.sequence;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setExtras(JSONObject extras) {
        this.extras = extras;
    }

    /**
     * build the pre-define common event data
     */
    public static JSONObject buildEvent(String eventName, Configuration configuration, OneTrack.IEventHook hook, EventContext eventContext, boolean isInner, boolean isAd) throws JSONException {
        // Passes an empty plugin ID, so putPluginId falls back to configuration.getPluginId();
        // otherwise the result matches buildEventWithPlugin, with CLIENT_TIME read from the clock
        // at call time.
        return buildEventWithPlugin(eventName, configuration, hook, "", eventContext, isInner, isAd);
    }

    public void setSequence(long sequence) {
        this.sequence = sequence;
    }

    /**
     * build the pre-define common event data
     */
    public static JSONObject buildEventWithPlugin(String eventName, Configuration configuration, OneTrack.IEventHook hook, String pluginId, EventContext eventContext, boolean isInner, boolean isAd) throws JSONException {
        // Each put writes one key, and a later put with the same key would overwrite it;
        // org.json's put with a null value removes the key instead of storing null, so a null
        // IMEI, OAID or region leaves that key out.
        JSONObject jsonObject = new JSONObject();
        Context context = AppContext.getContext();
        jsonObject.put(PayloadKeys.EVENT_NAME, eventName);
        // Inner events (isInner true) skip every identifier, the session ID, the plugin ID, the
        // SCM version and the region; everything after this block is written for inner and outer
        // events alike.
        if (!isInner) {
            // A region configured through ConfigUtil overrides the configuration flag: when one is
            // configured, ConfigUtil.isInternationalRegion() alone decides, and only without it
            // does configuration.isInternational() count.
            if (ConfigUtil.isRegionConfigured() ? ConfigUtil.isInternationalRegion() : configuration.isInternational()) {
                // International events carry no IMEI or OAID; the GAID is added only when a hook
                // exists, it marks this event name as a recommend event, and the fetched GAID is
                // non-empty, so with a null hook no advertising ID is written.
                if (null != hook && hook.isRecommendEvent(eventName)) {
                    String googleAid = DeviceUtil.getGaid(context);
                    if (!TextUtils.isEmpty(googleAid)) {
                        jsonObject.put(PayloadKeys.GAID, googleAid);
                    }
                }
            } else {
                // Non-international events get the cached primary IMEI and the OAID from the
                // OaidManager singleton, and never the GAID.
                String imei = DeviceUtil.getPrimaryImeiCached(context);
                jsonObject.put(PayloadKeys.IMEI, imei);
                jsonObject.put(PayloadKeys.OAID, OaidManager.getInstance().getOaid(context));
            }
            jsonObject.put(PayloadKeys.SESSION_ID, SessionManager.getInstance().getSessionId());
            // An explicit pluginId takes precedence over the configured one; see putPluginId.
            putPluginId(jsonObject, configuration, pluginId);
            putScmVersion(jsonObject, context);
            jsonObject.put(PayloadKeys.REGION, ConfigUtil.getRegion());
        }

        jsonObject.put(PayloadKeys.MODEL, DeviceUtil.getModel());
        jsonObject.put(PayloadKeys.MANUFACTURER, DeviceUtil.getManufacturer());
        jsonObject.put(PayloadKeys.STATIC_MARK, StringDecoder2.decode(new byte[]{}, 196));
        jsonObject.put(PayloadKeys.OS_VERSION, ConfigUtil.getOsVersion());
        jsonObject.put(PayloadKeys.APP_VERSION_NAME, ConfigUtil.getAppVersionName());
        jsonObject.put(PayloadKeys.APP_VERSION_CODE, ConfigUtil.getAppVersionCode());
        jsonObject.put(PayloadKeys.PACKAGE_NAME, AppContext.getPackageName());
        // client时间
        jsonObject.put(PayloadKeys.CLIENT_TIME, System.currentTimeMillis());
        jsonObject.put(PayloadKeys.TIME_ZONE, ConfigUtil.getTimeZone());
        jsonObject.put(PayloadKeys.NETWORK_TYPE, NetworkUtils.getNetType(context).toString());
        jsonObject.put(PayloadKeys.AB_INFO, ConfigUtil.getAbInfo());
        jsonObject.put(PayloadKeys.STATIC_TAG, StringDecoder.decode(new byte[]{}, 100));
        // appId
        if (isAd) {
            // Ad events report the configuration's separate ad event app ID; every other event
            // reports the regular app ID.
            jsonObject.put(PayloadKeys.APP_ID, configuration.getAdEventAppId());
        } else {
            jsonObject.put(PayloadKeys.APP_ID, configuration.getAppId());
        }
        jsonObject.put(PayloadKeys.IS_AD, isAd);
        jsonObject.put(PayloadKeys.PROCESS_NAME, AppContext.getProcessName());

        // channel
        String channel = !TextUtils.isEmpty(configuration.getChannel()) ? configuration.getChannel() : StringDecoder.decode(new byte[]{}, 210);
        // A null or empty configured channel is replaced by a fixed StringDecoder constant rather
        // than being left out.
        jsonObject.put(PayloadKeys.CHANNEL, channel);

        // mode
        OneTrack.Mode mode = configuration.getMode() != null ? configuration.getMode() : OneTrack.Mode.APP;
        // A null configuration mode falls back to OneTrack.Mode.APP before its type string is
        // taken, so getType is never called on null.
        String type = mode.getType();
        jsonObject.put(PayloadKeys.MODE, type);

        // The current call stack is turned into a string with StringUtil.stringify and attached to
        // every event built here, inner or not.
        jsonObject.put(PayloadKeys.CALL_STACK, StringUtil.stringify(AppUtil.getCallStack()));

        // DEBUG is written only while Logger.debugMode is on; in normal runs the key is absent
        // rather than false.
        if (Logger.debugMode) {
            jsonObject.put(PayloadKeys.DEBUG, true);
        }

        // eventContext is dereferenced without a null check, so callers must pass a non-null one.
        jsonObject.put(PayloadKeys.MAIN_PROCESS, eventContext.isMainProcess());

        jsonObject.put(PayloadKeys.SERVICE_PROVIDER, DeviceUtil.getServiceProvider());

        // isInner
        jsonObject.put(PayloadKeys.IS_INNER, isInner);
        // A new JSONObject is created on each call and holds only common fields, none of the
        // event's own extras.
        return jsonObject;
    }

    /**
     * build the pre-define common event data
     */
    public static JSONObject buildApiEvent(EventInfo eventInfo, Configuration configuration, OneTrack.IEventHook hook, EventContext eventContext, boolean isInner, boolean isAd) throws JSONException {
        // Follows buildEventWithPlugin but takes the event name, SCM version, app ID, channel and
        // client time from eventInfo rather than from the app, the configuration or the clock.
        // APP_ID is eventInfo's app ID whatever isAd says. It ends by adding API_MARK with a fixed
        // StringDecoder value.
        JSONObject jsonObject = new JSONObject();
        Context context = AppContext.getContext();
        jsonObject.put(PayloadKeys.EVENT_NAME, eventInfo.getEventName());
        if (!isInner) {
            if (ConfigUtil.isRegionConfigured() ? ConfigUtil.isInternationalRegion() : configuration.isInternational()) {
                if (null != hook && hook.isRecommendEvent(eventInfo.getEventName())) {
                    String googleAid = DeviceUtil.getGaid(context);
                    if (!TextUtils.isEmpty(googleAid)) {
                        jsonObject.put(PayloadKeys.GAID, googleAid);
                    }
                }
            } else {
                String imei = DeviceUtil.getPrimaryImeiCached(context);
                jsonObject.put(PayloadKeys.IMEI, imei);
                jsonObject.put(PayloadKeys.OAID, OaidManager.getInstance().getOaid(context));
            }
            jsonObject.put(PayloadKeys.SESSION_ID, SessionManager.getInstance().getSessionId());
            // Plugin Id
            jsonObject.put(PayloadKeys.PLUGIN_ID, configuration.getPluginId());
            // Unlike buildEventWithPlugin, the plugin ID always comes from the configuration and
            // the SCM pair from eventInfo; both SCM values must be non-empty or neither is
            // written, so a name with an empty code drops both.
            if (!TextUtils.isEmpty(eventInfo.getScmVersionName()) && !TextUtils.isEmpty(eventInfo.getScmVersionCode())) {
                jsonObject.put(PayloadKeys.SCM_VERSION_NAME, eventInfo.getScmVersionName());
                jsonObject.put(PayloadKeys.SCM_VERSION_CODE, eventInfo.getScmVersionCode());
            }
            jsonObject.put(PayloadKeys.REGION, ConfigUtil.getRegion());
        }
        jsonObject.put(PayloadKeys.IS_AD, isAd);
        jsonObject.put(PayloadKeys.MODEL, DeviceUtil.getModel());
        jsonObject.put(PayloadKeys.MANUFACTURER, DeviceUtil.getManufacturer());
        jsonObject.put(PayloadKeys.STATIC_MARK, StringDecoder2.decode(new byte[]{}, 75));
        jsonObject.put(PayloadKeys.OS_VERSION, ConfigUtil.getOsVersion());
        jsonObject.put(PayloadKeys.APP_VERSION_NAME, ConfigUtil.getAppVersionName());
        jsonObject.put(PayloadKeys.APP_VERSION_CODE, ConfigUtil.getAppVersionCode());
        jsonObject.put(PayloadKeys.PACKAGE_NAME, AppContext.getPackageName());
        // client时间
        jsonObject.put(PayloadKeys.CLIENT_TIME, eventInfo.getTimestamp());
        jsonObject.put(PayloadKeys.TIME_ZONE, ConfigUtil.getTimeZone());
        jsonObject.put(PayloadKeys.NETWORK_TYPE, NetworkUtils.getNetType(context).toString());
        jsonObject.put(PayloadKeys.AB_INFO, ConfigUtil.getAbInfo());
        jsonObject.put(PayloadKeys.STATIC_TAG, StringDecoder.decode(new byte[]{}, 64));
        // appId
        jsonObject.put(PayloadKeys.APP_ID, eventInfo.getAppId());
        jsonObject.put(PayloadKeys.PROCESS_NAME, AppContext.getProcessName());

        // channel
        String eventInfoChannel = !TextUtils.isEmpty(eventInfo.getChannel()) ? eventInfo.getChannel() : StringDecoder.decode(new byte[]{}, 111);
        // The channel here comes from eventInfo, not the configuration, and an empty one falls
        // back to a fixed StringDecoder constant (a different one than in buildEventWithPlugin).
        jsonObject.put(PayloadKeys.CHANNEL, eventInfoChannel);

        // mode
        OneTrack.Mode mode = configuration.getMode() != null ? configuration.getMode() : OneTrack.Mode.APP;
        String type = mode.getType();
        jsonObject.put(PayloadKeys.MODE, type);

        jsonObject.put(PayloadKeys.CALL_STACK, StringUtil.stringify(AppUtil.getCallStack()));

        if (Logger.debugMode) {
            jsonObject.put(PayloadKeys.DEBUG, true);
        }

        jsonObject.put(PayloadKeys.MAIN_PROCESS, eventContext.isMainProcess());

        jsonObject.put(PayloadKeys.SERVICE_PROVIDER, DeviceUtil.getServiceProvider());

        // isInner
        jsonObject.put(PayloadKeys.IS_INNER, isInner);

        // API_MARK is written only by buildApiEvent, so it is present on API-built payloads and
        // absent on those from buildEvent or buildEventWithPlugin.
        jsonObject.put(PayloadKeys.API_MARK, StringDecoder.decode(new byte[]{}, 23));
        return jsonObject;
    }

    /**
     * Adds the SCM version name and code from AppUtil only when both are non-empty; if either is
     * missing, neither key is written, so a payload never carries half of the pair.
     */
    private static void putScmVersion(JSONObject jsonObject, Context context) throws JSONException {
        String scmVersionName = AppUtil.getScmVersionName();
        String scmVersionCode = AppUtil.getScmVersionCode();
        if (!TextUtils.isEmpty(scmVersionName) && !TextUtils.isEmpty(scmVersionCode)) {
            jsonObject.put(PayloadKeys.SCM_VERSION_NAME, scmVersionName);
            jsonObject.put(PayloadKeys.SCM_VERSION_CODE, scmVersionCode);
        }
    }

    /**
     * Example: pluginId "abc" is written as is, while "" (what buildEvent passes) or null makes it
     * write configuration.getPluginId() instead, since TextUtils.isEmpty treats both alike.
     */
    private static void putPluginId(JSONObject jsonObject, Configuration configuration, String pluginId) throws JSONException {
        // Plugin Id
        if (!TextUtils.isEmpty(pluginId)) {
            jsonObject.put(PayloadKeys.PLUGIN_ID, pluginId);
        } else {
            jsonObject.put(PayloadKeys.PLUGIN_ID, configuration.getPluginId());
        }
    }

    /**
     * Each setter stores one field and returns this for chaining, and build() hands the builder to
     * the private EventPayload constructor. Fields left unset stay at Java defaults (0 or null).
     */
    public static class EventPayloadBuilder {
        private long timestamp;
        private String eventName; // 事件名称
        private String eventId; // 事件ID
        private String eventTag; // 事件标签
        private int priority;
        private JSONObject extras; // 事件属性
        private long sequence;

        /**
         * These static accessors read a given builder's fields without building a payload; they
         * take the builder as an argument instead of using this.
         */
        public static long getTimestamp(EventPayloadBuilder builder) {
            return builder.timestamp;
        }

        public static String getEventName(EventPayloadBuilder builder) {
            return builder.eventName;
        }

        public static String getEventId(EventPayloadBuilder builder) {
            return builder.eventId;
        }

        public static String getEventTag(EventPayloadBuilder builder) {
            return builder.eventTag;
        }

        public static JSONObject getExtras(EventPayloadBuilder builder) {
            return builder.extras;
        }

        public static long getSequence(EventPayloadBuilder builder) {
            return builder.sequence;
        }

        public static int getPriority(EventPayloadBuilder builder) {
            return builder.priority;
        }

        /**
         * 事件时间
         */
        public EventPayloadBuilder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        /**
         * 事件ID
         */
        public EventPayloadBuilder setEventId(String eventId) {
            this.eventId = eventId;
            return this;
        }

        /**
         * 事件标签
         */
        public EventPayloadBuilder setEventTag(String eventTag) {
            this.eventTag = eventTag;
            return this;
        }

        /**
         * 事件名称
         */
        public EventPayloadBuilder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        /**
         * 事件有序ID
         */
        public EventPayloadBuilder setSequence(long sequence) {
            this.sequence = sequence;
            return this;
        }

        /**
         * 事件优先级
         */
        public EventPayloadBuilder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        /**
         * 事件属性
         *
         * @param extras {@link JSONObject}
         */
        public EventPayloadBuilder setExtras(JSONObject extras) {
            this.extras = extras;
            return this;
        }

        /**
         * Nothing is validated here; call isValid on the result to check the required keys and
         * names.
         */
        public EventPayload build() {
            return new EventPayload(this);
        }
    }
}
