package com.landeno.privacyview;

import android.app.Dialog;
import android.content.Context;

/**
 * The consent dialog without the terms' text: Exit and Agree.
 */
public class ChooseDialog extends Dialog {

    public ChooseDialog(Context context) {
        super(context);
        setContentView(ResourceUtil.getLayoutId(context, "privacy_dialog"));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
