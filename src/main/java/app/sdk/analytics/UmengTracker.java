/*
 * Implements the analytics service interface by forwarding each lifecycle and event call straight
 * to the AnalyticsDispatcher singleton. The class keeps no state of its own, so every call result
 * depends on the dispatcher's internal state. The @ServiceImpl annotation marks it as an
 * implementation to be found by the service lookup.
 */
package app.sdk.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.talmetec.hub.AnalyticsDispatcher;
import com.razerdp.annotations.modules.ServiceImpl;

import app.sdk.core.common.service.api.AnalyticsTrackerApi;

import java.util.HashMap;

@ServiceImpl
public class UmengTracker implements AnalyticsTrackerApi {

    @Override
    public void onActivityPause(Activity activity) {
        AnalyticsDispatcher.getInstance().activityOnPause(activity);
    }

    @Override
    public void attachBaseContext(Application application, Context context) {
        // Both the application and the base context are handed on unchanged.
        AnalyticsDispatcher.getInstance().applicationAttachBaseContext(application,context);
    }

    @Override
    public void init(Context context) {
        AnalyticsDispatcher.getInstance().init(context);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        AnalyticsDispatcher.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onApplicationCreate(Application application) {
        AnalyticsDispatcher.getInstance().applicationOnCreate(application);
    }

    // Only makes sure the singleton exists.
    @Override
    public void warmUp() {
        AnalyticsDispatcher.getInstance();
    }

    @Override
    public void onActivityResume(Activity activity) {
        AnalyticsDispatcher.getInstance().activityOnResume(activity);
    }

    @Override
    public void event(Context context, String eventId, HashMap<String, String> map) {
        // The map is passed through as given, with no common parameters added here.
        AnalyticsDispatcher.getInstance().event(context,eventId,map);

    }
}
