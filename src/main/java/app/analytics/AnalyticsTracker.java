/*
 * Builds custom analytics actions for ad and general events, adds package name, network type, UUID
 * and fixed parameters, and hands them to a named tracker on a background executor. trackAdEvent
 * and trackEvent both call buildAction, which calls addCommonParams, and then sendAction, which
 * checks the shared enabled flag and the tracker name before queuing work. The static Analytics
 * instance is created once in the class initializer from SdkContext's context, so SdkContext must
 * be usable before this class is first touched.
 */
package app.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.Analytics;
import com.xiaomi.analytics.LogEvent;
import com.xiaomi.analytics.Tracker;

import app.ad.task.BackgroundTask;
import app.ui.sizing.Logger;
import app.ui.sizing.RomChecker;
import app.ui.sizing.SdkContext;
import app.ui.sizing.ThreadHelper;
import app.ui.sizing.units.NetworkUtils;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public final class AnalyticsTracker {
    /**
     * Global switch read by sendAction at send time and set through setEnabled; when false,
     * actions are still built but then dropped.
     */
    public static boolean enabled = true;
    public static Analytics analytics;

    static {
        // Runs once on class load, so debug mode follows SdkContext.isDebug as it stood at that
        // moment.
        analytics = Analytics.getInstance(SdkContext.getContext());
        analytics.setDebugOn(SdkContext.isDebug());
    }

    /**
     * adInfo must be non-null, since its first asset URL and id are read here; the id becomes a
     * string parameter.
     */
    public static void trackAdEvent(String eventType, BaseAdInfo adInfo, String category, String label, long startTimeMillis, String extra) {
        Context context = SdkContext.getContext();
        Action action = buildAction(eventType, adInfo.getFirstAssetUrl(), startTimeMillis, context, category, label, String.valueOf(adInfo.getId()), extra);
        String trackerName = StringDecoder2.decode(new byte[]{}, 182);
        sendAction(trackerName, action);
    }

    public static Action buildAction(String eventType, String assetUrl, long startTimeMillis, Context context, String category, String label, String adId, String extra) {
        // Elapsed time is measured when the action is built, not when it is sent; for example a
        // start of 1000 with a current time of 1450 gives 450, and a start in the future gives a
        // negative value.
        long elapsed = System.currentTimeMillis() - startTimeMillis;
        Action action = Actions.newCustomAction()
                .addParam(StringDecoder.decode(new byte[]{}, 212), category)
                .addParam(StringDecoder.decode(new byte[]{}, 49), eventType)
                .addParam(StringDecoder2.decode(new byte[]{}, 92), assetUrl)
                .addParam(StringDecoder.decode(new byte[]{}, 74), elapsed)
                .addParam(StringDecoder2.decode(new byte[]{}, 112), label)
                .addParam(StringDecoder.decode(new byte[]{}, 204), adId)
                .addParam(StringDecoder2.decode(new byte[]{}, 148), extra);
        // Common parameters go on after the event parameters, through the same action reference
        // that is returned.
        addCommonParams(context, action);
        return action;
    }

    public static void trackEvent(String eventType, String category, String label, long startTimeMillis, String extra) {
        Context context = SdkContext.getContext();
        // Empty strings stand in for asset URL and ad id, so general events carry the same
        // parameter keys as ad events.
        Action action = buildAction(eventType, "", startTimeMillis, context, category, label, "", extra);
        String trackerName = StringDecoder2.decode(new byte[]{}, 254);
        sendAction(trackerName, action);
    }

    public static void sendAction(final String trackerName, final Action action) {
        // Checked here so that both entry points respect the switch.
        if (!enabled) {
            return;
        }

        // A null action or an empty tracker name is not sent; an error is logged instead.
        if (action != null && !TextUtils.isEmpty(trackerName)) {
            ThreadHelper.EXECUTOR.execute(new BackgroundTask(StringDecoder2.decode(new byte[]{}, 75), StringDecoder2.decode(new byte[]{}, 8)) {
                @Override
                public void execute() throws Exception {
                    // Tracker lookup and id type resolution happen on the executor thread when the
                    // task runs, not when it was queued.
                    Tracker tracker = AnalyticsTracker.getAnalytics().getTracker(trackerName);
                    LogEvent.IdType idType = AnalyticsTracker.getIdType();
                    String eventKey = StringDecoder2.decode(new byte[]{}, 78);
                    tracker.track(eventKey, action, idType);
                }
            });
        } else {
            String tag = StringDecoder2.decode(new byte[]{}, 121);
            String message = StringDecoder2.decode(new byte[]{}, 175);
            Logger.error(tag, message);
        }
    }

    /**
     * The last addParam result is not reassigned, matching the earlier calls, which only update
     * the local reference.
     */
    public static void addCommonParams(Context context, Action action) {
        String packageName = context.getPackageName();
        String key = StringDecoder.decode(new byte[]{}, 30);
        action = action.addParam(key, packageName);
        key = StringDecoder2.decode(new byte[]{}, 122);
        String value = StringDecoder2.decode(new byte[]{}, 39);
        action = action.addParam(key, value);
        int networkType = NetworkUtils.getNetworkType2(context);
        key = StringDecoder2.decode(new byte[]{}, 18);
        action = action.addParam(key, networkType);
        String uuid = SdkContext.getUuid();
        key = StringDecoder.decode(new byte[]{}, 209);
        action = action.addParam(key, uuid);
        key = StringDecoder.decode(new byte[]{}, 59);
        value = StringDecoder.decode(new byte[]{}, 64);
        action.addParam(key, value);
    }

    public static LogEvent.IdType resolveIdType() {
        // Custom ROMs, as reported by RomChecker, are tracked with the GUID id type; all others
        // use the default.
        if (!RomChecker.isCustomRom()) {
            return LogEvent.IdType.TYPE_DEFAULT;
        }
        return LogEvent.IdType.TYPE_GUID;
    }

    public static LogEvent.IdType getIdType() {
        return resolveIdType();
    }

    /**
     * Only sends issued after this call are affected; tasks already queued on the executor still
     * run.
     */
    public static void setEnabled(boolean enabled) {
        AnalyticsTracker.enabled = enabled;
    }

    public static Analytics getAnalytics() {
        return analytics;
    }
}
