package app.config2;

import android.app.Activity;

import com.landeno.privacyview.PrivicyHelper;

import app.ads.bridge.SdkManager;

/**
 * Whether the game may start its checks: activated once the player accepted the privacy terms,
 * enabled once the SDK runs. Keeps the activity the real-name dialog shows on.
 */
public class ActivationManager {
    private static ActivationManager instance;
    private Activity activity;

    public static synchronized ActivationManager getInstance() {
        if (instance == null) {
            instance = new ActivationManager();
        }
        return instance;
    }

    public boolean isActivated() {
        Activity current = activity != null ? activity : SdkManager.getInstance().getFallbackActivity();
        return current != null && PrivicyHelper.isAccepted(current);
    }

    public boolean isEnabled() {
        return SdkManager.getInstance().isConsentAccepted();
    }

    public void bindActivity(Activity activity) {
        this.activity = activity;
    }
}
