/*
 * Runnable that handleErrorCode posts with a delay; when run, it fetches its item key again with
 * retry and passes the result to an AdLoadCallback.
 */
package com.mq.ads;

import app.config.xml.RemoteConfigManager;

public class DelayedLoadTask implements Runnable {

    public final String itemKey;

    public DelayedLoadTask(BaseSplashAd ad, String itemKey) {
        this.itemKey = itemKey;
    }

    @Override
    public void run() {
        RemoteConfigManager.getInstance().fetchItemWithRetry(itemKey, new AdLoadCallback(this));
    }
}
