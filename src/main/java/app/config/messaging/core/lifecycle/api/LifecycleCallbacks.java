package app.config.messaging.core.lifecycle.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import app.sdk.core.common.service.api.Logger2;

/**
 * A service told of the application's and the activities' lifecycle: Logger2's calls and
 * the application's attach/create, new intents and activity results.
 */
public interface LifecycleCallbacks extends Logger2 {
    void onApplicationAttachBaseContext(Application application, Context ctx);

    void onApplicationCreate(Application application);

    void onActivityNewIntent(Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
