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

    public EventBatch(String str, String str2, String str3, String str4) {
        try {
            setEventName(str);
            setEventTag(str3);
            setEventId(str2);
            setSequence(System.currentTimeMillis());
            JSONObject jSONObject = new JSONObject(str4);
            JSONObject jSONObjectOptJSONObject = jSONObject.optJSONObject(StringDecoder2.decode(new byte[]{}, 196));
            setExtras(jSONObject);
            setPriority(ConfigManager2.getInstance().getIntValue(str, str3, StringDecoder2.decode(new byte[]{}, 164), 0));
            parseRecords(jSONObjectOptJSONObject);
            removeRecordsKey(jSONObjectOptJSONObject);
        } catch (Exception e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, 253), StringDecoder2.decode(new byte[]{}, 63) + e.toString());
        }
    }

    private void removeRecordsKey(JSONObject jSONObject) {
        if (jSONObject != null && jSONObject.has(EventPayload.PayloadKeys.KEY_RECORDS)) {
            jSONObject.remove(EventPayload.PayloadKeys.KEY_RECORDS);
        }
    }

    public List<EventRecord> getRecords() {
        return this.records;
    }

    public void parseRecords(JSONObject jSONObject) {
        String string;
        if (jSONObject == null) {
            return;
        }
        try {
            JSONArray jSONArrayOptJSONArray = jSONObject.optJSONArray(EventPayload.PayloadKeys.KEY_RECORDS);
            if (jSONArrayOptJSONArray == null || jSONArrayOptJSONArray.length() <= 0) {
                return;
            }
            ArrayList<EventRecord> arrayList = new ArrayList<>();
            for (int i = 0; i < jSONArrayOptJSONArray.length(); i++) {
                String strOptString = jSONArrayOptJSONArray.optString(i);
                if (!TextUtils.isEmpty(strOptString)) {
                    if (strOptString.contains(StringDecoder.decode(new byte[]{}, 253)) && !strOptString.contains(StringDecoder.decode(new byte[]{}, 6))) {
                        if (strOptString.contains(StringDecoder2.decode(new byte[]{}, 51))) {
                            string = strOptString + StringDecoder2.decode(new byte[]{}, 190) + UUID.randomUUID().toString();
                        } else {
                            string = strOptString + StringDecoder.decode(new byte[]{}, 211) + UUID.randomUUID().toString();
                        }
                    } else {
                        string = strOptString;
                    }
                    EventRecord eventRecord = new EventRecord();
                    eventRecord.setPackageName(getEventName());
                    eventRecord.setPayload(getEventTag());
                    eventRecord.setTimestamp(getSequence());
                    eventRecord.setSessionId(getEventId());
                    eventRecord.setEventName(string);
                    arrayList.add(eventRecord);
                }
            }
            this.records = arrayList;
        } catch (Throwable th) {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 209), StringDecoder.decode(new byte[]{}, 109) + th.getMessage());
        }
    }
}
