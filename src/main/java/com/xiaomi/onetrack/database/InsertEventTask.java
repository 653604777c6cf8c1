/*
 * Checks that the payload is an EventBatch with records, writes each record through
 * EventDatabase.insertRecord, and only after every insert asks UploadScheduler to start an upload.
 */
package com.xiaomi.onetrack.database;

import com.xiaomi.onetrack.context.EventPayload;
import com.xiaomi.onetrack.model.EventBatch;
import com.xiaomi.onetrack.model.EventRecord;
import com.xiaomi.onetrack.result.UploadScheduler;

import java.util.List;

/** Stores the tracking URLs an ad event carries (one row each), then asks for them to be pinged. */
public class InsertEventTask implements Runnable {
    public final EventDatabase database;
    public final EventPayload payload;

    public InsertEventTask(EventDatabase database, EventPayload payload) {
        this.database = database;
        this.payload = payload;
    }

    @Override
    public void run() {
        // A payload of any other type, and a null payload (instanceof is false for null), ends the
        // task with nothing written.
        if (!(payload instanceof EventBatch)) {
            return;
        }
        List<EventRecord> records = ((EventBatch) payload).getRecords();
        if (records == null || records.isEmpty()) {
            return;
        }
        for (EventRecord record : records) {
            EventDatabase.insertRecord(database, record);
        }
        // Placed after the loop so that the upload can see every new row; an empty or null list
        // has already returned and triggers nothing.
        UploadScheduler.getInstance().triggerUpload();
    }
}
