/*
 * Holds one analytics event and serialises it to JSON. The constructor fixes the session, page,
 * referrer and user-agent fields, update overwrites the per-event fields, and toJson writes all
 * eight into a JSONObject string. Call update before toJson, or the event fields go out as null
 * and 0.
 */
package ad.banner.core;

import app.text.codec.StringDecoder;
import app.text.codec.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

public class EventPayload {
    public String sessionId;
    public String pageUrl;
    public String referrer;
    public String userAgent;
    public String timestamp;
    public String eventName;
    public String category;
    public int sequence;

    public EventPayload(String sessionId, String pageUrl, String referrer, String userAgent) {
        this.sessionId = sessionId;
        this.pageUrl = pageUrl;
        this.referrer = referrer;
        this.userAgent = userAgent;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    /**
     * Overwrites all four per-event fields together, so one payload can be reused for several
     * events of a session.
     */
    public void update(String timestamp, String eventName, String category, int sequence) {
        this.timestamp = timestamp;
        this.eventName = eventName;
        this.category = category;
        this.sequence = sequence;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            // With org.json, passing a null value to put removes the key, so unset fields are
            // simply absent from the output.
            json.put(StringDecoder2.decode(new byte[]{}, 241), sequence);
            json.put(StringDecoder2.decode(new byte[]{}, 104), timestamp);
            json.put(StringDecoder.decode(new byte[]{}, 182), eventName);
            json.put(StringDecoder.decode(new byte[]{}, 163), category);
            json.put(StringDecoder.decode(new byte[]{}, 142), sessionId);
            json.put(StringDecoder2.decode(new byte[]{}, 92), pageUrl);
            json.put(StringDecoder2.decode(new byte[]{}, 171), referrer);
            json.put(StringDecoder.decode(new byte[]{}, 162), userAgent);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }

        return json.toString();
    }
}
