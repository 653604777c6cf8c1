package app.config2;

import android.app.Activity;

import com.landeno.privacyview.PrivicyHelper;

import app.device.info.DebugLog;
import app.dialog.NoticeDialog;

/**
 * The launcher's first checks: the privacy consent (shown until the player agrees to the terms of
 * this app version), then the real-name check and play-time limit. Exit leaves the game.
 */
public final class ConsentGate {
    private static final String TAG = "ConsentGate";

    private ConsentGate() {
    }

    public static void onLauncherCreate(final Activity activity) {
        new PrivicyHelper(activity)
                .setConfirmClickListener(new PrivicyHelper.OnSweetClickListener() {
                    @Override
                    public void onClick() {
                        startRealNameCheck(activity);
                    }
                })
                .setCancelClickListener(new PrivicyHelper.OnSweetClickListener() {
                    @Override
                    public void onClick() {
                        activity.finish();
                    }
                })
                .check();
    }

    static void startRealNameCheck(Activity activity) {
        try {
            NoticeDialog.getInstance().checkVersion(activity);
        } catch (Exception e) {
            // the stored real-name state is unreadable: the player is not certified, so the real-name form shows
            DebugLog.logWarning(TAG, "real-name state unreadable, asking again: " + e);
            NoticeDialog.getInstance().handleRemoteMessage("");
        }
    }
}
