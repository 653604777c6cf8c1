package app.core.base.common.service.api;

import android.app.Application;
import android.content.Context;

import app.core.base.common.service.callback.ReadyCallback;

/**
 * The start-up manager's service: init, the application's create, and a callback once ready.
 */
public interface StartupService {
    void init(Context context);

    void onApplicationCreate(Application app);

    void setReadyCallback(ReadyCallback callback);
}
