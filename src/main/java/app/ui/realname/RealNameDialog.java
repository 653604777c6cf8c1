/*
 * Shows a dialog that the user cannot cancel, whose close button records a preference flag and an
 * analytics event before dismissing it.
 */
package app.ui.realname;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.evtelin.EventTracker;
import com.yh.app.mig.R;

import app.device.info.JsonPrefs;

/**
 * RealNameDialog 认证成功弹窗
 */
public class RealNameDialog extends Dialog {

    public RealNameDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The content view is built in the constructor, so the dialog is ready to show once
        // created.
        initView();
    }

    //初始化
    public void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_real_name, null);
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JsonPrefs.putBoolean2("healthFlag", "isHealthFlag", true);
                EventTracker.onEvent("app_frealname_authed_close");
                dismiss();
            }
        });
        // Back presses and outside touches are blocked, so dismissal goes through the close
        // button, which writes the preference and logs the event.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(view);
    }
}
