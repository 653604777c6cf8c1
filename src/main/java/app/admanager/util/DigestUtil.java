/*
 * Hook the ad code reaches through the static AdManager.digestUtil field, which callers must check
 * for null.
 */
package app.admanager.util;

import android.content.Context;

import app.admanager.listener.AdResultListener;

/**
 * The ad manager's state hook (AdLoader, AdBannerManager).
 */
public interface DigestUtil {
    void flush();

    void notifyState(boolean state, String message);

    void init(Context context, String message);

    void registerCallback(int interval, AdResultListener listener);
}
