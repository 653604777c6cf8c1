/*
 * Lazily created singleton that forwards ad state and initialisation to AdManager.digestUtil. Each
 * method checks that helper for null, and when it is missing, notifications are dropped and initAd
 * logs a warning.
 */
package app.sdk.bridge;

import android.content.Context;

import app.admanager.AdManager;
import app.admanager.listener.AdResultListener;
import app.admanager.util.DigestUtil;
import app.common.strings.StringDecoder;
import app.common.strings.StringDecoder2;
import app.device.info.DebugLog;

public class AdLoader {

    public static AdLoader instance = null;
    public int pollInterval;
    public String cachedValue;

    public interface Callback {
    }

    public AdLoader() {
        StringDecoder2.decode(new byte[]{}, 138);
        // Passed to registerCallback in initAd as the polling interval.
        pollInterval = 100;
        cachedValue = null;
    }

    public static AdLoader getInstance() {
        if (instance == null) {
            instance = new AdLoader();
        }
        return instance;
    }

    public void notifyAdState(boolean value, String message) {
        DigestUtil helper = AdManager.digestUtil;
        if (helper != null) helper.notifyState(value, message);
    }

    public void initAd(Context context, String message) {
        DigestUtil helper = AdManager.digestUtil;
        if (helper != null) {
            helper.init(context, message);
            // The listener is registered only after init succeeds on a non-null helper.
            AdManager.digestUtil.registerCallback(pollInterval, new AdResultListener() {});
        } else {
            DebugLog.logWarning(StringDecoder2.decode(new byte[]{}, 143), StringDecoder.decode(new byte[]{}, 152));
        }
    }

    public String getCachedValue() {
        return cachedValue;
    }

    public void setCallback(Callback callback) {
    }
}
