package app.sdk.core.common.service.api;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;

/**
 * Service contract of the game analytics tracker (app.sdk.analytics.UmengTracker): the Logger2
 * calls, plus the application's attach and create, and events.
 */
public interface AnalyticsTrackerApi extends Logger2 {
    void attachBaseContext(Application application, Context context);

    void onApplicationCreate(Application application);

    void event(Context context, String eventId, HashMap<String, String> map);
}
