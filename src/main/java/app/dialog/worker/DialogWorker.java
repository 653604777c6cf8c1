/*
 * A WorkManager job that, when run, shows the exit dialog on the main thread and reports success
 * at once, without waiting for the dialog.
 */
package app.dialog.worker;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.yh.wddwwg.mig.R;

import app.ads.bridge.SdkManager;
import app.device.info.MainThreadRunner;
import app.dialog.NoticeDialog;

/**
 * Runs when a minor's play time is over: the exit dialog, whose button closes the game.
 */
public class DialogWorker extends Worker {

    public DialogWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        // doWork runs on a background thread, so the dialog has to be shown from the main thread.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The dialog uses the context SdkManager currently holds, not the worker's
                // application context.
                Context context = SdkManager.getInstance().currentContext();
                NoticeDialog.showExitDialog(NoticeDialog.getInstance(), context, context.getString(R.string.t2c), true);
            }
        });
        return Result.success();
    }
}
