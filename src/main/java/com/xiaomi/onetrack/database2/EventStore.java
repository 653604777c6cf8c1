/*
 * Keeps analytics events as encrypted blobs in a local SQLite table and hands them back in
 * size-limited batches for upload. A lazily created singleton owns one DatabaseHelper. insertEvent
 * validates an EventPayload, encrypts its extras with AesCipher and inserts a row. queryEvents
 * reads rows in the query's sort order and decrypts them into a JSONArray, and deleteEvents
 * removes uploaded rows by id. Inserts and deletes lock on the helper, while queries take no lock.
 * SdkConfig's enabled flag is set false after each successful insert and set true after a delete
 * only when the table is left empty.
 */
package com.xiaomi.onetrack.database2;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.config.SdkConfig;
import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.context.EventPayload;
import com.xiaomi.onetrack.core.AesCipher;
import com.xiaomi.onetrack.core.Base64Util;
import com.xiaomi.onetrack.core.DigestUtils;
import com.xiaomi.onetrack.util.AppUtil;
import com.xiaomi.onetrack.util.Logger;

import stringguard.runtime.decode.codec.impl.StringDecoder;
import stringguard.runtime.decode.codec.impl.StringDecoder2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventStore {
    private static final String TAG = StringDecoder2.decode(new byte[]{}, 239);

    private static final boolean DEBUG = false;

    private static final String TABLE_NAME = StringDecoder.decode(new byte[]{}, 156);

    /**
     * Largest encrypted extras blob insertEvent will store, in bytes (200 * 1024 = 204800); any
     * larger event is dropped, not truncated.
     */
    private static final int MAX_BLOB_SIZE = 200 * 1024; //200K

    /**
     * Batch cut-off for queryEvents, counted in decrypted extras characters (307200). It is
     * checked after a row is added, so a batch can pass it by one row.
     */
    private static final int MAX_BATCH_SIZE = 300 * 1024; //300K

    private static final int MAX_RECORDS = 300;

    private static final int RETENTION_DAYS = 7;

    /**
     * Set only inside init, under the class lock.
     */
    private static EventStore instance;
    private DatabaseHelper helper;
    /**
     * One shared receiver instance; registerReceiver registers it again on every init call.
     */
    private static BroadcastReceiver receiver = new Dispatcher();

    /**
     * The helper must exist before registerListener, because the cleaner task it posts is given
     * this store.
     */
    private EventStore() {
        Context context = AppContext.getContext();
        helper = new DatabaseHelper(context);
        registerListener();

    }

    /**
     * Static accessor for callers that hold an EventStore but need its helper.
     */
    public static DatabaseHelper getHelper(EventStore store) {
        return store.helper;
    }

    /**
     * The receiver is registered for two actions on the context passed to init.
     */
    private static void registerReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder.decode(new byte[]{}, 87));
        intentFilter.addAction(StringDecoder.decode(new byte[]{}, 203));
        context.registerReceiver(receiver, intentFilter);
    }

    /**
     * A null where clause deletes every row; failures are only printed. queryEvents calls this
     * when a stored blob is too big for the cursor to read.
     */
    private void clearAll() {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            // 删除所有记录
            db.delete(StringDecoder.decode(new byte[]{}, 147), null, null);
            Logger.debug(StringDecoder.decode(new byte[]{}, 253), StringDecoder.decode(new byte[]{}, 26));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long getCount() {
        SQLiteDatabase db = helper.getReadableDatabase();
        // queryNumEntries returns the table's row count as a long.
        return DatabaseUtils.queryNumEntries(db, StringDecoder.decode(new byte[]{}, 101));
    }

    /**
     * Static bridge to the private insertEvent, so code outside this class can trigger a
     * synchronous insert.
     */
    public static void saveEvent(EventStore helper, EventPayload eventPayload) {
        helper.insertEvent(eventPayload);
    }

    public static EventStore getInstance() {
        if (instance == null) {
            // Falls back to the application context when nobody has called init yet.
            init(AppContext.getApplicationContext());
        }
        return instance;
    }

    private void insertEvent(EventPayload event) {
        // Locks on the same helper as deleteEvents, so an insert and a delete never interleave.
        synchronized (helper) {
            // 在插入之前检查数据是否有效
            if (!event.isValid()) {
                Logger.warn(StringDecoder2.decode(new byte[]{}, 233), StringDecoder2.decode(new byte[]{}, 144) + event.getEventTag());
                return;
            }

            SQLiteDatabase db = helper.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(StringDecoder2.decode(new byte[]{}, 21), event.getEventName());
            values.put(StringDecoder2.decode(new byte[]{}, 59), event.getEventId());
            values.put(StringDecoder.decode(new byte[]{}, 119), event.getEventTag());
            values.put(StringDecoder.decode(new byte[]{}, 37), event.getPriority());
            values.put(StringDecoder.decode(new byte[]{}, 157), System.currentTimeMillis());
            // Only the extras JSON is encrypted; name, id, tag, priority and insert time are
            // stored as plain columns.
            byte[] data = encrypt(event.getExtras().toString());
            // A null result from encrypt or a blob over MAX_BLOB_SIZE drops the event after
            // logging; nothing is inserted.
            if (data == null || data.length > MAX_BLOB_SIZE) {
                Logger.error(StringDecoder2.decode(new byte[]{}, 136),
                        StringDecoder.decode(new byte[]{}, 254));
                return;
            }
            values.put(StringDecoder2.decode(new byte[]{}, 15), data);

            long rs = db.insert(StringDecoder.decode(new byte[]{}, 64), null, values);
            Logger.debug(StringDecoder2.decode(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 93) + rs);
            // insert returns -1 on failure, so the follow-up steps run only for a stored row.
            if (rs != -1) {
                if (Logger.debugEnabled) {
                    Logger.debug(StringDecoder2.decode(new byte[]{}, 50), StringDecoder2.decode(new byte[]{}, 160) + getCount());
                }
                long timeStamp = System.currentTimeMillis();
                // Only events whose tag equals one fixed constant have their insert time passed to
                // AppUtil.recordTimestamp.
                if (StringDecoder.decode(new byte[]{}, 0).equals(event.getEventTag())) {
                    AppUtil.recordTimestamp(timeStamp);
                }
                // Any successful insert turns the flag off; only deleteEvents turns it back on,
                // and only once the table is empty.
                SdkConfig.setEnabled(false);
            }
        }
    }

    public static void init(Context context) {
        // Double-checked creation, so concurrent first calls build only one store.
        if (instance == null) {
            synchronized (EventStore.class) {
                if (instance == null) {
                    instance = new EventStore();
                }
            }
        }
        // Runs on every call, including when the instance already existed.
        registerReceiver(context);
    }

    public synchronized void postEvent(EventPayload event) {
        // Queues an EventSaveTask carrying this store and the event instead of writing on the
        // caller's thread.
        BackgroundWorker.post(new EventSaveTask(this, event));
    }

    /**
     * 查询事件
     */
    public EventBatch queryEvents(int priority) {
        // Returns null when the table is empty, when the first row's sequence exceeds priority,
        // when no row parses, or on any error.
        Cursor cursor = null;
        boolean firstItem = true;
        int totalSize = 0;
        int size = 0;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            cursor = db.query(
                    StringDecoder.decode(new byte[]{}, 238),
                    null, null, null, null, null,
                    StringDecoder.decode(new byte[]{}, 146));

            int idIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 19));
            int eventIdIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 72));
            int eventNameIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 32));
            int extrasIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 240));
            int sequenceIndex = cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 82));
            int dataIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 81));
            int timestampIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 168));

            JSONArray jsonToUpload = new JSONArray();
            ArrayList<Long> ids = new ArrayList<>();

            while (cursor.moveToNext()) {
                byte[] bytes;
                String extras;
                String eventId;
                long timestamp;
                long id = cursor.getLong(idIndex);
                timestamp = cursor.getLong(timestampIndex);
                eventId = cursor.getString(eventIdIndex);
                bytes = cursor.getBlob(dataIndex);
                extras = bytes != null ? decrypt(bytes) : null;
                // Only the first row is tested against priority. If it is above priority, the
                // whole call returns null, so higher-sequence rows are never batched for a lower
                // priority.
                if (firstItem) {
                    firstItem = false;
                    int seq = cursor.getInt(sequenceIndex);
                    if (seq > priority) {
                        Logger.debug(StringDecoder.decode(new byte[]{}, 214),
                                StringDecoder2.decode(new byte[]{}, 1) + priority +
                                        StringDecoder.decode(new byte[]{}, 75)
                                        + seq);
                        return null;
                    }
                }
                try {
                    // a row that doesn't decrypt to JSON is skipped, not the whole batch
                    JSONObject jsonObject = new JSONObject(extras);
                    jsonToUpload.put(jsonObject);
                    ids.add(id);
                    size += 1;
                    totalSize += extras.length();
                } catch (Exception e1) {
                    Logger.error(StringDecoder2.decode(new byte[]{}, 44), StringDecoder2.decode(new byte[]{}, 238), e1);
                }
                // Example: three rows of 102400 extras characters reach 307200 after the third, so
                // the loop breaks with three rows in the batch.
                if (totalSize >= MAX_BATCH_SIZE) {
                    Logger.debug(StringDecoder2.decode(new byte[]{}, 73),
                            StringDecoder2.decode(new byte[]{}, 241) + totalSize);
                    break;
                }
            }

            if (ids.size() > 0) {
                boolean isLastBatch = false;
                // True only when moveToNext ran past the final row, meaning the table held no
                // further rows.
                if (cursor.isAfterLast()) {
                    Logger.debug(StringDecoder2.decode(new byte[]{}, 170),
                            StringDecoder2.decode(new byte[]{}, 104));
                    isLastBatch = true;
                } else {
                    // After a break, the cursor still sits on the last row added, and that row's
                    // sequence is compared with priority.
                    int seq = cursor.getInt(sequenceIndex);
                    if (seq > priority) {
                        isLastBatch = true;
                    }
                }

                return new EventBatch(jsonToUpload, size, ids, isLastBatch);
            }
        } catch (SQLiteBlobTooBigException e) {
            // A blob too large for the cursor window would fail on every query, so all rows are
            // cleared and null is returned.
            Logger.error(StringDecoder.decode(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 19), e);
            clearAll();
        } catch (Exception e) {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 220), "", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Posts an ExpiredRecordCleaner for this store to BackgroundWorker; the constructor calls it
     * once.
     */
    public void registerListener() {
        BackgroundWorker.post(new ExpiredRecordCleaner(this));
    }

    /**
     * 删除记录
     *
     * 返回值：如果返回0表示没有发生删除。
     */
    public int deleteEvents(ArrayList<Long> ids) {
        synchronized (helper) {
            int rowsDeleted = 0;
            // A null or empty list returns 0 without opening the database.
            if (ids == null || ids.size() == 0) {
                return rowsDeleted;
            }
            try {
                SQLiteDatabase db = helper.getWritableDatabase();
                // Initial builder size, estimated from the first id's digits: ids 12345, 12346 and
                // 12347 give (5 + 1) * 3 + 16 = 34. The builder grows if longer ids exceed it.
                int capacity = (Long.toString(ids.get(0)).length() + 1) * ids.size() + 16;
                StringBuilder whereClause = new StringBuilder(capacity);
                whereClause.append(StringDecoder.decode(new byte[]{}, 95));
                whereClause.append(StringDecoder.decode(new byte[]{}, 186));
                whereClause.append(ids.get(0));
                int size = ids.size();
                // Appends the remaining ids after the first, each preceded by a separator
                // fragment, to build a single clause.
                for (int i = 1; i < size; i += 1) {
                    whereClause.append(StringDecoder2.decode(new byte[]{}, 75));
                    whereClause.append(ids.get(i));
                }
                whereClause.append(StringDecoder2.decode(new byte[]{}, 92));
                rowsDeleted = db.delete(StringDecoder2.decode(new byte[]{}, 122), whereClause.toString(), null);
                Logger.debug(StringDecoder.decode(new byte[]{114, 116, 105, 57, 48, 54, 102, 113, 105, 43, 87, 69, 52, 52, 98, 48, 10}, 235), StringDecoder.decode(new byte[]{}, 224) + rowsDeleted);

                // Recounts after the delete; the flag becomes true only when no rows remain.
                long count = getInstance().getCount();
                SdkConfig.setEnabled(count == 0);
                Logger.debug(StringDecoder2.decode(new byte[]{}, 137),
                        StringDecoder.decode(new byte[]{}, 108) + count);
                return rowsDeleted;
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 5) + e);
            }
            // Reached only when an exception was caught, so errors and "nothing deleted" both
            // return 0.
            return 0;
        }

    }

    /**
     * The key is the hex form of Base64Util.getKeyMaterial(), rebuilt on each call; decrypt
     * derives it the same way, so both must see the same material. getBytes uses the platform
     * default charset.
     */
    public static byte[] encrypt(String payload) {
        String key = DigestUtils.toHex(Base64Util.getKeyMaterial(), true);
        return AesCipher.encrypt(payload.getBytes(), key.getBytes());
    }

    public static String decrypt(byte[] origin) {
        String key = DigestUtils.toHex(Base64Util.getKeyMaterial(), true);
        byte[] clearText = AesCipher.decrypt(origin, key.getBytes());
        // A null from AesCipher.decrypt is passed on as null, and queryEvents then skips that row.
        return clearText != null ? new String(clearText) : null;
    }

    /**
     * SQLiteOpenHelper opens the database file named in the constructor at schema version 1,
     * creating it on first use.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        private static final int DATABASE_VERSION = 1;
        private static final String TABLE_NAME = null;
        // 定义表结构
        public static final String COLUMN_ID = null;
        public static final String COLUMN_EVENT_ID = null;
        public static final String COLUMN_EVENT_NAME = null;
        public static final String COLUMN_EVENT_TAG = null;
        public static final String COLUMN_PRIORITY = null;
        public static final String COLUMN_TIMESTAMP = null;
        public static final String COLUMN_DATA = null;
        public static final String COLUMN_SEQUENCE = null;
        public static final String COLUMN_EXTRAS = null;

        public DatabaseHelper(Context context) {
            super(context, StringDecoder2.decode(new byte[]{}, 58), null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file is first created, executing one stored SQL
            // statement.
            db.execSQL(StringDecoder2.decode(new byte[]{}, 176));
        }

        /**
         * SQLiteOpenHelper calls this only when DATABASE_VERSION is higher than the version stored
         * in the file.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // 数据库升级时执行
        }
    }
}
