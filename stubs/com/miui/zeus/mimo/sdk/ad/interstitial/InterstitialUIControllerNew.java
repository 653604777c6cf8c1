// Stand-in for the MiMo ad SDK's ad.interstitial.InterstitialUIControllerNew: shows an interstitial ad of the
// newer templates over the activity: a(bitmap) sets the video frame shown behind the ad, a(activity, info,
// listener) shows a dialog with that frame and the ad's downloaded image. The listener is taken as an Object,
// since the public InterstitialAd that declares its type is not built yet; the stand-in reports nothing to it.
package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class InterstitialUIControllerNew {
    private Bitmap background;
    private Dialog dialog;

    public void a(Bitmap background) {
        this.background = background;
    }

    public void a(Activity activity, BaseAdInfo adInfo, Object interactionListener) {
        if (activity == null || adInfo == null) {
            return;
        }
        ImageView image = new ImageView(activity);
        if (background != null) {
            image.setBackground(new BitmapDrawable(activity.getResources(), background));
        }
        if (!TextUtils.isEmpty(adInfo.getImgLocalPath())) {
            image.setImageBitmap(BitmapFactory.decodeFile(adInfo.getImgLocalPath()));
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new Dialog(activity);
        dialog.setContentView(image);
        dialog.show();
    }
}
