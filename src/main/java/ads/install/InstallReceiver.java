/*
 * Filters broadcasts by a decoded action name and by a string extra that must equal targetKey,
 * then reads three int extras on ThreadPools.workerPool and maps the status code to one notify
 * method. Each notify method logs and forwards to the registered InstallListener, if any, passing
 * null for task and path arguments. setListener ignores null, so detaching goes through
 * clearListener. The listener field is read once per notify call, with no locking between the
 * worker thread and callers.
 */
package ads.install;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.ui.sizing.Logger;
import app.ui.sizing.ThreadPools;

import strings.codec.AltStringDecoder;
import strings.codec.StringDecoder;

public class InstallReceiver extends BroadcastReceiver {
    /**
     * Compared with TextUtils.equals against the broadcast's string extra; a null key matches only
     * a broadcast lacking that extra.
     */
    public String targetKey;

    /**
     * Target of every forwarded event; while null, events are logged and then dropped.
     */
    public InstallListener listener;

    public InstallReceiver(String targetKey) {
        this.targetKey = targetKey;
    }

    public final void notifyDownloadReady() {
        Logger.debug(StringDecoder.decode(new byte[0], 221), StringDecoder.decode(new byte[0], 251));
        // Copied to a local so the null check and the call use the same reference even if
        // clearListener runs on another thread in between.
        InstallListener listener = this.listener;
        if (listener != null) {
            // Both task and path are null, so implementations must not dereference them.
            listener.onDownloadReady(null, null);
        }
    }

    public final void notifyInstallStart() {
        Logger.debug(AltStringDecoder.decode(new byte[0], 118), StringDecoder.decode(new byte[0], 119));
        InstallListener listener = this.listener;
        if (listener != null) {
            listener.onInstallStart();
        }
    }

    public final void notifyInstallSuccess() {
        Logger.debug(AltStringDecoder.decode(new byte[0], 128), StringDecoder.decode(new byte[0], 178));
        InstallListener listener = this.listener;
        if (listener != null) {
            listener.onInstallSuccess();
        }
    }

    public final void notifyError() {
        Logger.debug(StringDecoder.decode(new byte[0], 138), StringDecoder.decode(new byte[0], 190));
        InstallListener listener = this.listener;
        if (listener != null) {
            listener.onError();
        }
    }

    /**
     * reason comes from the second int extra, reached only when status is 5 and the sub-code is
     * -2.
     */
    public final void notifyDownloadFailed(int reason) {
        Logger.debug(AltStringDecoder.decode(new byte[0], 116), AltStringDecoder.decode(new byte[0], 137));
        InstallListener listener = this.listener;
        if (listener != null) {
            listener.onDownloadFailed(null, reason);
        }
    }

    /**
     * reason is the third int extra, the same value that carries progress for status -3.
     */
    public final void notifyInstallFailed(int reason) {
        Logger.debug(StringDecoder.decode(new byte[0], 206), AltStringDecoder.decode(new byte[0], 131));
        InstallListener listener = this.listener;
        if (listener != null) {
            listener.onInstallFailed(null, reason);
        }
    }

    /**
     * progress is passed unchecked, so a missing extra arrives as Integer.MIN_VALUE.
     */
    public final void notifyProgress(int progress) {
        Logger.debug(AltStringDecoder.decode(new byte[0], 30), StringDecoder.decode(new byte[0], 38));
        InstallListener listener = this.listener;
        if (listener != null) {
            listener.onProgress(progress);
        }
    }

    public final void notifyDownloadComplete() {
        Logger.debug(AltStringDecoder.decode(new byte[0], 76), StringDecoder.decode(new byte[0], 172));
        InstallListener listener = this.listener;
        if (listener != null) {
            listener.onDownloadComplete(null);
        }
    }

    public final void notifyDownloadPaused() {
        Logger.debug(AltStringDecoder.decode(new byte[0], 229), AltStringDecoder.decode(new byte[0], 109));
        InstallListener listener = this.listener;
        if (listener != null) {
            listener.onDownloadPaused(null);
        }
    }

    /**
     * Later broadcasts are still logged but no longer forwarded.
     */
    public void clearListener() {
        this.listener = null;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with no intent or an empty action are dropped before any string decoding.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        // Any action other than the decoded constant is ignored.
        if (!AltStringDecoder.decode(new byte[0], 29).equals(action)) {
            return;
        }
        String stringExtra = intent.getStringExtra(StringDecoder.decode(new byte[0], 208));
        // Lets several receivers share one action while each reacts only to broadcasts tagged with
        // its own key.
        if (!TextUtils.equals(this.targetKey, stringExtra)) {
            return;
        }
        // Extras are read and callbacks run on a workerPool thread, so onReceive returns at once
        // and listeners are not called on the delivering thread.
        ThreadPools.workerPool.execute(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                // Missing extras default to Integer.MIN_VALUE, which matches no case below, so a
                // broadcast without a status does nothing.
                int status = intent.getIntExtra(StringDecoder.decode(new byte[0], 57), Integer.MIN_VALUE);
                int intExtra2 = intent.getIntExtra(AltStringDecoder.decode(new byte[0], 49), Integer.MIN_VALUE);
                // Its meaning depends on status: progress for -3, failure reason for -2, sub-code
                // for 5.
                int intExtra3 = intent.getIntExtra(AltStringDecoder.decode(new byte[0], 142), Integer.MIN_VALUE);
                Logger.debugVarargs(AltStringDecoder.decode(new byte[0], 107), new Object[0]);
                // Dispatch on the status code carried by the broadcast
                switch (status) {
                    // For example status -3 with intExtra3 of 40 leads to onProgress(40).
                    case -8:
                        InstallReceiver.this.notifyError();
                        return;
                    case -3:
                        InstallReceiver.this.notifyProgress(intExtra3);
                        return;
                    case -2:
                        InstallReceiver.this.notifyInstallFailed(intExtra3);
                        return;
                    case 1:
                        InstallReceiver.this.notifyDownloadComplete();
                        return;
                    case 2:
                        InstallReceiver.this.notifyDownloadReady();
                        return;
                    case 4:
                        InstallReceiver.this.notifyInstallSuccess();
                        return;
                    case 3:
                        InstallReceiver.this.notifyInstallStart();
                        return;
                    // Status 5 branches on intExtra3: -3 means paused, -2 means download failed
                    // with intExtra2 as reason; for example intExtra3 -2 and intExtra2 7 give
                    // onDownloadFailed(null, 7). Other sub-codes are ignored.
                    case 5:
                        switch (intExtra3) {
                            case -3:
                                InstallReceiver.this.notifyDownloadPaused();
                                return;
                            case -2:
                                InstallReceiver.this.notifyDownloadFailed(intExtra2);
                                return;
                            default:
                                return;
                        }
                    // Unlisted status codes, including the missing-extra default, are silently
                    // ignored.
                    default:
                        return;
                }
            }
        });
    }

    public void setListener(InstallListener installListener) {
        // Passing null keeps the current listener rather than clearing it.
        if (installListener == null) {
            return;
        }
        this.listener = installListener;
    }
}
