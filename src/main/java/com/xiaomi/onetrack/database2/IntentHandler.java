/*
 * Reacts to a broadcast intent. When its action matches either of two accepted values, run
 * schedules an upload on EventUploader and then triggers UploadScheduler; any other action is
 * ignored.
 */
package com.xiaomi.onetrack.database2;

import android.content.Intent;

import com.xiaomi.onetrack.result.UploadScheduler;
import com.xiaomi.onetrack.util.Logger;

import stringprotect.runtime.text.decode.impl.StringDecoder;
import stringprotect.runtime.text.decode.impl.StringDecoder2;

public class IntentHandler implements Runnable {
    public final Dispatcher dispatcher;
    public final Intent intent;

    public IntentHandler(Dispatcher dispatcher, Intent intent) {
        this.dispatcher = dispatcher;
        this.intent = intent;
    }

    @Override
    public void run() {
        String action = intent.getAction();

        if (action.equals(StringDecoder2.decode(new byte[]{}, 119)) || action.equals(StringDecoder.decode(new byte[]{}, 75))) {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 196));

            // 2 is the default priority. It becomes 0 only when the action equals the further
            // value checked next, so an accepted action that differs from it keeps 2.
            int priority = 2;
            if (action.equals(StringDecoder.decode(new byte[]{}, 247))) {
                priority = 0;
            }
            EventUploader.getInstance().schedule(priority, false);

            UploadScheduler.getInstance().triggerUpload();
        }
    }
}
