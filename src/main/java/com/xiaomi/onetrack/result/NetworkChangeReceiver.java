package com.xiaomi.onetrack.result;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** On a connectivity change, asks UploadScheduler to ping the stored tracking URLs (message 10). */
public class NetworkChangeReceiver extends BroadcastReceiver {
    private static final int MSG_UPLOAD = 10;
    public final UploadScheduler scheduler;

    public NetworkChangeReceiver(UploadScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        UploadScheduler.getHandler(scheduler).sendEmptyMessage(MSG_UPLOAD);
    }
}
