/*
 * Persists one event and then starts its delivery. run saves the payload into the given store,
 * passes the same payload to the EventDatabase singleton, logs its tag and extras, and asks
 * EventUploader to schedule an upload at the payload's priority. All steps share one try in this
 * order, so an exception at any step is logged and every later step is skipped.
 */
package com.xiaomi.onetrack.database2;

import com.xiaomi.onetrack.context.EventPayload;
import com.xiaomi.onetrack.database.EventDatabase;
import com.xiaomi.onetrack.util.Logger;

import stringprotect.runtime.text.decode.impl.StringDecoder;
import stringprotect.runtime.text.decode.impl.StringDecoder2;

public class EventSaveTask implements Runnable {
    public final EventStore store;
    public final EventPayload entry;

    public EventSaveTask(EventStore store, EventPayload entry) {
        this.store = store;
        this.entry = entry;
    }

    @Override
    public void run() {
        try {
            EventStore.saveEvent(store, entry);
            EventDatabase.getInstance().submitTask(entry);
            Logger.debug(StringDecoder.decode(new byte[]{}, 253), StringDecoder.decode(new byte[]{}, 253) + entry.getEventTag() + StringDecoder.decode(new byte[]{}, 54) + entry.getExtras().toString());
            // 按事件优先级触发一次上传
            int priority = entry.getPriority();
            EventUploader.getInstance().schedule(priority, false);
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 136), StringDecoder.decode(new byte[]{}, 191), e);
        }
    }
}
