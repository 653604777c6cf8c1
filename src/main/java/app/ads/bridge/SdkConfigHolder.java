package app.ads.bridge;

import android.app.Application;

/**
 * The native library's config as SdkManager reads it: whether it has been loaded, whether it
 * enables ads, and the current page config. No native library is loaded here, so nothing is
 * loaded and ads are not enabled by it.
 */
public final class SdkConfigHolder {
    private static final SdkConfigHolder INSTANCE = new SdkConfigHolder();

    private Application application;
    private String currentConfig;
    private boolean configLoaded;
    private boolean adEnabledFlag;

    private SdkConfigHolder() {
    }

    public static SdkConfigHolder getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public String getCurrentConfig() {
        return currentConfig;
    }

    public boolean isConfigLoaded() {
        return configLoaded;
    }

    public boolean isAdEnabledFlag() {
        return adEnabledFlag;
    }
}
