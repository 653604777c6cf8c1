/*
 * Shows a popup for a download as a non-cancelable Dialog on the current activity, sized to the
 * shorter screen side with a margin. show() sets a brand-based title, forwards the buttons and the
 * dialog's show and dismiss events to the caller's Listener, schedules an automatic dismiss after
 * the download's exposed time, then sizes and shows the dialog. A true state change from
 * StateDispatcher also calls dismiss(), which closes and clears the dialog only while it is
 * showing.
 */
package app.ui.activate.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewA;

import app.lifecycle.CurrentActivity;
import app.lifecycle.StateDispatcher;
import app.lifecycle.StateListener;
import app.download.DownloadInfo;
import app.ui.sizing.ActivityUtils;
import app.identifier.DeviceInfo;
import app.ui.sizing.ResourceIds;
import app.ui.sizing.SdkContext;
import codec.strings.StringDecoder;
import codec.strings.TextDecoder;

/**
 * NativeCardView implements popup dialog.
 */
public class NativeCardView implements PopupController, StateListener {
    /**
     * Set on each show() and cleared only by a dismiss() that finds it showing; a dialog that is
     * not showing stays referenced.
     */
    public Dialog dialog;

    public NativeCardView() {
        StateDispatcher.getInstance().addListener(this);
    }

    @Override
    public void onStateChanged(boolean isForeground) {
        if (isForeground) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void show(DownloadInfo info, Listener listener) {
        if (info == null) return;

        Activity currentActivity = CurrentActivity.getInstance().get();
        if (currentActivity == null || ActivityUtils.isActivityGone(currentActivity)) return;

        ActivatePopupStyleViewA contentView = ActivatePopupStyleViewA.a(currentActivity);
        contentView.setTitle(buildTitle(info));
        contentView.setClickCancelBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Listener tmp = listener;
                if (tmp != null) {
                    tmp.onCancelClick(v);
                }
            }
        });
        contentView.setClickOpenBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Listener tmp = listener;
                if (tmp != null) {
                    tmp.onOpenClick(v);
                }
            }
        });
        // Runs on the content view's handler after getExposedTimeMillis() milliseconds; if the
        // dialog is already cleared, dismiss() finds null and does nothing.
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                NativeCardView.this.dismiss();
            }
        }, info.getExposedTimeMillis());

        // The dialog theme id is looked up by a decoded resource name through ResourceIds.
        dialog = new Dialog(
                currentActivity,
                ResourceIds.getIdId(StringDecoder.decode(new byte[]{}, 154))
        );
        dialog.setContentView(contentView);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                final Listener tmp = listener;
                if (tmp != null) {
                    tmp.onShown();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                final Listener tmp = listener;
                if (tmp != null) {
                    tmp.onDismissed();
                }
            }
        });

        configureWindow(dialog);

        // Neither outside touches nor the back key close the dialog, so it stays open until code
        // dismisses it, such as the timer or a true state change.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Width is the shorter screen side minus a 12 dp margin on each side, e.g. 1080 px at density
     * 3 gives 1080 - 2 × 36 = 1008 px; height wraps the content. Returns unchanged when the window
     * or its attributes are null.
     */
    public final void configureWindow(Dialog dialog) {
        final Window window = dialog.getWindow();
        if (window == null) return;
        final WindowManager.LayoutParams params = window.getAttributes();
        if (params == null) return;

        final int minWatchSideSize = DeviceInfo.getMinScreenSide(SdkContext.getApplication());
        params.width = minWatchSideSize - (DeviceInfo.dp2px(SdkContext.getApplication(), 12f) * 2);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(params);
    }

    public final String buildTitle(DownloadInfo info) {
        final StringBuilder sb = new StringBuilder(StringDecoder.decode(new byte[]{}, 31));
        sb.append(StringDecoder.decode(new byte[]{}, 243));
        // A null or empty brand adds nothing, so the text null never appears in the title.
        sb.append(TextUtils.isEmpty(info.getBrand()) ? "" : info.getBrand());
        sb.append(StringDecoder.decode(new byte[]{}, 223));
        sb.append(TextDecoder.decode(new byte[]{}, 21));
        return sb.toString();
    }
}
