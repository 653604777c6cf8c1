// Stand-in for the MiMo ad SDK's view.HandGuideBtn: the call-to-action button of the reward templates, a plain FrameLayout (the project uses it only as a type).
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class HandGuideBtn extends FrameLayout {
    public HandGuideBtn(Context context) {
        super(context);
    }

    public HandGuideBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HandGuideBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
