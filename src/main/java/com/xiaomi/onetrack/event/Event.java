/*
 * Builds an event payload from its name, tag, id, extras parsed from a JSON string, the current
 * time as sequence, and a priority looked up in ConfigManager2 for that name and tag with default
 * 1. A failure, such as extras that are not valid JSON, is logged and leaves later fields unset.
 */
package com.xiaomi.onetrack.event;

import com.xiaomi.onetrack.config.ConfigManager2;
import com.xiaomi.onetrack.context.EventPayload;
import com.xiaomi.onetrack.util.Logger;

import obfuscated.strings.runtime.codec.impl.StringDecoder;
import obfuscated.strings.runtime.codec.impl.StringDecoder2;

import org.json.JSONObject;

public class Event extends EventPayload {
    private static final String TAG = null;

    public Event(String name, String eventId, String tag, String extras) {
        try {
            setEventName(name);
            setEventTag(tag);
            setEventId(eventId);
            // Wall-clock milliseconds, so two events created in the same millisecond share a
            // sequence.
            setSequence(System.currentTimeMillis());
            setExtras(new JSONObject(extras));
            setPriority(ConfigManager2.getInstance().getIntValue(name, tag, StringDecoder2.decode(new byte[]{}, 169), 1));
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 194), StringDecoder2.decode(new byte[]{}, 174) + e.toString());
        }
    }
}
