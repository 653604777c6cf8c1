/*
 * Relays each AppLifecycle callback to the AnalyticsSdk singleton, one SDK call per callback,
 * fetching the instance afresh each time and keeping no state of its own.
 */
package analytics.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.core.common.base.service.lifecycle.AppLifecycle;

/**
 * Forwards application and activity lifecycle callbacks to the analytics SDK.
 */
@ServiceImpl
public class AppLifecycleImpl implements AppLifecycle {

    @Override
    public void prepare() {
        // Fetches the singleton and discards the result; no SDK method is called here.
        AnalyticsSdk.getInstance();
    }

    @Override
    public void attachBaseContext(Application app, Context base) {
        // Passes the Application and its base Context through unchanged.
        AnalyticsSdk.getInstance().applicationAttachBaseContext(app,base);
    }

    @Override
    public void onApplicationCreated(Application app) {
        AnalyticsSdk.getInstance().applicationOnCreate(app);
    }

    @Override
    public void onActivityCreated(Activity activity) {
        AnalyticsSdk.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AnalyticsSdk.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AnalyticsSdk.getInstance().activityOnDestroy(activity);
    }

    @Override
    public void init(Context applicationContext) {
        // The applicationContext argument is ignored because the SDK's init call takes no
        // arguments.
        AnalyticsSdk.getInstance().init();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AnalyticsSdk.getInstance().activityOnResume(activity);
    }
}
