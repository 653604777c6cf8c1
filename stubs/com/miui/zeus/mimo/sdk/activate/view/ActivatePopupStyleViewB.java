// Stand-in for the MiMo ad SDK's activate.view.ActivatePopupStyleViewB: the content of the popup that offers to
// open an app installed from an ad, a vertical LinearLayout with an image, a title, an open and a cancel button.
// a(activity) creates it.
package com.miui.zeus.mimo.sdk.activate.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

public class ActivatePopupStyleViewB extends LinearLayout {
    private final ImageView imageView;
    private final TextView titleView;
    private final Button openButton;
    private final Button cancelButton;

    public ActivatePopupStyleViewB(Context context) {
        this(context, null);
    }

    public ActivatePopupStyleViewB(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        imageView = new ImageView(context);
        addView(imageView);
        titleView = new TextView(context);
        addView(titleView);
        openButton = new Button(context);
        openButton.setText(android.R.string.ok);
        addView(openButton);
        cancelButton = new Button(context);
        cancelButton.setText(android.R.string.cancel);
        addView(cancelButton);
    }

    public static ActivatePopupStyleViewB a(Activity activity) {
        return new ActivatePopupStyleViewB(activity);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    // Shows the image at the given local path; nothing is fetched from the network.
    public void setImage(String path) {
        if (path != null && new File(path).isFile()) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(path));
        }
    }

    public void setClickOpenBtn(View.OnClickListener listener) {
        openButton.setOnClickListener(listener);
    }

    public void setClickCancelBtn(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }
}
