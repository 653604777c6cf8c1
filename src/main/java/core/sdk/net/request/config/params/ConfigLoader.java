package core.sdk.net.request.config.params;

import android.content.Context;

import core.sdk.net.request.config.model.SignConfig;

/**
 * Holds the request-signing config. It comes from the SDK's config server, which this source does
 * not name, so loadConfig finds none and getSignConfig stays null.
 */
public final class ConfigLoader {
    private static Context context;
    private static SignConfig signConfig;

    private ConfigLoader() {
    }

    public static void attach(Context appContext) {
        context = appContext;
    }

    public static void loadConfig(Context appContext, String appKey) {
        attach(appContext);
    }

    public static SignConfig getSignConfig() {
        return signConfig;
    }
}
