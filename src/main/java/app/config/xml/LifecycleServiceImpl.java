/*
 * Hands each app and activity lifecycle event from the LifecycleCallbacks interface to the shared
 * OrderPayManager singleton, passing the arguments through unchanged. There is no state of its
 * own; every call looks up the singleton again, so event order and any state belong entirely to
 * OrderPayManager. The @ServiceImpl annotation registers the class as an implementation that the
 * module system can find and call.
 */
package app.config.xml;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.razerdp.annotations.modules.ServiceImpl;

import app.config.messaging.core.lifecycle.api.LifecycleCallbacks;

@ServiceImpl
public class LifecycleServiceImpl implements LifecycleCallbacks {
    @Override
    public void onActivityPause(Activity activity) {
        OrderPayManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onApplicationAttachBaseContext(Application application, Context ctx) {
        OrderPayManager.getInstance().applicationAttachBaseContext(application, ctx);
    }

    @Override
    public void init(Context ctx) {
        OrderPayManager.getInstance().init(ctx);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        OrderPayManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onApplicationCreate(Application application) {
        OrderPayManager.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onActivityNewIntent(Intent intent) {
        OrderPayManager.getInstance().activityOnNewIntent(intent);
    }

    @Override
    public void warmUp() {
        // Only calls getInstance and ignores the result, so whatever work happens when the
        // singleton is first reached runs here instead of during the first lifecycle callback.
        OrderPayManager.getInstance();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        OrderPayManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onActivityResume(Activity activity) {
        OrderPayManager.getInstance().activityOnResume(activity);
    }
}
