/*
 * Keeps the locally stored remote configuration current and provides the per-id upload delays read
 * from it. schedule hands a ConfigTask to TaskExecutor. refresh fetches only when isExpired finds
 * a connected network and a missing or stale config, while forceFetch skips that check.
 * requestConfig builds device and app parameters, posts them to the base URL from UrlManager and
 * passes the reply to parseConfig, which stores the results, version and a randomized next-update
 * time through AppUtil. getDelayMap parses the stored JSON into the static delayCache once and
 * serves it from then on, falling back to fixed defaults.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.network.HttpHelper;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.AppUtil;
import com.xiaomi.onetrack.util.ConfigUtil;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.UrlManager;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import stringguard.runtime.core.codec.impl.StringDecoder;
import stringguard.runtime.core.codec.impl.StringDecoder2;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置管理：定时拉取、过期判断、上传间隔缓存。
 */
public class ConfigManager {
    /**
     * Maps a config id to its upload delay. getDelayMap fills it lazily from the stored config,
     * and it is shared across threads, hence the concurrent map. Nothing in this class clears it.
     */
    private static ConcurrentHashMap<Integer, Integer> delayCache = new ConcurrentHashMap<>();
    /**
     * Two days in milliseconds (172,800,000). isExpired treats a next-update time further ahead
     * than this as invalid and refetches.
     */
    private static final long expireInterval = 24L * 60 * 60 * 1000 * 2;
    private static final String lastUpdateKey = StringDecoder2.decode(new byte[]{}, 232);
    public static final String configKey = StringDecoder2.decode(new byte[]{}, 142);
    private static final String versionKey = StringDecoder2.decode(new byte[]{}, 60);
    private static final String nextTimeKey = StringDecoder2.decode(new byte[]{}, 24);
    private static final String enabledKey = StringDecoder2.decode(new byte[]{}, 108);

    /**
     * 将配置任务提交到任务执行器。
     */
    public static void schedule() {
        ConfigTask runnable = new ConfigTask();
        TaskExecutor.execute(runnable);
    }

    /**
     * 执行配置拉取逻辑，先判断是否过期，过期则发起配置请求
     */
    public static void refresh() {
        if (isExpired()) {
            requestConfig();
        } else {
            Logger.log(StringDecoder.decode(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 94));
        }
    }

