/*
 * Asks for privacy consent once per app version and remembers the answer. check compares the
 * version code saved with the consent flag against the running app's version code. If consent was
 * saved for this exact version, it calls the confirm listener at once; otherwise it shows the
 * dialog. In the dialog, only the enter button saves the version and flag, so pressing exit leaves
 * the next check showing the dialog again. The listeners must be set before check or the button
 * taps.
 */
package com.landeno.privacyview;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.identifier.DeviceInfo;

public class ChooseHelper {

    private static String SP_VERSION_CODE = "sp_version_code";

    private static String SP_PRIVACY = "sp_privacy";

    /**
     * Static, so every instance shares the values read by the most recent check.
     */
    private static long versionCode;

    /**
     * Set only by check, so showPrivacy saves whichever version code the latest check read.
     */
    private static long currentVersionCode;

    //是否已经显示隐私政策
    private static boolean isCheckPrivacy;

    private Context act;

    private OnSweetClickListener mConfirmClickListener;

    private OnSweetClickListener mCancelClickListener;


    public ChooseHelper(Context activity) {
        act = activity;
    }

    public void check() {
        currentVersionCode = DeviceInfo.getAppVersionCode(act);
        versionCode = (long) SPUtil.get(act, SP_VERSION_CODE, 0L);
        isCheckPrivacy = (boolean) SPUtil.get(act, SP_PRIVACY, false);

        // Consent is tied to one version: with 5 saved and the app updated to 6, the codes differ
        // and the dialog shows again. A first run reads the default 0, so it also shows the
        // dialog.
        if (isCheckPrivacy && versionCode == currentVersionCode) {
            if (mConfirmClickListener != null) {
                mConfirmClickListener.onClick();
            }
        } else {
            showPrivacy();//显示隐私政策
        }
    }


    public ChooseHelper setCancelClickListener(OnSweetClickListener listener) {
        this.mCancelClickListener = listener;
        return this;
    }

    public ChooseHelper setConfirmClickListener(OnSweetClickListener listener) {
        this.mConfirmClickListener = listener;
        return this;
    }

    public void showPrivacy() {
        final ChooseDialog dialog = new ChooseDialog(act);
        TextView tv_exit = (TextView) dialog.findViewById(ResourceUtil.getId(act.getApplicationContext(), "btn_exit"));
        TextView tv_enter = (TextView) dialog.findViewById(ResourceUtil.getId(act.getApplicationContext(), "btn_enter"));
        dialog.show();

        //设置弹窗宽度
        Display d = ((WindowManager) act.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // On a 1080 px wide display this gives (int) 734.4 = 734 px.
        lp.width = (int) (d.getWidth() * 0.68);  //宽度为屏幕的68%
        dialog.getWindow().setAttributes(lp);


        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCancelClickListener != null) {
                    mCancelClickListener.onClick();
                }
                dialog.dismiss();
            }
        });

        tv_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConfirmClickListener != null) {
                    mConfirmClickListener.onClick();
                }
                dialog.dismiss();
                // Saved only after confirming, so a dismissed or exited dialog never counts as
                // consent.
                SPUtil.put(act, SP_VERSION_CODE, currentVersionCode);
                SPUtil.put(act, SP_PRIVACY, true);
            }
        });


    }


    public interface OnSweetClickListener {
        void onClick();
    }
}
