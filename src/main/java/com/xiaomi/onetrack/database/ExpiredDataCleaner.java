/*
 * Deletes stored event rows dated before midnight seven days ago, run as a Runnable while holding
 * the lock on the given EventDatabase's helper. It first queries with a where clause and the
 * cutoff as its argument, and only if that query returns rows does it delete with the same clause
 * and argument, logging the deleted count. The cursor is closed on every exit path where one was
 * opened.
 */
package com.xiaomi.onetrack.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.onetrack.util.Logger;

import protect.strings.runtime.codec.core.StringDecoder;
import protect.strings.runtime.codec.core.StringDecoder2;

import java.util.Calendar;

public class ExpiredDataCleaner implements Runnable {

    public final EventDatabase eventDatabase;

    public ExpiredDataCleaner(EventDatabase eventDatabase) {
        this.eventDatabase = eventDatabase;
    }

    @Override public void run() {
        // Locking on the helper object makes this cleanup wait for, and block, any other code that
        // synchronizes on the same helper.
        synchronized (EventDatabase.getDbHelper(this.eventDatabase)) {
            // The query's rows are never read; only its count decides whether to delete.
            String[] columns = new String[0];
            Cursor cursorQuery = null;
            try {
                try {
                    SQLiteDatabase writableDatabase = EventDatabase.getDbHelper(this.eventDatabase).getWritableDatabase();
                    // Cutoff: start of the day seven days ago
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    // Calendar is lenient by default, so a negative or zero day rolls back into
                    // the previous year: on 3 January the result is 27 December.
                    calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 7);
                    // Clearing hour, minute and second moves the cutoff to the start of that day:
                    // at 15:20 on 10 March the cutoff is 00:00:00 on 3 March.
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    long cutoffMillis = calendar.getTimeInMillis();
                    String whereClause = StringDecoder2.decode(new byte[]{}, 44);
                    // The cutoff is bound as an argument, as a string of epoch milliseconds.
                    String[] whereArgs = {Long.toString(cutoffMillis)};
                    String table = StringDecoder2.decode(new byte[]{}, 237);
                    cursorQuery = writableDatabase.query(table, columns, whereClause, whereArgs, null, null, StringDecoder.decode(new byte[]{}, 40));
                    // An empty result skips the delete, so no write happens when nothing is old
                    // enough.
                    if (cursorQuery.getCount() != 0) {
                        int deletedRows = writableDatabase.delete(StringDecoder.decode(new byte[]{}, 53), whereClause, whereArgs);
                        Logger.debug(StringDecoder.decode(new byte[]{}, 106), StringDecoder.decode(new byte[]{}, 238) + deletedRows);
                    }
                    // The record count is only requested when debug logging is on.
                    if (Logger.debugEnabled) {
                        Logger.debug(StringDecoder.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 56) + this.eventDatabase.getRecordCount());
                    }
                    if (cursorQuery == null) {
                        return;
                    }
                } catch (Exception e) {
                    // Exceptions are logged and swallowed; execution then falls through to close
                    // the cursor if one was opened.
                    Logger.error(StringDecoder.decode(new byte[]{}, 56), StringDecoder.decode(new byte[]{}, 222) + e);
                    if (cursorQuery == null) {
                        return;
                    }
                }
                cursorQuery.close();
            } catch (Throwable th) {
                if (cursorQuery != null) {
                    cursorQuery.close();
                }
                throw th;
            }
        }
    }
}
