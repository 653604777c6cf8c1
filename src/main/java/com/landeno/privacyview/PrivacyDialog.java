package com.landeno.privacyview;

import android.app.Dialog;
import android.content.Context;

/**
 * The first-launch privacy consent: the terms' text with its links, Exit and Agree.
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context);
        setContentView(ResourceUtil.getLayoutId(context, "privacy_dialog"));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
