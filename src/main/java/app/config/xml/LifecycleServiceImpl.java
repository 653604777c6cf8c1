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
        Cache.getInstance().activityOnPause(activity);
    }

    @Override
    public void onApplicationAttachBaseContext(Application application, Context ctx) {
        Cache.getInstance().applicationAttachBaseContext(application, ctx);
    }

    @Override
    public void init(Context ctx) {
        Cache.getInstance().init(ctx);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        Cache.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onApplicationCreate(Application application) {
        Cache.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onActivityNewIntent(Intent intent) {
        Cache.getInstance().activityOnNewIntent(intent);
    }

    @Override
    public void warmUp() {
        Cache.getInstance();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Cache.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onActivityResume(Activity activity) {
        Cache.getInstance().activityOnResume(activity);
    }
}
