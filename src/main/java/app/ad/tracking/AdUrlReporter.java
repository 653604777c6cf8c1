/*
 * Sends a single analytics action for an event on the worker pool. It passes the given URL where
 * AdTrackingReporter passes the ad's passback, with no tracking params or monitor URLs.
 */
package app.ad.tracking;

import android.content.Context;

import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.AdAction;

import app.ui.sizing.ThreadPools;

public class AdUrlReporter extends AdAnalyticsReporter {
    public AdUrlReporter(Context context, String label) {
        super(context, label);
    }

    public void reportUrl(final AdEvent event, final String url) {
        ThreadPools.workerPool.execute(new Runnable() {
            @Override
            public void run() {
                AdAction track = buildAction(label, event, null, url);
                track2(track);
            }
        });
    }
}
