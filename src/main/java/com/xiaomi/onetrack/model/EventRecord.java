/*
 * Mutable holder for one record: a type, status, timestamp and four strings. isValid accepts it
 * only when the event name, package name and session id are all non-empty.
 */
package com.xiaomi.onetrack.model;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import protect.strings.runtime.codec.core.StringDecoder;
import protect.strings.runtime.codec.core.StringDecoder2;

public class EventRecord {

    /**
     * setType stores any int, without checking it against these constants.
     */
    public static final int TYPE_ONE = 0;
    public static final int TYPE_TWO = 1;
    public static final int TYPE_THREE = 2;
    private static final String EMPTY_VALUE = null;
    /**
     * Type and status both default to 0, and a type of 0 equals TYPE_ONE.
     */
    private int type;
    private String eventName;
    private long timestamp;
    /**
     * These three strings start empty and eventName starts null, so a new record fails isValid
     * until the required fields are set.
     */
    private String packageName = "";
    private String sessionId = "";
    private String payload = "";
    private int status = 0;

    public String getPayload() {
        return this.payload;
    }

    public int getType() {
        return this.type;
    }

    public String getEventName() {
        return this.eventName;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public int getStatus() {
        return this.status;
    }

    /**
     * The payload, type, status and timestamp are not checked. For example, a record built by
     * EventBatch with a null tag is still valid if its URL, name and id are non-empty.
     */
    public boolean isValid() {
        try {
            return (TextUtils.isEmpty(this.eventName) || TextUtils.isEmpty(this.packageName) || TextUtils.isEmpty(this.sessionId)) ? false : true;
        } catch (Exception e) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 140), StringDecoder2.decode(new byte[]{}, 235) + e.getMessage());
            return false;
        }
    }

    /**
     * Setters store values exactly as given, including null; isValid treats null the same as an
     * empty string.
     */
    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
