/*
 * Shows a popup for a download as a floating window over the current activity, with the download's
 * icon and a title built around its brand. show() builds the content view, forwards its buttons
 * and its attach and detach events to the caller's Listener, then creates and shows the window. A
 * true state change from StateDispatcher closes it through dismiss().
 */
package app.ui.activate.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewB;

import app.ad.overlay.FloatingAdWindow;
import app.lifecycle.CurrentActivity;
import app.lifecycle.StateDispatcher;
import app.lifecycle.StateListener;
import app.download.DownloadInfo;
import app.ui.sizing.ActivityUtils;
import codec.strings.StringDecoder;
import codec.strings.TextDecoder;

/**
 * ImagePopupDialog implements popup dialog.
 */
public class ImagePopupDialog implements PopupController, StateListener {
    /**
     * Holds the window from the latest show(); null before any show and after dismiss(), so a
     * repeated dismiss() does nothing.
     */
    public FloatingAdWindow popup;

    public ImagePopupDialog() {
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
        if (popup != null) {
            popup.hide();
            popup = null;
        }
    }

    @Override
    public void show(DownloadInfo info, Listener listener) {
        final Activity activity = CurrentActivity.getInstance().get();
        // With no live current activity nothing is shown and no callback fires, and popup keeps
        // its previous value.
        if (activity == null || ActivityUtils.isActivityGone(activity)) return;

        final ActivatePopupStyleViewB contentView = ActivatePopupStyleViewB.a(activity);
        contentView.setImage(info.getIconUrl());
        contentView.setTitle(buildTitle(info));
        contentView.setClickOpenBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Listener tmp = listener;
                if (tmp != null) {
                    tmp.onOpenClick(v);
                }
            }
        });
        contentView.setClickCancelBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Listener tmp = listener;
                if (tmp != null) {
                    tmp.onCancelClick(v);
                }
            }
        });
        // onShown and onDismissed follow the view's attachment to the window, not the show() and
        // hide() calls themselves.
        contentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                final Listener tmp = listener;
                if (tmp != null) {
                    tmp.onShown();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                final Listener tmp = listener;
                if (tmp != null) {
                    tmp.onDismissed();
                }
            }
        });

        popup = FloatingAdWindow.create(contentView, info.getExposedTimeMillis());
        popup.show();
    }

    public final String buildTitle(DownloadInfo info) {
        final StringBuilder sb = new StringBuilder(TextDecoder.decode(new byte[]{}, 237));
        sb.append(StringDecoder.decode(new byte[]{-69}, 153));
        // A null or empty brand adds nothing, so the title never contains the text null; the
        // decoded pieces around it stay fixed.
        sb.append(TextUtils.isEmpty(info.getBrand()) ? "" : info.getBrand());
        sb.append(StringDecoder.decode(new byte[]{124}, 94));
        sb.append(TextDecoder.decode(new byte[]{}, 213));
        return sb.toString();
    }
}
