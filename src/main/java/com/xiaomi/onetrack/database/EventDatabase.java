/*
 * Stores analytics event records in a local SQLite table and returns them in batches for upload,
 * pacing retries by each record's status. A lazily created singleton owns one DatabaseHelper, and
 * the read and write methods lock on that helper so inserts, batch loads, deletions and status
 * updates run one at a time. getRecordCount and deleteAll are the exceptions, and they are called
 * only from inside those locked methods. Inserts go through submitTask, which posts an
 * InsertEventTask to HandlerExecutor, and construction posts an ExpiredDataCleaner. loadEvents
 * keeps only the rows that isRetryDue accepts, up to 100 per batch; callers then remove rows with
 * deleteByIds or update them with markAsUploaded, while deleteExpired drops rows matching a filter
 * bound to the retry limit.
 */
package com.xiaomi.onetrack.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.config.SdkConfig;
import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.context.EventPayload;
import com.xiaomi.onetrack.executor.HandlerExecutor;
import com.xiaomi.onetrack.model.EventRecord;
import com.xiaomi.onetrack.result.EventBatch;
import com.xiaomi.onetrack.util.Logger;

import protect.strings.runtime.decode.core.NativeCardView;
import protect.strings.runtime.decode.core.StringDecoder;

import java.util.ArrayList;

public class EventDatabase {
    private static final String TAG = null;

    private static final int MAX_DB_SIZE = 200 * 1024; // 200KB
    /**
     * Upper bound on how many records a single loadEvents call returns.
     */
    private static final int BATCH_SIZE = 100;
    /**
     * Status values at or above this are never due in isRetryDue. It is also the only bound
     * argument of the deleteExpired filter.
     */
    private static final int MAX_RETRY_COUNT = 4;
    // 缓存事件数量
    private static final int MAX_CACHE_COUNT = 300;
    private static final String EVENTS_TABLE = null;
    private static final int MAX_AGE_DAYS = 7;
    /**
     * Written once under the class lock in init and never reset.
     */
    private static EventDatabase sInstance;
    /**
     * Besides opening the database, this object is the monitor that serializes every insert, load,
     * delete and status update on the table.
     */
    private final DatabaseHelper dbHelper;

    /**
     * Builds the helper from AppContext's context. Each new instance also queues one expiry
     * cleanup on HandlerExecutor through registerObserver.
     */
    private EventDatabase() {
        Context context = AppContext.getContext();
        this.dbHelper = new DatabaseHelper(context);

        registerObserver();
    }

    /**
     * Creates the instance on first use with AppContext's context, so callers need not call init
     * first.
     */
    public static EventDatabase getInstance() {
        if (sInstance == null) {
            init(AppContext.getContext());
        }
        return sInstance;
    }

    /**
     * Double-checked locking on the class means two racing threads still create only one instance,
     * and later calls do nothing.
     */
    public static void init(Context context) {
        if (sInstance == null) {
            synchronized (EventDatabase.class) {
                if (sInstance == null) {
                    sInstance = new EventDatabase();
                }
            }
        }
    }

    /**
     * Gives code outside this class a way to reach the private insertRecord on a given instance.
     */
    public static long insertRecord(EventDatabase database, EventRecord eventRecord) {
        return database.insertRecord(eventRecord);
    }

    public static DatabaseHelper getDbHelper(EventDatabase database) {
        return database.dbHelper;
    }

