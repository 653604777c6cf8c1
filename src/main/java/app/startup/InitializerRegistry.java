package app.startup;

import android.app.Application;

import app.lifecycle.ActivityTracker;

/**
 * The start-up work that SdkContext.init runs once it holds the Application: activity tracking
 * (which feeds CurrentActivity and the foreground/background state).
 */
public final class InitializerRegistry {

    private InitializerRegistry() {
    }

    public static void initAll(Application application) {
        ActivityTracker.getInstance().register(application);
    }
}
