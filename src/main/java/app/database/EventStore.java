/*
 * Saves named JSON events with a time stamp as rows in one SQLite table and uploads them in
 * batches, lowest id first. init must run before saveEvent and countEvents, because db() uses the
 * helper it creates; uploadEvents returns early when init has not run. uploadEvents runs at most
 * one upload at a time on BackgroundExecutor: it reads a batch under the lock, posts it compressed
 * outside the lock, and deletes those rows only after an HTTP 200. Each call sends at most one
 * batch.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.device.core.net.ReportConfigStore;
import app.device.info.DebugLog;
import app.messaging.BackgroundExecutor;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The report events (ReportManager) kept in SQLite through EventDbHelper until they are uploaded,
 * gzip-compressed, to ReportConfigStore.serverUrl.
 */
public class EventStore {
    private static final String TAG = "EventStore";
    private static final String DB_NAME = "report_events.db";
    private static final String TABLE = "report_event";
    /**
     * With 250 rows stored, one upload sends the 100 lowest ids and the next call sends the
     * following 100.
     */
    private static final int BATCH = 100;

    private static EventStore instance;

    private EventDbHelper helper;
    private boolean tableReady;
    /**
     * Guarded by this; it is cleared in the worker's finally, so a failed upload does not block
     * later ones.
     */
    private boolean uploading;

    public static synchronized EventStore getInstance() {
        if (instance == null) {
            instance = new EventStore();
        }
        return instance;
    }

    public synchronized void init(Context context) {
        if (helper == null) {
            // Uses the application context; a second init keeps the first helper.
            helper = new EventDbHelper(context.getApplicationContext(), DB_NAME, null, 1);
        }
    }

    // The database, opened (and so created by EventDbHelper) on first use.
    private SQLiteDatabase db() {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Not reset afterwards, so CREATE TABLE IF NOT EXISTS runs once per process.
        if (!tableReady) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, data TEXT, time INTEGER)");
            tableReady = true;
        }
        return db;
    }

    public synchronized void saveEvent(String name, String json) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("data", json);
        values.put("time", System.currentTimeMillis());
        db().insert(TABLE, null, values);
    }

    public synchronized int countEvents() {
        Cursor cursor = db().rawQuery("SELECT COUNT(*) FROM " + TABLE, null);
        try {
            // COUNT(*) yields one row; 0 is only a fallback if the cursor is empty.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    // Sends the stored events on the worker pool; the rows go once the server has taken them.
    public void uploadEvents() {
        // Checking and setting under the lock stops two callers from both starting an upload; the
        // second returns at once.
        synchronized (this) {
            if (uploading || helper == null) {
                return;
            }
            uploading = true;
        }
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    uploadBatch();
                } catch (Throwable e) {
                    DebugLog.logException(TAG, "upload failed", e);
                } finally {
                    synchronized (EventStore.this) {
                        uploading = false;
                    }
                }
            }
        });
    }

    private void uploadBatch() throws Exception {
        String serverUrl = ReportConfigStore.getInstance().serverUrl;
        // With no server address nothing is read or sent, and the rows stay.
        if (serverUrl == null || serverUrl.length() == 0) {
            return;
        }
        List<Long> ids = new ArrayList<>();
        JSONArray events = new JSONArray();
        synchronized (this) {
            // Ordered by _id with a limit of BATCH, so the oldest rows go first.
            Cursor cursor = db().query(TABLE, new String[]{"_id", "data"},
                    null, null, null, null, "_id", String.valueOf(BATCH));
            try {
                while (cursor.moveToNext()) {
                    ids.add(cursor.getLong(0));
                    // A row whose data is not a JSON object throws here, which ends the upload
                    // with nothing deleted.
                    events.put(new JSONObject(cursor.getString(1)));
                }
            } finally {
                cursor.close();
            }
        }
        // An empty table sends no request.
        if (ids.isEmpty()) {
            return;
        }
        byte[] body = ReportConfigStore.getInstance().compress(events.toString());
        // The request runs outside the lock, so saveEvent and countEvents are not blocked while it
        // is in progress.
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Content-Encoding", "gzip");
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            int status = connection.getResponseCode();
            DebugLog.logMessage(TAG, "upload " + ids.size() + " events: " + status);
            // Any other status, including other 2xx codes, keeps the rows for a later call; the
            // finally block still disconnects.
            if (status != HttpURLConnection.HTTP_OK) {
                return;
            }
        } finally {
            connection.disconnect();
        }
        // Deletes only the ids that were sent, so rows saved during the request stay for the next
        // batch.
        synchronized (this) {
            SQLiteDatabase db = db();
            for (Long id : ids) {
                db.delete(TABLE, "_id = ?", new String[]{String.valueOf(id)});
            }
        }
    }
}
