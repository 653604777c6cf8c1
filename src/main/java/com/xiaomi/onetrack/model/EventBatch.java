/*
 * Builds an event from a name, id, tag and JSON extras, takes its priority from ConfigManager2,
 * and turns a URL array nested in the extras into a list of EventRecord objects. Each record
 * copies the batch's name, tag, id and sequence, and takes one non-empty URL, with a random UUID
 * appended when the URL passes two substring checks. The array is removed from the nested object
 * after parsing, and any failure is logged rather than thrown.
 */
package com.xiaomi.onetrack.model;

import android.text.TextUtils;

import com.xiaomi.onetrack.config.ConfigManager2;
import com.xiaomi.onetrack.context.EventPayload;
import com.xiaomi.onetrack.util.Logger;

import protect.strings.runtime.codec.core.StringDecoder;
import protect.strings.runtime.codec.core.StringDecoder2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventBatch extends EventPayload {

    private static final String EMPTY_TAG = null;
    private List<EventRecord> records = null;

    /**
     * The setters run in order, so if the extras JSON fails to parse, the name, tag, id and
     * sequence are set but the extras, priority and records are not.
     */
    public EventBatch(String name, String eventId, String tag, String extrasJson) {
        try {
            setEventName(name);
            setEventTag(tag);
            setEventId(eventId);
            // The sequence is the wall-clock time in milliseconds at construction, and each record
            // copies it as its timestamp.
            setSequence(System.currentTimeMillis());
            JSONObject extras = new JSONObject(extrasJson);
            // optJSONObject returns null when the key is missing or not an object; parseRecords
            // and removeRecordsKey then do nothing.
            JSONObject recordsHolder = extras.optJSONObject(StringDecoder2.decode(new byte[]{}, 196));
            setExtras(extras);
            // The call passes 0 as the fallback for the priority value.
            setPriority(ConfigManager2.getInstance().getIntValue(name, tag, StringDecoder2.decode(new byte[]{}, 164), 0));
            // Parsing must come before removal. Because the holder is the same object nested
            // inside the stored extras, removing the key also drops the array from those extras.
            parseRecords(recordsHolder);
            removeRecordsKey(recordsHolder);
        } catch (Exception e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, 253), StringDecoder2.decode(new byte[]{}, 63) + e.toString());
        }
    }

    private void removeRecordsKey(JSONObject recordsHolder) {
        if (recordsHolder != null && recordsHolder.has(EventPayload.PayloadKeys.KEY_RECORDS)) {
            recordsHolder.remove(EventPayload.PayloadKeys.KEY_RECORDS);
        }
    }

    public List<EventRecord> getRecords() {
        return this.records;
    }

    /**
     * Leaves records unchanged when the holder is null, the array is missing or empty, or parsing
     * throws. Otherwise it assigns a new list, which is empty if every entry was blank.
     */
    public void parseRecords(JSONObject recordsHolder) {
        String recordUrl;
        if (recordsHolder == null) {
            return;
        }
        try {
            JSONArray urls = recordsHolder.optJSONArray(EventPayload.PayloadKeys.KEY_RECORDS);
            if (urls == null || urls.length() <= 0) {
                return;
            }
            ArrayList<EventRecord> parsedRecords = new ArrayList<>();
            for (int i = 0; i < urls.length(); i++) {
                String url = urls.optString(i);
                if (!TextUtils.isEmpty(url)) {
                    // The UUID is appended only when the URL contains the first substring and not
                    // the second; a third substring check picks which separator goes before it.
                    if (url.contains(StringDecoder.decode(new byte[]{}, 253)) && !url.contains(StringDecoder.decode(new byte[]{}, 6))) {
                        if (url.contains(StringDecoder2.decode(new byte[]{}, 51))) {
                            recordUrl = url + StringDecoder2.decode(new byte[]{}, 190) + UUID.randomUUID().toString();
                        } else {
                            recordUrl = url + StringDecoder.decode(new byte[]{}, 211) + UUID.randomUUID().toString();
                        }
                    } else {
                        recordUrl = url;
                    }
                    // Fields are mapped across: the record's package name is the event name, its
                    // payload is the tag, its session id is the event id, and its event name is
                    // the URL.
                    EventRecord eventRecord = new EventRecord();
                    eventRecord.setPackageName(getEventName());
                    eventRecord.setPayload(getEventTag());
                    eventRecord.setTimestamp(getSequence());
                    eventRecord.setSessionId(getEventId());
                    eventRecord.setEventName(recordUrl);
                    parsedRecords.add(eventRecord);
                }
            }
            // The list is only assigned after the loop ends, so a throw partway through keeps none
            // of the partly built records.
            this.records = parsedRecords;
        } catch (Throwable th) {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 209), StringDecoder.decode(new byte[]{}, 109) + th.getMessage());
        }
    }
}
