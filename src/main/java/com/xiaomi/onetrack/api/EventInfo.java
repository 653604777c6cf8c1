/*
 * Holds one event's name, time, app id, channel and source version name and code, all fixed in the
 * constructor and read back through getters.
 */
package com.xiaomi.onetrack.api;

/** An event described by its caller (EventPayload.buildApiEvent): name, time, app id, channel, source version. */
public class EventInfo {
    private final String eventName;
    private final long timestamp;
    private final String appId;
    private final String channel;
    private final String scmVersionName;
    private final String scmVersionCode;

    /**
     * Values are kept exactly as passed, with no null or range checks, so each getter returns what
     * the caller supplied, null included.
     */
    public EventInfo(String eventName, long timestamp, String appId, String channel, String scmVersionName, String scmVersionCode) {
        this.eventName = eventName;
        this.timestamp = timestamp;
        this.appId = appId;
        this.channel = channel;
        this.scmVersionName = scmVersionName;
        this.scmVersionCode = scmVersionCode;
    }

    public String getEventName() {
        return eventName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public String getScmVersionName() {
        return scmVersionName;
    }

    public String getScmVersionCode() {
        return scmVersionCode;
    }
}
