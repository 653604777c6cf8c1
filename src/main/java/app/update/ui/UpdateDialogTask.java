package app.update.ui;

import android.app.Activity;

import com.yh.wddwwg.mig.R;

/**
 * Shows the update dialog: one that cannot be skipped (1) for a forced update, else one that can (2).
 */
public class UpdateDialogTask implements Runnable {
    private final UpdateDialogManager manager;
    private final boolean force;
    private final Activity activity;
    private final ConfigSettings updateInfo;

    public UpdateDialogTask(UpdateDialogManager manager, boolean force, Activity activity, ConfigSettings updateInfo) {
        this.manager = manager;
        this.force = force;
        this.activity = activity;
        this.updateInfo = updateInfo;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        UpdateDialogManager.showUpdateDialog(manager, activity, R.layout.update_dialog, updateInfo, force ? 1 : 2);
    }
}
