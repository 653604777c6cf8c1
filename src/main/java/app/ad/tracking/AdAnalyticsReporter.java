/*
 * Builds ad event records for an analytics tracker and sends them. buildAction creates an AdAction
 * named after the event, optionally under a label. It stamps the action with network state,
 * package name, app version and the current time through addCommonParams. It then adds touch
 * coordinates and view size when TrackingParams is given, and track2 submits the finished action
 * through the tracker chosen by trackerId. The constructor must run first, since both methods read
 * appContext and analytics.
 */
package app.ad.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.AdAction;
import com.xiaomi.analytics.Analytics;

import app.identifier.DeviceInfo;
import app.ui.sizing.units.NetworkUtils;
import common.codec.text.strings.impl.StringDecoder;
import common.codec.text.strings.impl.StringDecoder2;

/**
 * 将广告行为数据上报给小米统计。
 */
public class AdAnalyticsReporter {
    public String label;
    /**
     * 应用上下文。
     */
    public Context appContext;
    /**
     * 统计实例。
     */
    public Analytics analytics;
    /**
     * 统计追踪 ID。
     */
    public String trackerId;

    public AdAnalyticsReporter(Context context, String trackerId) {
        // Keeps the application context rather than the one passed in, so the reporter does not
        // pin a short-lived Activity; addCommonParams later reads package and version from it.
        appContext = context.getApplicationContext();
        analytics = Analytics.getInstance(context);
        this.trackerId = trackerId;
    }

    public AdAction buildAction(String label, AdEvent event, TrackingParams params, String qe) {
        AdAction action;
        // A null or empty label creates the action from the event name alone; otherwise the label
        // and the event name both go into it.
        if (TextUtils.isEmpty(label)) {
            action = Actions.newAdAction(event.name());
        } else {
            action = Actions.newAdAction(label, event.name());
        }
        addCommonParams(action);
        // Touch coordinates and size are added only when params is non-null; common params and the
        // event name are added in both cases.
        if (params != null) {
            action.addParam(StringDecoder.decode(new byte[]{}, 144), params.downX);
            action.addParam(StringDecoder2.decode(new byte[0], 251), params.downY);
            action.addParam(StringDecoder.decode(new byte[0], 49), params.upX);
            action.addParam(StringDecoder.decode(new byte[0], 54), params.upY);
            action.addParam(StringDecoder.decode(new byte[0], 243), params.width);
            action.addParam(StringDecoder.decode(new byte[0], 204), params.height);
        }
        action.addParam(StringDecoder.decode(new byte[0], 46), event.name());
        // Null and "" both add nothing, so qe appears only when it carries text.
        if (!TextUtils.isEmpty(qe)) {
            action.addParam(StringDecoder2.decode(new byte[0], 184), qe);
        }
        return action;
    }

    /**
     * 上报广告统计数据。
     *
     * @param adAction 广告统计数据对象。
     */
    public void track2(AdAction adAction) {
        // The tracker is looked up by trackerId on every call, and the action is tracked under a
        // fixed key from StringDecoder2.
        analytics.getTracker(trackerId).track(StringDecoder2.decode(new byte[]{}, 31), adAction);
    }

    /**
     * 添加广告相关的通用参数
     *
     * @param action 统计数据对象。
     */
    public void addCommonParams(Action action) {
        String packageName = appContext.getPackageName();
        action.addParam(StringDecoder.decode(new byte[]{}, 251), NetworkUtils.getNetStateName(appContext));
        action.addParam(StringDecoder.decode(new byte[]{}, 126), packageName);
        action.addParam(StringDecoder2.decode(new byte[]{}, 30), DeviceInfo.getAppVersionCode(appContext));
        action.addParam(StringDecoder2.decode(new byte[]{}, 176), DeviceInfo.getAppVersionName(appContext));
        // The timestamp is taken when buildAction runs, not when track2 later sends the action.
        action.addParam(StringDecoder2.decode(new byte[]{}, 238), System.currentTimeMillis());
    }

}
