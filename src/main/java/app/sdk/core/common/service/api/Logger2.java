package app.sdk.core.common.service.api;

import android.app.Activity;
import android.content.Context;

/**
 * A service told of the app's start and of the activities' create, resume and pause.
 */
public interface Logger2 {
    void warmUp();

    void init(Context context);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);
}
