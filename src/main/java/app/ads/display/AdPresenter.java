package app.ads.display;

import android.app.Activity;
import android.text.TextUtils;

import app.device.info.DebugLog;
import app.router.ActivityRouter;

/**
 * Shows the native library's interstitial and splash pages: each is a web page, the address
 * given by the library's current config. Without a config nothing is shown.
 */
public final class AdPresenter {
    private static final String TAG = "AdPresenter";
    private static final AdPresenter INSTANCE = new AdPresenter();

    private AdPresenter() {
    }

    public static AdPresenter getInstance() {
        return INSTANCE;
    }

    public void showInterstitial(Activity activity, String config) {
        show(activity, config);
    }

    public void showSplash(Activity activity, String config) {
        show(activity, config);
    }

    private void show(Activity activity, String config) {
        if (activity == null || TextUtils.isEmpty(config)) {
            DebugLog.logWarning(TAG, "no page to show");
            return;
        }
        ActivityRouter.getInstance().openWebView(activity, config, "", "");
    }
}
