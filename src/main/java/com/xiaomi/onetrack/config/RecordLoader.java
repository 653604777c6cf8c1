/*
 * Loads the one stored record that matches a key and turns it into a StoredRecord, running as a
 * Callable so it can be handed to an executor. Both the database and the cursor are reached
 * through ConfigManager2's helper, and only the first matching row is used. A missing row or any
 * Exception yields null, while other Throwables are rethrown; the cursor is closed on every path.
 */
package com.xiaomi.onetrack.config;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import obfuscator.runtime.strings.codec.decoder.StringDecoder;
import obfuscator.runtime.strings.codec.decoder.StringDecoder2;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Holds the helper and the key together so the query can run later on another thread.
 */
public class RecordLoader implements Callable<StoredRecord> {
    public final ConfigManager2 dbHelper;
    public final String key;

    public RecordLoader(final ConfigManager2 dbHelper, final String key) {
        this.dbHelper = dbHelper;
        this.key = key;
    }

    @Override
    public StoredRecord call() throws Exception {
        return loadRecord();
    }

    // Each exit path closes the cursor and logs close failures with its own messages.
    public StoredRecord loadRecord() throws Exception {
        Cursor query = null;
        try {
            // Gets the database through ConfigManager2's static accessor, using the helper passed
            // to the constructor.
            SQLiteDatabase db = ConfigManager2.getDbHelper(dbHelper).getWritableDatabase();

            String selection = StringDecoder2.decode(new byte[]{}, 134);
            // Passes the key as a bound argument instead of putting it in the selection text.
            String[] selectionArgs = {key};
            query = db.query(
                    StringDecoder.decode(new byte[]{}, 152),
                    null,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    null
            );

            // Column positions are read once, before the row is read; a column that is not in the
            // result gives -1.
            int keyIndex = query.getColumnIndex(StringDecoder2.decode(new byte[]{}, 19));
            int payloadIndex = query.getColumnIndex(StringDecoder.decode(new byte[]{}, 237));
            int valueIndex = query.getColumnIndex(StringDecoder.decode(new byte[]{}, 127));
            int timestampIndex = query.getColumnIndex(StringDecoder.decode(new byte[]{}, 184));

            // Only the first row is read; any further rows matching the key are ignored.
            if (query.moveToNext()) {
                StoredRecord record = new StoredRecord();
                record.key = query.getString(keyIndex);

                String payloadStr = query.getString(payloadIndex);
                // An empty or null payload column leaves payload null rather than parsing it.
                if (!TextUtils.isEmpty(payloadStr)) {
                    record.payload = new JSONObject(payloadStr);
                }
                // startTime is read from the parsed payload, which may still be null here.
                record.startTime = ConfigManager2.readSampleRate(record.payload);
                record.value = query.getString(valueIndex);
                record.endTime = query.getLong(timestampIndex);

                try {
                    query.close();
                } catch (Exception e) {
                    Logger.log(StringDecoder.decode(new byte[]{}, 92), StringDecoder.decode(new byte[]{}, 215));
                }
                return record;
            }
            try {
                query.close();
            } catch (Exception e) {
                Logger.log(StringDecoder2.decode(new byte[]{}, 149), StringDecoder.decode(new byte[]{}, 43));
            }
            return null;
        } catch (Exception e) {
            Logger.log(StringDecoder.decode(new byte[]{}, 168), e.getMessage());
            if (query != null) {
                try {
                    query.close();
                } catch (Exception closeError) {
                    Logger.log(StringDecoder.decode(new byte[]{}, 170), StringDecoder.decode(new byte[]{}, 55));
                }
            }
            return null;
        } catch (Throwable t) {
            if (query != null) {
                try {
                    query.close();
                } catch (Exception closeError) {
                    Logger.log(StringDecoder.decode(new byte[]{}, 43), StringDecoder.decode(new byte[]{}, 241));
                }
            }
            throw t;
        }
    }
}
