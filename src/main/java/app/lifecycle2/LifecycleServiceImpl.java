/*
 * Forwards each application and activity lifecycle hook of the LifecycleService contract to the
 * AdController singleton, with one call per hook and no logic of its own. Which hooks fire and in
 * what order is decided by the caller of this service.
 */
package app.lifecycle2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import ad.banner.core.AdController;
import framework.core.api.service.registry.contract.LifecycleService;

@ServiceImpl
public class LifecycleServiceImpl implements LifecycleService {
    @Override
    public void preload() {
        // Only obtains the AdController instance and discards it.
        AdController.getInstance();
    }

    @Override
    public void attachBaseContext(Application app, Context base) {
        AdController.getInstance().applicationAttachBaseContext(app, base);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        AdController.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        // Destruction is routed to activityOnDestroy2.
        AdController.getInstance().activityOnDestroy2(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        AdController.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        AdController.getInstance().activityOnPause(activity);
    }

    @Override
    public void onApplicationCreate(Application app) {
        AdController.getInstance().applicationOnCreate(app);
    }

    @Override
    public void init2(Context context) {
        // The supplied context is ignored, because AdController.init takes no arguments.
        AdController.getInstance().init();
    }
}