    /**
     * Insertion runs later on the executor, so the caller gets no row id. If posting throws
     * anything, the event is logged and dropped.
     */
    public void submitTask(EventPayload t) {
        try {
            HandlerExecutor.post(new InsertEventTask(this, t));
        } catch (Throwable e) {
            Logger.debug(NativeCardView.decode(new byte[] {}, 163),
                    NativeCardView.decode(new byte[] {}, 54) + e.getMessage());
        }
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert. Returns -1 for an invalid record, when
     * insert itself reports failure with -1, or when any Throwable is caught.
     */
    private long insertRecord(EventRecord eventRecord) {
        synchronized (dbHelper) {
            try {
                // Invalid records are rejected before the database is opened.
                if (!eventRecord.isValid()) {
                    Logger.info(NativeCardView.decode(new byte[] {}, 90),
                            StringDecoder.decode(new byte[] {}, 39) + eventRecord.getEventName());
                    return -1;
                }

                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                // Writes only session, package, event name, timestamp and payload. Type and status
                // are not set here, yet loadEvents reads them back.
                values.put(StringDecoder.decode(new byte[] {}, 16), eventRecord.getSessionId());
                values.put(NativeCardView.decode(new byte[] {},
                        255), eventRecord.getPackageName());
                values.put(NativeCardView.decode(new byte[] {},
                        255), eventRecord.getEventName());
                values.put(NativeCardView.decode(new byte[] {},
                        112), eventRecord.getTimestamp());
                values.put(NativeCardView.decode(new byte[] {}, 93), eventRecord.getPayload());
                long result = db.insert(StringDecoder.decode(new byte[] {}, 185), null, values);
                Logger.debug(
                        StringDecoder.decode(new byte[] {-77, -41, -102, -11, -101, -14, -122, -23,
                                -101, -42, -73, -39, -72, -33, -70, -56}, 242),
                        StringDecoder.decode(new byte[] {}, 218) + result
                );
                // Counting rows costs an extra query, so it only happens when debug logging is on.
                if (Logger.debugEnabled) {
                    Logger.debug(
                               NativeCardView.decode(new byte[] {}, 159),
                               NativeCardView.decode(new byte[] {}, 78) + getRecordCount()
                    );
                }
                return result;
            } catch (Throwable e) {
                Logger.debug(StringDecoder.decode(new byte[] {}, 114),
                        StringDecoder.decode(new byte[] {}, 49) + e.getMessage());
                return -1;
            }
        }
    }

    /**
     * Returns null on any error. Otherwise it returns an EventBatch whose count equals the number
     * of records collected.
     */
    public EventBatch loadEvents() {
        synchronized (dbHelper) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                // Selects every column and every row, passing only an ordering argument. Retry
                // filtering happens in Java, so a call may step through many rows that are not yet
                // due.
                cursor = db.query(
                        NativeCardView.decode(new byte[] {}, 61),
                        null,
                        null,
                        null,
                        null,
                        null,
                        NativeCardView.decode(new byte[] {},
                                222)
                );
                // Column indexes are looked up once, before the loop. The event name is read
                // through urlIndex.
                int typeIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[] {}, 252));
                int sessionIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[] {}, 106));
                int packageIndex = cursor.getColumnIndex(NativeCardView.decode(new byte[] {}, 43));
                int urlIndex = cursor.getColumnIndex(NativeCardView.decode(new byte[] {}, 241));
                int timestampIndex = cursor.getColumnIndex(NativeCardView.decode(new byte[] {}, 204));
                int payloadIndex = cursor.getColumnIndex(NativeCardView.decode(new byte[] {}, 226));
                int statusIndex = cursor.getColumnIndex(NativeCardView.decode(new byte[] {},
                        162));
                int count = 0;
                ArrayList<EventRecord> eventRecords = new ArrayList<>();
                long now = System.currentTimeMillis();
                // Collect at most BATCH_SIZE records whose retry delay has passed
                while (cursor.moveToNext()) {
                    // The stored status doubles as the retry count that isRetryDue checks.
                    int dbStatus = cursor.getInt(statusIndex);
                    long timestamp = cursor.getLong(timestampIndex);
                    // For example, a row with status 0 is always taken, and a row with status 4 is
                    // always skipped.
                    if (isRetryDue(now, timestamp, dbStatus)) {
                        int type = cursor.getInt(typeIndex);
                        String payLoad = cursor.getString(payloadIndex);
                        EventRecord eventRecord = new EventRecord();
                        eventRecord.setPayload(payLoad);
                        eventRecord.setSessionId(cursor.getString(sessionIndex));
                        eventRecord.setPackageName(cursor.getString(packageIndex));
                        eventRecord.setEventName(cursor.getString(urlIndex));
                        eventRecord.setType(type);
                        eventRecord.setTimestamp(timestamp);
                        eventRecord.setStatus(dbStatus);
                        eventRecords.add(eventRecord);
                        count++;
                        // Breaking here leaves the cursor on the hundredth accepted row, so
                        // isAfterLast below is false.
                        if (count >= BATCH_SIZE) {
                            break;
                        }
                    }
                }
                // isLast is true when nothing was collected or the scan ran past the last row.
                // After a full batch of 100 it stays false even if no due rows remain; the next
                // call then returns an empty batch with isLast true.
                boolean isLast = false;
                if (eventRecords.size() > 0) {
                    Logger.debug(StringDecoder.decode(new byte[] {},
                                    132),
                            NativeCardView.decode(new byte[] {}, 219) + eventRecords.size()
                    );
                    // The cursor is after the last row only when moveToNext returned false, that
                    // is, when the loop reached the end of the table.
                    if (cursor.isAfterLast()) {
                        isLast = true;
                        Logger.debug(NativeCardView.decode(new byte[] {}, 136),
                                NativeCardView.decode(new byte[] {}, 21));
                    }
                } else {
                    isLast = true;
                }
                return new EventBatch(count, eventRecords, isLast);
            } catch (SQLiteBlobTooBigException e) {
                Logger.error(StringDecoder.decode(new byte[] {}, 76),
                        StringDecoder.decode(new byte[] {}, 48), e);
                deleteAll();
                return null;
            } catch (Exception e) {
                Logger.debug(StringDecoder.decode(new byte[] {}, 151),
                        "", e);
                return null;
            } finally {
                // Runs on every path, including the returns inside both catch blocks.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * A null where clause deletes every row. This method takes no lock itself and relies on the
     * caller's. Errors are only printed.
     */
    private void deleteAll() {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete(NativeCardView.decode(new byte[] {}, 20),
                    null, null);
            Logger.debug(
                    StringDecoder.decode(new byte[] {}, 248),
                    NativeCardView.decode(new byte[] {}, 226)
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a single cleanup task. It is called from the constructor, so it runs once per
     * instance.
     */
    public void registerObserver() {
        HandlerExecutor.post(new ExpiredDataCleaner(this));
    }

    /**
     * Counts the matching rows first and issues the delete, with the same clause and argument,
     * only if that count is non-zero.
     */
    public void deleteExpired() {
        synchronized (dbHelper) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                String whereClause = NativeCardView.decode(new byte[] {}, 222);
                // MAX_RETRY_COUNT is passed as the text "4", binding the clause's only
                // placeholder.
                String[] beforeArgs = {String.valueOf(MAX_RETRY_COUNT)};
                cursor = db.query(
                        StringDecoder.decode(new byte[] {}, 161),
                        new String[] {},
                        whereClause,
                        beforeArgs,
                        null,
                        null,
                        StringDecoder.decode(new byte[] {}, 102)
                );

                if (cursor.getCount() != 0) {
                    int deletedRows = db.delete(
                            StringDecoder.decode(new byte[] {}, 19),
                            whereClause,
                            beforeArgs
                    );
                    Logger.debug(NativeCardView.decode(new byte[] {}, 39),
                            NativeCardView.decode(new byte[] {}, 12) + deletedRows
                    );
                }

                // Row counting here is limited to debug logging, as in insertRecord.
                if (Logger.debugEnabled) {
                    Logger.debug(
                               StringDecoder.decode(new byte[] {}, 35),
                               NativeCardView.decode(new byte[] {}, 127) + getRecordCount()
                    );
                }
            } catch (Exception e) {
                Logger.warn(NativeCardView.decode(new byte[] {}, 185),
                        StringDecoder.decode(new byte[] {}, 77) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    // A record is due when it was never retried, or when the interval for its retry count has passed
    public boolean isRetryDue(long now, long timestamp, int count) {
        // Status 0 or below means the record was never retried and is due at once. For status 1 to
        // 3, the wait is SdkConfig.getInterval(status - 1). For example, with status 2 the wait is
        // getInterval(1); if that is 60000 ms, the record is not due 30000 ms after its timestamp
        // and becomes due at exactly 60000 ms, because the test is a strict less-than. Math.abs
        // also makes a timestamp further in the future than the interval count as due. Status 4
        // and above leaves isDue false.
        boolean isDue = false;
        if (count <= 0) {
            isDue = true;
        } else if (count < MAX_RETRY_COUNT) {
            int delta = SdkConfig.getInterval(count - 1);
            isDue = !(Math.abs(now - timestamp) < delta);
        }
        return isDue;
    }

    /**
     * Takes no lock of its own and is called from the locked methods only when debug logging is
     * on.
     */
    public long getRecordCount() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String table = StringDecoder.decode(new byte[] {}, 178);
        return DatabaseUtils.queryNumEntries(db, table);
    }

    /**
     * Returns the number of rows deleted. Null or empty input returns 0 without opening the
     * database, and so does any caught exception.
     */
    public int deleteByIds(ArrayList<Integer> ids) {
        synchronized (dbHelper) {
            try {
                if (ids == null || ids.size() == 0) {
                    return 0;
                }
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // The buffer size is only a hint sized from the first id. For example, first id
                // 123 gives len 4, and with 10 ids that makes 4 * 10 + 16 = 56 characters; the
                // builder grows if later ids are longer.
                int len = Long.toString(ids.get(0)).length() + 1;
                StringBuilder builder = new StringBuilder(len * ids.size() + 16);
                builder.append(StringDecoder.decode(new byte[] {}, 216));
                builder.append(StringDecoder.decode(new byte[] {}, 112));
                // The first id goes in before the loop so the separator falls only between ids.
                // For example, [5, 9, 12] becomes prefix, 5, separator, 9, separator, 12, suffix.
                builder.append(ids.get(0));
                for (int i = 1, size = ids.size(); i < size; i++) {
                    builder.append(StringDecoder.decode(new byte[] {}, 195));
                    builder.append(ids.get(i));
                }
                builder.append(StringDecoder.decode(new byte[] {}, 78));

                // The ids are written straight into the clause, so no bind arguments are passed.
                // Being Integers, they render only as digits and an optional minus sign.
                int deletedRows = db.delete(NativeCardView.decode(new byte[] {}, 68),
                        builder.toString(), null);
                Logger.debug(NativeCardView.decode(new byte[] {48, 55, 102, 54, 108, 102, 117, 83, 53,
                                111, 110, 55, 116, 116, 101, 53, 50, 76, 47, 97, 113, 65, 61, 61, 10}, 146),
                        NativeCardView.decode(new byte[] {}, 162) + deletedRows
                );
                if (Logger.debugEnabled) {
                    Logger.debug(NativeCardView.decode(new byte[] {}, 182),
                        StringDecoder.decode(new byte[] {}, 150) + getRecordCount()
                    );
                }
                return deletedRows;
            } catch (Exception e) {
                Logger.error(NativeCardView.decode(new byte[] {}, 26),
                            StringDecoder.decode(new byte[] {}, 190) + e);
            }
            return 0;
        }
    }

    /**
     * Runs one statement per id inside a single transaction, so either every listed row is updated
     * or, if any statement throws, none is. Null or empty input returns at once.
     */
    public void markAsUploaded(ArrayList<Integer> ids) {
        synchronized (dbHelper) {
            try {
                if (ids == null || ids.size() <= 0) {
                    return;
                }
                String placeHolders = StringDecoder.decode(new byte[] {}, 8);
                SQLiteDatabase db = null;
                // The message logged for a failed cleanup depends on how the transaction ended
                boolean transactionDone = false;
                boolean transactionFailed = false;
                try {
                    db = dbHelper.getWritableDatabase();
                    db.beginTransaction();
                    for (int id : ids) {
                        // The format string receives four fragments followed by the id, rebuilt
                        // for each id.
                        db.execSQL(String.format(NativeCardView.decode(new byte[] {}, 92),
                                NativeCardView.decode(new byte[] {},
                                        154),
                                NativeCardView.decode(new byte[] {}, 48),
                                StringDecoder.decode(new byte[] {}, 171),
                                NativeCardView.decode(new byte[] {}, 85),
                                id));
                    }
                    // Set only after every statement succeeded; endTransaction then commits.
                    // Without it, endTransaction rolls back.
                    db.setTransactionSuccessful();
                    transactionDone = true;
                } catch (Exception e) {
                    Logger.error(NativeCardView.decode(new byte[] {}, 128),
                            NativeCardView.decode(new byte[] {}, 100) + e.getMessage());
                    transactionFailed = true;
                } finally {
                    // The transaction is ended before the connection is closed. A later
                    // getWritableDatabase call on the helper opens the database again.
                    if (db != null) {
                        try {
                            db.endTransaction();
                            db.close();
                        } catch (Exception e) {
                            // If neither flag is set, something other than an Exception left the
                            // transaction block, for example an Error. The flags only choose which
                            // message is logged.
                            if (transactionDone) {
                                Logger.error(StringDecoder.decode(new byte[] {}, 48),
                                        StringDecoder.decode(new byte[] {}, 227) + e.getMessage());
                            } else if (transactionFailed) {
                                Logger.error(NativeCardView.decode(new byte[] {105, 117, 54, 106, 122, 75,
                                                76, 76, 118, 57, 67, 105, 55, 52, 55, 103, 103, 101, 97, 68,
                                                56, 81, 61, 61, 10}, 203),
                                        StringDecoder.decode(new byte[] {}, 175) + e.getMessage());
                            } else {
                                Logger.error(NativeCardView.decode(new byte[] {}, 220),
                                        NativeCardView.decode(new byte[] {}, 181) + e.getMessage());
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                // Catches Throwable, so even an Error from the cleanup path is logged here rather
                // than thrown to the caller.
                Logger.debug(NativeCardView.decode(new byte[] {}, 4),
                        NativeCardView.decode(new byte[] {}, 116) + e.getMessage());
            }
        }
    }

    /**
     * Opens the event database at version 1 and creates the table in onCreate. onUpgrade is empty,
     * so raising the version would leave an existing table unchanged.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        public static final String COLUMN_ID = null;
        public static final String COLUMN_TIMESTAMP = null;
        public static final String COLUMN_CONTENT = null;
        public static final String COLUMN_TYPE = null;
        public static final String COLUMN_RETRY = null;
        public static final String COLUMN_FLAG = null;
        public static final String COLUMN_SIZE = null;
        public static final String COLUMN_STATUS = null;
        public static final String COLUMN_EXTRA = null;

        private static final int DATABASE_VERSION = 1;
        private static final String CREATE_TABLE_SQL = null;

        /**
         * Passes no cursor factory, so the platform default cursor is used.
         */
        public DatabaseHelper(Context context) {
            super(context, StringDecoder.decode(new byte[] {}, 138), null,
                    DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file is first created, not on every open.
            db.execSQL(NativeCardView.decode(new byte[] {}, 96));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }

}
