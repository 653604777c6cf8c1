package com.xiaomi.onetrack.database2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hands the two broadcasts EventStore registers for to IntentHandler, on BackgroundWorker's thread. */
public class Dispatcher extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        BackgroundWorker.post(new IntentHandler(this, intent));
    }
}
