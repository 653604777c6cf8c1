package app.config2;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The app's own settings: screen orientation and layout styles, the age rating shown by the age gate,
 * the update flags and the links the web pages and servers are reached by. They are read once from the
 * asset {@value #ASSET}; a server address may also be set by a system property or the manifest's
 * meta-data of the same name, which come first.
 */
public class ConfigStore {
    public static final String ASSET = "app_config.json";

    private static ConfigStore instance;
    private static final Config config = new Config();
    private static final Settings settings = new Settings();

    private Context context;
    private JSONObject values = new JSONObject();
    private boolean autoShow = true;
    private Activity mainActivity;

    public static synchronized ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    public static Config getConfig() {
        return config;
    }

    public static Settings getSettings() {
        return settings;
    }

    // Reads the asset once; called at start-up with the Application (or with the first activity).
    public static void init(Context context) {
        ConfigStore store = getInstance();
        if (store.context != null || context == null) {
            return;
        }
        store.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        try (InputStream in = store.context.getAssets().open(ASSET)) {
            byte[] data = new byte[in.available()];
            int read = in.read(data);
            store.values = new JSONObject(new String(data, 0, Math.max(read, 0), StandardCharsets.UTF_8));
        } catch (Exception e) {
            // no settings asset: the defaults stand
        }
    }

    public int getOrientation() {
        return values.optInt("orientation", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    public int getMode() {
        return values.optInt("mode", 0);
    }

    public int getCloseStyle() {
        return values.optInt("close_style", 0);
    }

    public int getLayoutStyle() {
        return values.optInt("layout_style", 0);
    }

    public boolean isHideUpdate() {
        return values.optBoolean("hide_update", false);
    }

    public boolean isForceUpdate() {
        return values.optBoolean("force_update", false);
    }

    public boolean isAutoShow() {
        return autoShow;
    }

    public void setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
    }

    public String getAgeCode() {
        return values.optString("age_code", "");
    }

    public int getAgeType() {
        return values.optInt("age_type", 0);
    }

    public String[] getAgeLabels() {
        JSONArray labels = values.optJSONArray("age_labels");
        if (labels == null) {
            return new String[0];
        }
        String[] result = new String[labels.length()];
        for (int i = 0; i < labels.length(); i++) {
            result[i] = labels.optString(i);
        }
        return result;
    }

    // The page that explains the age rating of the given type.
    public String getTipsUrl(Context context, int ageType) {
        JSONObject urls = values.optJSONObject("tips_urls");
        return urls == null ? "" : urls.optString(String.valueOf(ageType), "");
    }

    public void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // Component class names that carry deep links contain this text.
    public String getActivityClassPrefix() {
        return values.optString("activity_class_prefix", "");
    }

    // The launcher activity's class name.
    public String getMainActivityName() {
        if (context != null) {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            ComponentName component = launch == null ? null : launch.getComponent();
            if (component != null) {
                return component.getClassName();
            }
        }
        return mainActivity == null ? "" : mainActivity.getLocalClassName();
    }

    public void registerActivity(Activity activity) {
        init(activity);
        mainActivity = activity;
    }

    public void onActivityCreate(Activity activity) {
        init(activity);
    }

    // The splash background named by the settings, or null.
    public View createView(Activity activity, boolean fullScreen) {
        String name = values.optString("splash_layout", "");
        if (activity == null || TextUtils.isEmpty(name)) {
            return null;
        }
        int layout = activity.getResources().getIdentifier(name, "layout", activity.getPackageName());
        return layout == 0 ? null : LayoutInflater.from(activity).inflate(layout, null);
    }

    /** Links and keys of the app's servers. */
    public static class Config {
        public String getPrimaryLink() {
            return getServerUrl("primary_link", "");
        }

        public String getSecondaryLink() {
            return getServerUrl("secondary_link", "");
        }

        // Base address of the third web page (the developer's page).
        public String getDeviceId() {
            return getServerUrl("tertiary_link", "");
        }

        public String getAppKey() {
            return getConfigValue("app_key");
        }

        public String getConfigValue(String key) {
            return getInstance().values.optString(key, "");
        }

        // A system property, else the manifest meta-data, else the asset's value of that name, else the fallback.
        public String getServerUrl(String name, String fallback) {
            String value = System.getProperty(name);
            if (TextUtils.isEmpty(value)) {
                value = readMetaData(name);
            }
            if (TextUtils.isEmpty(value)) {
                value = getConfigValue(name);
            }
            return TextUtils.isEmpty(value) ? fallback : value;
        }

        private String readMetaData(String name) {
            Context context = getInstance().context;
            if (context == null) {
                return null;
            }
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData = info.metaData;
                return metaData == null ? null : metaData.getString(name);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
    }

    /** The minors' protection (spending limit) is always on; no setting turns it off. */
    public static class Settings {
        public boolean isEnabled() {
            return true;
        }
    }
}
