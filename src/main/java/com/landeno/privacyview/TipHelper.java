/*
 * Shows a titled message with one OK button over the held activity, posting the dialog to the UI
 * thread so showTip may be called from any thread.
 */
package com.landeno.privacyview;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Shows a short notice dialog over an activity.
 */
public class TipHelper {
    private final Activity act;

    public TipHelper(Activity activity) {
        this.act = activity;
    }

    public void showTip(final String title, final String message) {
        // A null or finishing activity has no usable window to attach a dialog to, so the tip is
        // dropped.
        if (act == null || act.isFinishing()) {
            return;
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(act)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        });
    }
}
