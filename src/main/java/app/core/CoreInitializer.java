package app.core;

/**
 * Marks the core as initialised (SdkManager.init calls it once the SDK is ready).
 */
public final class CoreInitializer {
    private static volatile boolean initialized;

    private CoreInitializer() {
    }

    public static void initialize() {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
