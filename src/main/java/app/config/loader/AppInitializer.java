package app.config.loader;

/**
 * The application-wide initializer the SDK creates once at application start.
 */
public class AppInitializer {
    private static AppInitializer instance;

    public static synchronized AppInitializer getInstance() {
        if (instance == null) {
            instance = new AppInitializer();
        }
        return instance;
    }
}
