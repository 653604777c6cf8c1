/*
 * Deletes stored records older than a cutoff, then sets the SDK switch from the remaining record
 * count. run holds the store helper's lock for the whole job and computes the cutoff as the start
 * of the day seven days back. It queries for matching rows and deletes with the same filter only
 * when some exist, then reads the count from the EventStore singleton. Failures are logged as
 * warnings, and the cursor is closed in every case.
 */
package com.xiaomi.onetrack.database2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.onetrack.config.SdkConfig;
import com.xiaomi.onetrack.util.Logger;

import java.util.Calendar;

import stringprotect.runtime.text.decode.impl.StringDecoder;
import stringprotect.runtime.text.decode.impl.StringDecoder2;

// 过期数据删除
public class ExpiredRecordCleaner implements Runnable {
    public final EventStore logStore;

    public ExpiredRecordCleaner(EventStore logStore) {
        this.logStore = logStore;
    }

    @Override
    public void run() {
        // Synchronising on the helper object serialises this job with any other code that locks
        // the same helper.
        synchronized (EventStore.getHelper(logStore)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = EventStore.getHelper(logStore).getWritableDatabase();
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // A run on day 100 at 15:30:12.345 gives day 93 at 00:00:00.345, since the
                // millisecond field is not reset. Calendar is lenient by default, so in early
                // January the day number drops to zero or below and rolls into the previous year.
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 7);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                long max_timeMills = calendar.getTimeInMillis();
                String whereClause = StringDecoder2.decode(new byte[]{}, 254);
                String[] whereArgs = {Long.toString(max_timeMills)};
                String[] columns = {};
                // 存在匹配记录时删除
                cursor = db.query(StringDecoder2.decode(new byte[]{}, 136), columns, whereClause, whereArgs, null, null, StringDecoder2.decode(new byte[]{}, 17));
                if (cursor.getCount() != 0) {
                    int deletions = db.delete(StringDecoder2.decode(new byte[]{}, 173), whereClause, whereArgs);
                    Logger.debug(StringDecoder2.decode(new byte[]{}, 224), StringDecoder2.decode(new byte[]{}, 83) + deletions);
                }
                // sdk开关根据数据库内容设置
                long count = EventStore.getInstance().getCount();
                // The switch turns true only when the count is zero; an exception earlier in the
                // try skips this line, so the switch keeps its previous value.
                SdkConfig.setEnabled(count == 0);
                Logger.debug(StringDecoder2.decode(new byte[]{}, 29), StringDecoder.decode(new byte[]{}, 193) + count);
            } catch (Exception e) {
                Logger.warn(StringDecoder.decode(new byte[]{}, 102), StringDecoder.decode(new byte[]{}, 143) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
