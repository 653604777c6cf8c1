/*
 * A service that the host drives through the application's lifecycle callbacks and the lifecycle
 * callbacks of each activity, from preloading and base-context attachment to activity pause.
 */
package framework.core.api.service.registry.contract;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * A service that follows the application's and the activities' lifecycle.
 */
public interface LifecycleService {
    void preload();

    void attachBaseContext(Application app, Context base);

    void onApplicationCreate(Application app);

    /**
     * init2 receives only a Context, unlike the callbacks that receive the Application.
     */
    void init2(Context context);

    void onActivityCreate(Activity activity);

    void onActivityDestroy(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);
}
