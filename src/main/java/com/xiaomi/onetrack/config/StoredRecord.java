/*
 * Plain data holder that RecordLoader fills from one database row.
 */
package com.xiaomi.onetrack.config;

import obfuscator.runtime.strings.codec.decoder.StringDecoder;
import obfuscator.runtime.strings.codec.decoder.StringDecoder2;

import org.json.JSONObject;

public class StoredRecord {
    public String key;
    /**
     * Comes from ConfigManager2.readSampleRate on the payload, not from a column.
     */
    public long startTime;
    public String value;
    public JSONObject payload;
    /**
     * Taken from the row's timestamp column as a long.
     */
    public long endTime;

    @Override
    public String toString() {
        return StringDecoder2.decode(new byte[]{}, 70) + key + "'" +
                StringDecoder2.decode(new byte[]{}, 137) + startTime +
                StringDecoder2.decode(new byte[]{}, 39) + endTime +
                StringDecoder.decode(new byte[]{}, 141) + value + "'" +
                StringDecoder2.decode(new byte[]{}, 196) + payload + "'}";
    }
}