    /**
     * 获取上传间隔配置，无可用配置时返回默认值。
     */
    public static Map<Integer, Integer> getDelayMap() {
        try {
            // Once any entry is cached, the map is returned directly and the stored JSON is not
            // parsed on later calls.
            if (!delayCache.isEmpty()) return delayCache;
            String config = AppUtil.getConfigJson();
            if (!TextUtils.isEmpty(config)) {
                JSONObject configObj = new JSONObject(config);
                JSONArray arr = configObj.optJSONArray(StringDecoder2.decode(new byte[]{}, 103));
                // If the array key is absent, arr is null and this call throws. The catch below
                // logs it and the defaults apply.
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    int config_id = obj.optInt(StringDecoder.decode(new byte[]{}, 159));
                    int time_report = obj.optInt(StringDecoder.decode(new byte[]{}, 168));
                    // optInt yields 0 for absent keys, so entries with a missing, zero or negative
                    // id or delay are dropped.
                    if (config_id > 0 && time_report > 0) {
                        delayCache.put(config_id, time_report);
                    }
                }
            }
        } catch (Exception e) {
            Logger.log(StringDecoder2.decode(new byte[]{}, 81), StringDecoder2.decode(new byte[]{}, 153) + e.toString());
        }
        // The defaults are built fresh and never stored in delayCache, so the next call tries the
        // stored config again.
        if (delayCache.isEmpty()) {
            return defaultDelays();
        }
        return delayCache;
    }

    /**
     * 强制拉取配置
     */
    public static void forceFetch() {
        requestConfig();
    }

    /**
     * 判断是否需要联网拉取配置，无网络时不拉取。
     * 满足任一条件则需要联网重新拉取配置：
     * <br/>
     * 1、本地无缓存配置；
     * <br/>
     * 2、下次更新时间早于当前时间，或晚于当前时间超过2天（属于异常数据）。
     */
    private static boolean isExpired() {
        // Without a connection the config counts as fresh, so refresh only logs and never attempts
        // a request offline.
        if (!NetworkUtils.isNetworkConnected()) {
            Logger.warn(StringDecoder.decode(new byte[]{}, 112), StringDecoder2.decode(new byte[]{}, 8));
            return false;
        }
        String config = AppUtil.getConfigJson();
        if (TextUtils.isEmpty(config)) {
            return true;
        }
        long nextTime = AppUtil.getExpireTime();
        // Example: a next time already past forces a fetch, as does one three days ahead, which
        // exceeds expireInterval. A next time one day ahead keeps the current config.
        return nextTime < System.currentTimeMillis()
                || (nextTime - System.currentTimeMillis() > expireInterval);
    }

    /**
     * 请求配置
     */
    private static void requestConfig() {
        // Returns before collecting any parameters when ConfigUtil reports this feature as
        // disabled.
        if (ConfigUtil.isFeatureDisabled(StringDecoder2.decode(new byte[]{}, 6))) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        try {
            Context context = AppContext.getContext();
            params.put(StringDecoder.decode(new byte[]{}, 240), OaidManager.getInstance().getOaid(context));
            params.put(StringDecoder.decode(new byte[]{}, 90), ConfigUtil.getImei());
            params.put(StringDecoder.decode(new byte[]{}, 60), ConfigUtil.getAndroidId());
            params.put(StringDecoder.decode(new byte[]{}, 59), ConfigUtil.isMiui() ? StringDecoder.decode(new byte[]{}, 184) : StringDecoder.decode(new byte[]{}, 77));
            params.put(StringDecoder.decode(new byte[]{}, 180), StringDecoder.decode(new byte[]{}, 53));
            params.put(StringDecoder.decode(new byte[]{}, 98), AppContext.getPackageName());
            params.put(StringDecoder.decode(new byte[]{}, 31), ConfigUtil.getBrand());
            params.put(StringDecoder.decode(new byte[]{}, 121), DeviceUtil.getModel());
            params.put(StringDecoder.decode(new byte[]{}, 97), ConfigUtil.getRegion());
            params.put(StringDecoder.decode(new byte[]{}, 118), StringDecoder2.decode(new byte[]{}, 249));
            String configUrl = UrlManager.getInstance().getBaseUrl();
            // Only IOException from the request is caught here. Malformed JSON in the reply is
            // handled inside parseConfig.
            String config = HttpHelper.submit(configUrl, params, true);
            Logger.log(StringDecoder2.decode(new byte[]{}, 174), StringDecoder2.decode(new byte[]{}, 97) + configUrl + StringDecoder.decode(new byte[]{}, 178) + config);
            parseConfig(config);
        } catch (IOException e) {
            Logger.log(StringDecoder.decode(new byte[]{}, 11), StringDecoder2.decode(new byte[]{}, 164) + e.toString());
        }
    }

    /**
     * 无可用配置时，使用默认上传时间配置。
     */
    private static HashMap<Integer, Integer> defaultDelays() {
        // Fallback delays in milliseconds: id 1 waits 1 second, id 2 waits 15 seconds and id 3
        // waits 15 minutes.
        HashMap<Integer, Integer> delays = new HashMap<>();
        delays.put(1, 1000);
        delays.put(2, 15 * 1000);
        delays.put(3, 15 * 60 * 1000);
        return delays;
    }

    /**
     * 解析返回数据，保存配置及版本，并设置下次更新时间
     */
    private static void parseConfig(String config) {
        if (TextUtils.isEmpty(config)) {
            return;
        }
        try {
            JSONObject configObj = new JSONObject(config);
            int code = configObj.optInt(StringDecoder2.decode(new byte[]{}, 153));
            // Only a zero response code saves anything. Any other code leaves the stored config
            // and expiry unchanged, so the next refresh checks again.
            if (code == 0) {
                String version = configObj.optString(StringDecoder2.decode(new byte[]{}, 59));
                JSONObject results = configObj.optJSONObject(StringDecoder2.decode(new byte[]{}, 168));
                // The settings block is applied to UrlManager before the results are saved. The
                // version is saved only together with results.
                if (results != null) {
                    JSONObject settings = results.optJSONObject(StringDecoder2.decode(new byte[]{}, 216));
                    if (settings != null) {
                        UrlManager.getInstance().applyConfig(settings);
                    }
                    AppUtil.saveConfigJson(results.toString());
                    AppUtil.saveConfigVersion(version);
                }
                // The next update falls 24 hours plus 0 to 86,399,999 ms ahead, so always under 48
                // hours and inside the two-day bound isExpired checks. It is set even when results
                // is null.
                long interval = 24L * 60 * 60 * 1000 + new Random().nextInt(24 * 60 * 60 * 1000);
                long nextTime = System.currentTimeMillis() + interval;
                AppUtil.setExpireTime(nextTime);
            }
        } catch (JSONException e) {
            Logger.log(StringDecoder2.decode(new byte[]{}, 85), StringDecoder.decode(new byte[]{}, 137) + e.toString());
        }
    }
}
