// Stand-in for the MiMo ad SDK's ad.interstitial.InterstitialUIController: shows an interstitial ad over the
// activity (a(activity, info, listener): a dialog with the ad's downloaded image) and takes it down (e()).
// The listener is taken as an Object, since the public InterstitialAd that declares its type is not built yet;
// the stand-in reports nothing to it.
package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class InterstitialUIController {
    private Dialog dialog;

    public void a(Activity activity, BaseAdInfo adInfo, Object interactionListener) {
        if (activity == null || adInfo == null) {
            return;
        }
        ImageView image = new ImageView(activity);
        if (!TextUtils.isEmpty(adInfo.getImgLocalPath())) {
            image.setImageBitmap(BitmapFactory.decodeFile(adInfo.getImgLocalPath()));
        }
        e();
        dialog = new Dialog(activity);
        dialog.setContentView(image);
        dialog.show();
    }

    public void e() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
