package app.core.common.base.service.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * A service that follows the application's and the activities' lifecycle (the analytics SDK's).
 */
public interface AppLifecycle {
    void prepare();

    void attachBaseContext(Application app, Context base);

    void onApplicationCreated(Application app);

    void init(Context applicationContext);

    void onActivityCreated(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityDestroyed(Activity activity);
}
