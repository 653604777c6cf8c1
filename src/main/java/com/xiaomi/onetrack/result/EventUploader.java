/*
 * Drains locally stored events in batches. First canUpload gates the run on three things: a
 * configuration value, a network connection and a non-zero record count. Then uploadEvents
 * repeatedly purges expired rows, loads a batch from the EventDatabase singleton, sorts each
 * record by HttpHelper.checkUrl on its event name, and deletes or marks the records. The loop
 * stops when a batch is flagged last, when nothing more loads, or at its batch cap. Any Throwable
 * is caught and logged, so callers never see a failure.
 */
package com.xiaomi.onetrack.result;

import com.xiaomi.onetrack.database.EventDatabase;
import com.xiaomi.onetrack.model.EventRecord;
import com.xiaomi.onetrack.network.HttpHelper;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.ConfigUtil;
import com.xiaomi.onetrack.util.Logger;

import stringcodec.runtime.support.decoding.impl.StringDecoder;
import stringcodec.runtime.support.decoding.impl.StringCodec;

import java.util.ArrayList;
import java.util.Iterator;

public class EventUploader {
    private static final String TAG = null;

    public static void uploadEvents() {
        try {
            if (!canUpload()) {
                return;
            }
            Logger.log(StringCodec.decode(new byte[]{}, 18), StringDecoder.decode(new byte[]{}, 39));
            int i = 0;
            // Works through at most 21 batches per call
            while (true) {
                // i counts finished batches, and values 0 through 20 each run one batch. On the
                // pass where i is 21, the else branch returns without writing the log that follows
                // the loop.
                if (i <= 20) {
                    // Expired rows are purged on every pass, right before each batch is loaded,
                    // not once per call.
                    EventDatabase.getInstance().deleteExpired();
                    EventBatch loadEvents = EventDatabase.getInstance().loadEvents();
                    // A null batch or a batch with no events breaks out to the log after the loop,
                    // unlike the isLast exit, which returns directly.
                    if (loadEvents == null) {
                        break;
                    }
                    if (loadEvents.events == null || loadEvents.events.size() <= 0) {
                        break;
                    }
                    ArrayList<Integer> deleteList = new ArrayList<>();
                    ArrayList<Integer> markList = new ArrayList<>();
                    Iterator<EventRecord> iterator = loadEvents.events.iterator();
                    while (iterator.hasNext()) {
                        EventRecord next = iterator.next();
                        // Records whose event name passes checkUrl are deleted outright; all
                        // others are only marked as uploaded, so they remain in the database. Both
                        // lists hold the record's type value, and that is what deleteByIds and
                        // markAsUploaded receive.
                        boolean checkUrl = HttpHelper.checkUrl(next.getEventName());
                        int type = next.getType();
                        if (checkUrl) {
                            deleteList.add(Integer.valueOf(type));
                        } else {
                            markList.add(Integer.valueOf(type));
                        }
                    }
                    // Empty lists skip the database calls entirely.
                    if (deleteList.size() > 0) {
                        EventDatabase.getInstance().deleteByIds(deleteList);
                    }
                    if (markList.size() > 0) {
                        EventDatabase.getInstance().markAsUploaded(markList);
                    }
                    i++;
                    // isLast ends the call after this batch; otherwise the next pass loads again.
                    // For example, with three batches where only the third is last, i reaches 3
                    // and the method returns.
                    if (!loadEvents.isLast) {
                        continue;
                    } else {
                        Logger.log(StringDecoder.decode(new byte[]{68, 71, 77, 80, 89, 119, 112, 107, 65, 49, 89, 109, 83, 105, 86, 69, 73, 69, 85, 51, 10}, 92), StringCodec.decode(new byte[]{}, 124));
                        return;
                    }
                } else {
                    return;
                }
            }
            Logger.log(StringDecoder.decode(new byte[]{50, 98, 98, 97, 116, 116, 43, 120, 49, 111, 80, 122, 110, 47, 67, 82, 57, 90, 68, 105, 10}, 137), StringCodec.decode(new byte[]{}, 92));
        } catch (Throwable th) {
            Logger.log(StringDecoder.decode(new byte[]{}, 147), StringCodec.decode(new byte[]{}, 180) + th.getMessage());
        }
    }

    /**
     * Conditions are checked in order, so the first failing one is the one logged: an empty
     * configuration value, then no network connection, then a record count of 0.
     */
    private static boolean canUpload() {
        if (ConfigUtil.isEmpty(StringDecoder.decode(new byte[]{}, 146))) {
            Logger.log(StringCodec.decode(new byte[]{}, 197), StringCodec.decode(new byte[]{}, 65));
            return false;
        } else if (!NetworkUtils.isNetworkConnected()) {
            Logger.log(StringDecoder.decode(new byte[]{}, 101), StringDecoder.decode(new byte[]{}, 211));
            return false;
        } else if (EventDatabase.getInstance().getRecordCount() == 0L) {
            Logger.log(StringDecoder.decode(new byte[]{}, 245), StringDecoder.decode(new byte[]{}, 132));
            return false;
        } else {
            return true;
        }
    }
}
