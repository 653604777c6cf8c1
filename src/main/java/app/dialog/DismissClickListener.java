package app.dialog;

import android.content.Context;
import android.view.View;

import androidx.work.WorkManager;

/**
 * Debug mode only: a tap on the play-time dialog's title dismisses it and cancels the play-time
 * work of the tag.
 */
public class DismissClickListener implements View.OnClickListener {
    private final NoticeDialog noticeDialog;
    private final Context context;
    private final String tag;

    public DismissClickListener(NoticeDialog noticeDialog, Context context, String tag) {
        this.noticeDialog = noticeDialog;
        this.context = context;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        if (NoticeDialog.getMessageDialog(noticeDialog) != null) {
            NoticeDialog.getMessageDialog(noticeDialog).dismiss();
        }
        WorkManager.getInstance(context).cancelAllWorkByTag(tag);
    }
}
