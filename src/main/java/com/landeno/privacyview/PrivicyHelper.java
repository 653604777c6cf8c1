/*
 * Shows a privacy consent dialog whose tip text has two tappable phrases, and remembers acceptance
 * per app version. check and the static isAccepted both treat consent as valid only when the saved
 * flag is true and the saved version code equals the running app's. check either calls the confirm
 * listener directly or opens the dialog. In the dialog, the two phrases open the user agreement
 * and the privacy policy through the pay bridge. Enter calls the confirm listener and then saves
 * the flag and the version code read by the last check; exit only calls the cancel listener.
 */
package com.landeno.privacyview;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.identifier.DeviceInfo;
import app.sdk.bridge.PayBridge;

public class PrivicyHelper {

    private static String SP_VERSION_CODE = "sp_version_code";

    private static String SP_PRIVACY = "sp_privacy";

    private static long versionCode;

    /**
     * Written only by check and read when enter is pressed, so the version saved is the one the
     * latest check read.
     */
    private static long currentVersionCode;

    //是否已经显示隐私政策
    private static boolean isCheckPrivacy;

    private Context act;

    private OnSweetClickListener mConfirmClickListener;

    private OnSweetClickListener mCancelClickListener;


    public PrivicyHelper(Context activity) {
        act = activity;
    }

    public void check() {
        currentVersionCode = DeviceInfo.getAppVersionCode(act);
        versionCode = (long) SPUtil.get(act, SP_VERSION_CODE, 0L);
        isCheckPrivacy = (boolean) SPUtil.get(act, SP_PRIVACY, false);

        if (isCheckPrivacy && versionCode == currentVersionCode) {
            if (mConfirmClickListener != null) {
                mConfirmClickListener.onClick();
            }
        } else {
            showPrivacy();//显示隐私政策
        }
    }


    // Whether the player accepted the terms of this app version.
    public static boolean isAccepted(Context context) {
        // Reads the preferences directly instead of the static fields, so it works before any
        // check has run.
        long accepted = (long) SPUtil.get(context, SP_VERSION_CODE, 0L);
        return (boolean) SPUtil.get(context, SP_PRIVACY, false) && accepted == DeviceInfo.getAppVersionCode(context);
    }

    public PrivicyHelper setCancelClickListener(OnSweetClickListener listener) {
        this.mCancelClickListener = listener;
        return this;
    }

    public PrivicyHelper setConfirmClickListener(OnSweetClickListener listener) {
        this.mConfirmClickListener = listener;
        return this;
    }

    public void showPrivacy() {
        // Passes true for isPaySdk.
        showPrivacy(true);
    }

    public void showPrivacy(boolean isPaySdk) {
        final PrivacyDialog dialog = new PrivacyDialog(act);
        TextView tv_tip = (TextView) dialog.findViewById(ResourceUtil.getId(act.getApplicationContext(), "tv_privacy_tips"));
        TextView tv_exit = (TextView) dialog.findViewById(ResourceUtil.getId(act.getApplicationContext(), "btn_exit"));
        TextView tv_enter = (TextView) dialog.findViewById(ResourceUtil.getId(act.getApplicationContext(), "btn_enter"));
        dialog.show();
        String privacyTips = act.getResources().getString(ResourceUtil.getStringId(act.getApplicationContext(), "privacy_tips"));
        String tips_key1 = act.getResources().getString(ResourceUtil.getStringId(act.getApplicationContext(), "privacy_tips_key1"));
        String tips_key2 = act.getResources().getString(ResourceUtil.getStringId(act.getApplicationContext(), "privacy_tips_key2"));
        // Both key strings must occur in the tip text: indexOf returns -1 when one is absent, and
        // setSpan then throws for the negative start. For example, "Read User Agreement and
        // Privacy Policy" with key1 "User Agreement" gives the span 5 to 19.
        int index1_start = privacyTips.indexOf(tips_key1);
        int index2_start = privacyTips.indexOf(tips_key2);
        SpannableString spannableString = new SpannableString(privacyTips);
        spannableString.setSpan(new ForegroundColorSpan(act.getResources().getColor(ResourceUtil.getColorId(act.getApplicationContext(), "colorBlue"))), index1_start, index1_start + tips_key1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(act.getResources().getColor(ResourceUtil.getColorId(act.getApplicationContext(), "colorBlue"))), index2_start, index2_start + tips_key2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // The second argument true makes the size 18 dp rather than 18 px.
        spannableString.setSpan(new AbsoluteSizeSpan(18,true), index1_start, index1_start+tips_key1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(18,true), index2_start, index2_start+tips_key2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);


        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PayBridge.getInstance().openUserAgreement();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The ClickableSpan default is not called, so it never sets the link color and the
                // blue foreground span stays in effect, with only the underline removed.
                ds.setUnderlineText(false);
            }
        }, index1_start, index1_start + tips_key1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PayBridge.getInstance().openPrivacyPolicy();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, index2_start, index2_start + tips_key2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);


        // A transparent highlight hides the colored box that LinkMovementMethod draws behind a
        // tapped span.
        tv_tip.setHighlightColor(Color.TRANSPARENT);
        // Without this movement method, taps on the text never reach the ClickableSpans.
        tv_tip.setMovementMethod(LinkMovementMethod.getInstance());
        tv_tip.setText(spannableString);
        //设置弹窗宽高
        Display d = ((WindowManager) act.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (d.getWidth() * 0.8);  //宽度为屏幕的80%
        // A negative y offset, 15% of the display height, moves the window up from its gravity
        // position: on a 1920 px tall display, y is -288.
        lp.y = -(int) (d.getHeight() * 0.15);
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
                // The flag is saved even when no confirm listener is set.
                SPUtil.put(act, SP_VERSION_CODE, currentVersionCode);
                SPUtil.put(act, SP_PRIVACY, true);
            }
        });


    }


    public interface OnSweetClickListener {
        void onClick();
    }
}
