/*
 * Keeps a remote configuration: two base links, a version number, an extra value, a page type, a
 * load type and a label, all filled by parsing a JSON string. obtain() gets the instance from
 * BaseManager and first parses any JSON cached in KvStore. fetchConfig() then requests fresh JSON
 * through StatsReporter whenever none has been saved yet, and saveRawConfig caches and parses the
 * result. The open*Page methods join a base link, the chapter id, the app label and the channel id
 * into a URL, and ActivityRouter shows that URL in a WebView. Non-empty links from ConfigStore
 * take precedence over parsed ones.
 */
package app.config.net;

import android.app.Activity;
import android.text.TextUtils;

import com.device.DeviceHelper;

import app.core.BaseManager;
import app.device.info.DebugLog;
import app.device.info.UrlJoiner;
import app.device.info.KvStore;
import app.ads.bridge.StatsReporter;
import app.router.ActivityRouter;
import app.config2.ConfigStore;
import app.support.text.codec.strings.StringDecoder1;
import app.support.text.codec.strings.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfig extends BaseManager {

    // 当前配置版本号
    public int configVersion = -1;
    // 服务器返回的附加字段
    public String extraValue = "";
    // 一级入口和二级入口(WebView打开地址)
    public String primaryLink = StringDecoder1.decode(new byte[]{}, 120);
    public String secondaryLink = StringDecoder1.decode(new byte[]{}, 176);

    /**
     * -1 means unset, and getLoadType then fills it from ConfigStore. A successful parse resets it
     * to 0 first.
     */
    public int loadType = -1;
    public String label = "";
    /**
     * Only saveRawConfig sets this, and only for non-empty input. Once it is true, fetchConfig
     * stops requesting and loadFromCache stops reading the cache.
     */
    public boolean configLoaded = false;
    /**
     * Makes loadFromCache parse the cache at most once per instance.
     */
    public boolean requestStarted = false;
    public int pageType = 1;

    public interface ConfigCallback {
        void onResult(int version);
    }

    /**
     * Every call runs loadFromCache, but its flags make repeat calls on the same instance skip the
     * cache parse.
     */
    public static RemoteConfig obtain() {
        RemoteConfig instance = (RemoteConfig) BaseManager.getInstance(RemoteConfig.class);
        instance.loadFromCache();
        return instance;
    }

    // 供匿名回调读取版本号
    public static int readConfigVersion(RemoteConfig instance) {
        return instance.configVersion;
    }

    /**
     * Null or empty input is ignored and leaves configLoaded false, so fetchConfig keeps
     * requesting. The raw text is cached before parsing, so JSON that fails to parse is still
     * stored and counted as loaded.
     */
    public final void saveRawConfig(String jsonConfig) {
        if (TextUtils.isEmpty(jsonConfig)) {
            return;
        }

        configLoaded = true;
        // 将原始配置JSON保存到本地缓存
        KvStore.putString(StringDecoder1.decode(new byte[]{}, 209), jsonConfig);
        parseConfig(jsonConfig);
    }

    // 供匿名回调保存配置
    public static void saveValue(RemoteConfig instance, String value) {
        instance.saveRawConfig(value);
    }

    /**
     * The URL is resolveTitle()'s base, then fixed separators around the chapter id (twice), the
     * app label and the channel id. For chapter 7 it reads base, separator, 7, separator, label,
     * separator, 7, separator, channel.
     */
    public void openWebPage(Activity activity, int chapterId) {
        // 跳转一级WebView页面，拼接URL参数
        String webUrl =
                resolveTitle() + StringDecoder2.decode(new byte[]{}, 246) + chapterId + StringDecoder1.decode(new byte[]{}, 67) +
                        DeviceHelper.getAppLabel() + StringDecoder1.decode(new byte[]{}, 253) + chapterId + StringDecoder2.decode(new byte[]{}, 42) +
                        DeviceHelper.getChannelId();

        ActivityRouter.instance().openWebView(activity, webUrl, StringDecoder1.decode(new byte[]{}, 246), "");
    }

    public void openTertiaryPage(Activity activity, int chapterId) {
        String webUrl =
                resolveDeviceId() + StringDecoder1.decode(new byte[]{}, 235) + chapterId + StringDecoder1.decode(new byte[]{}, 67) +
                        DeviceHelper.getAppLabel() + StringDecoder2.decode(new byte[]{}, 87) + chapterId + StringDecoder2.decode(new byte[]{}, 248) +
                        DeviceHelper.getChannelId();
        ActivityRouter.instance().openWebView(activity, webUrl, StringDecoder2.decode(new byte[]{}, 162), "");
    }

    /**
     * Returns the ConfigStore device id when it is non-empty, otherwise a fixed fallback.
     * openTertiaryPage uses the result as its URL base.
     */
    public String resolveDeviceId() {
        if (!TextUtils.isEmpty(ConfigStore.getConfig().getDeviceId())) {
            return ConfigStore.getConfig().getDeviceId();
        }
        return StringDecoder2.decode(new byte[]{}, 241);
    }

    public void openSecondaryPage(Activity activity, int chapterId) {
        // 跳转二级WebView页面，拼接URL参数
        String webUrl =
                resolveSecondaryLink() + StringDecoder1.decode(new byte[]{}, 233) + chapterId + StringDecoder1.decode(new byte[]{}, 56) +
                        DeviceHelper.getAppLabel() + StringDecoder1.decode(new byte[]{}, 100) + DeviceHelper.getChannelId();
        ActivityRouter.instance().openWebView(activity, webUrl, StringDecoder1.decode(new byte[]{}, 168), "");
    }

    /**
     * Each key is applied only when present, so absent keys keep their earlier values. A JSON or
     * number error stops at the failing key: fields read before it stay updated and later ones are
     * left untouched.
     */
    public final void parseConfig(String jsonConfig) {
        DebugLog.logMessage(StringDecoder1.decode(new byte[]{}, 54), StringDecoder2.decode(new byte[]{}, 40) + jsonConfig);

        if (TextUtils.isEmpty(jsonConfig)) {
            return;
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonConfig);
            if (jsonObj.has(StringDecoder2.decode(new byte[]{}, 15))) {
                primaryLink = jsonObj.getString(StringDecoder1.decode(new byte[]{}, 222));
            }
            if (jsonObj.has(StringDecoder2.decode(new byte[]{}, 149))) {
                secondaryLink = jsonObj.getString(StringDecoder1.decode(new byte[]{}, 151));
            }
            if (jsonObj.has(StringDecoder1.decode(new byte[]{}, 80))) {
                // The version arrives as a string, and a non-numeric value throws
                // NumberFormatException, which the catch below handles.
                configVersion = Integer.parseInt(jsonObj.getString(StringDecoder1.decode(new byte[]{}, 124)));
            }
            if (jsonObj.has(StringDecoder1.decode(new byte[]{}, 165))) {
                extraValue = jsonObj.getString(StringDecoder2.decode(new byte[]{}, 75));
            }
            if (jsonObj.has(StringDecoder2.decode(new byte[]{}, 160))) {
                pageType = jsonObj.getInt(StringDecoder2.decode(new byte[]{}, 90));
            }

            if (jsonObj.has(StringDecoder1.decode(new byte[]{}, 206))) {
                jsonObj.getInt(StringDecoder1.decode(new byte[]{}, 91));
            }
            // This reset makes a config without the key give 0 rather than -1, which also keeps
            // getLoadType from falling back to ConfigStore.
            loadType = 0;
            label = "";
            if (jsonObj.has(StringDecoder1.decode(new byte[]{}, 128))) {
                loadType = jsonObj.getInt(StringDecoder1.decode(new byte[]{}, 18));
            }
            if (jsonObj.has(StringDecoder1.decode(new byte[]{}, 137))) {
                label = jsonObj.getString(StringDecoder2.decode(new byte[]{}, 234));
            }

        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-empty ConfigStore primary link wins; otherwise the parsed primaryLink is returned.
     */
    public String resolveTitle() {
        if (!TextUtils.isEmpty(ConfigStore.getConfig().getPrimaryLink())) {
            return ConfigStore.getConfig().getPrimaryLink();
        }
        return primaryLink;
    }

    public String resolveSecondaryLink() {
        if (!TextUtils.isEmpty(ConfigStore.getConfig().getSecondaryLink())) {
            return ConfigStore.getConfig().getSecondaryLink();
        }
        return secondaryLink;
    }

    public int getConfigVersion() {
        return configVersion;
    }

    public String getExtraValue() {
        return extraValue;
    }

    public int getPageType() {
        return pageType;
    }

    /**
     * When a version is already known, the callback fires at once, and the fetched result then
     * skips it because isFirst is false. When the version is unknown, only the fetched result
     * triggers the callback. So each call invokes the callback at most once.
     */
    public void fetchConfig(ConfigCallback callback) {
        if (configVersion != -1 && callback != null) {
            callback.onResult(configVersion);
        }

        if (!configLoaded) {
            String encData = UrlJoiner.decryptBase64(StringDecoder1.decode(new byte[]{}, 95), StringDecoder1.decode(new byte[]{}, 86));

            // 截取加密结果中两个标记之间的片段
            int idx1 = encData.indexOf(StringDecoder2.decode(new byte[]{}, 109)) + 2;
            int idx2 = encData.indexOf(StringDecoder2.decode(new byte[]{}, 142)) - 1;

            String sessionKey = encData.substring(idx1, idx2);

            // The request text is the full decrypted string followed by the library device id,
            // channel id, package signature, ConfigStore app key and the extracted slice, each
            // behind its own separator.
            String paramStr = encData
                    + StringDecoder2.decode(new byte[]{}, 136) + DeviceHelper.getLibraryDeviceId()
                    + StringDecoder2.decode(new byte[]{}, 19) + DeviceHelper.getChannelId()
                    + StringDecoder2.decode(new byte[]{}, 168) + DeviceHelper.getPackageSignature()
                    + StringDecoder1.decode(new byte[]{}, 58) + ConfigStore.getConfig().getAppKey()
                    + StringDecoder2.decode(new byte[]{}, 111) + sessionKey;

            StatsReporter.fetchWithCallback(paramStr, new StatsReporter.Callback() {
                @Override
                public void onResult(String result) {
                    // The old version is read before saving so that isFirst reflects the state
                    // before this result arrived.
                    int oldVersion = readConfigVersion(RemoteConfig.this);
                    boolean isFirst = oldVersion == -1;

                    saveValue(RemoteConfig.this, result);

                    if (callback != null && isFirst) {
                        callback.onResult(readConfigVersion(RemoteConfig.this));
                    }
                }
            });
        }
    }

    public final void loadFromCache() {
        if (!configLoaded && !requestStarted) {
            requestStarted = true;
            // The empty default makes parseConfig return at once when nothing is cached.
            String cached = KvStore.getString(StringDecoder2.decode(new byte[]{}, 67), "");
            parseConfig(cached);
        }
    }


    public String getLabel() {
        return label;
    }

    public boolean isConfigLoaded() {
        return configLoaded;
    }

    /**
     * Computed lazily and kept: the ConfigStore value parsed as an int, or 2 when that value is
     * empty. For example, with no cached config and no ConfigStore value the result is 2.
     */
    public int getLoadType() {
        if (loadType == -1) {
            loadType = !TextUtils.isEmpty(ConfigStore.getConfig().getConfigValue(StringDecoder1.decode(new byte[]{}, 69)))
                    ? Integer.parseInt(ConfigStore.getConfig().getConfigValue(StringDecoder1.decode(new byte[]{}, 126)))
                    : 2;
        }
        return loadType;
    }

}
