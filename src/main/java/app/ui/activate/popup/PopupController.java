/*
 * Contract for popups: show() displays one for a download and reports clicks and visibility to a
 * Listener, dismiss() closes it.
 */
package app.ui.activate.popup;

import android.view.View;

import app.download.DownloadInfo;

public interface PopupController {

    void dismiss();

    void show(DownloadInfo downloadInfo, Listener listener);

    interface Listener {
        void onOpenClick(View btn);

        void onCancelClick(View btn);

        void onShown();

        void onDismissed();
    }
}
