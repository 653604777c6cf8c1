// Stand-in for the MiMo ad SDK's activate.view.ActivatePopupStyleViewB: the content of the popup that offers to
// open an app installed from an ad: style A's title, open and cancel button, with an image above them.
// a(activity) creates it.
package com.miui.zeus.mimo.sdk.activate.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;

public class ActivatePopupStyleViewB extends ActivatePopupStyleViewA {
    private final ImageView imageView;

    public ActivatePopupStyleViewB(Context context) {
        this(context, null);
    }

    public ActivatePopupStyleViewB(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        addView(imageView, 0);
    }

    public static ActivatePopupStyleViewB a(Activity activity) {
        return new ActivatePopupStyleViewB(activity);
    }

    // Shows the image at the given local path; nothing is fetched from the network.
    public void setImage(String path) {
        if (path != null && new File(path).isFile()) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(path));
        }
    }
}
