// Stand-in for the MiMo ad SDK's activate.view.ActivatePopupStyleViewA: the content of the popup that offers to
// open an app installed from an ad, a vertical LinearLayout with a title, an open and a cancel button. a(activity)
// creates it.
package com.miui.zeus.mimo.sdk.activate.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActivatePopupStyleViewA extends LinearLayout {
    private final TextView titleView;
    private final Button openButton;
    private final Button cancelButton;

    public ActivatePopupStyleViewA(Context context) {
        this(context, null);
    }

    public ActivatePopupStyleViewA(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        addView(titleView);
        openButton = new Button(context);
        openButton.setText(android.R.string.ok);
        addView(openButton);
        cancelButton = new Button(context);
        cancelButton.setText(android.R.string.cancel);
        addView(cancelButton);
    }

    public static ActivatePopupStyleViewA a(Activity activity) {
        return new ActivatePopupStyleViewA(activity);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setClickOpenBtn(View.OnClickListener listener) {
        openButton.setOnClickListener(listener);
    }

    public void setClickCancelBtn(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }
}
