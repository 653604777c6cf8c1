package ad.sdk.banner.config;

import java.util.HashMap;

import app.device.info.JsonPrefs;

/**
 * Reads the ad JSON the game sends (AdBannerManager, AdResponseParser).
 */
public final class ConfigLoader {

    private ConfigLoader() {
    }

    public static HashMap<String, String> parseJsonToMap(String json) {
        return JsonPrefs.parseJsonToMap(json);
    }

    /** Nothing is kept between runs in this app, so there is nothing to load. */
    public static void loadSavedConfig() {
    }
}
