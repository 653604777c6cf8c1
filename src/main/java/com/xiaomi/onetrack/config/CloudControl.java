/*
 * Fetches remote settings for named configs over HTTP and records each returned entry through
 * ConfigManager2, with an expiry one to two days ahead. Requests enter through requestIfStale,
 * upload or queued tasks and all reach requestCloudControl, which sends device details and a JSON
 * list of name/version pairs as header values, then passes the body to parseResponse. A static
 * AtomicBoolean lets only one request run at a time, and retryAfterMap keeps answered names from
 * being fetched again for thirty minutes. Each returned item is routed by comparing its cloud
 * count with the local code and then by its type field.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.network.HttpHelper;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.ConfigUtil;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.UrlManager;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import protect.runtime.strings.decode.impl.StringDecoder;
import protect.runtime.strings.decode.impl.StringDecoder2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudControl {
    /**
     * 48 hours. isConfigStale treats a stored expiry more than this far ahead as stale, because
     * the expiries written by this class are never more than two days away.
     */
    private static final long TWO_DAYS_MILLIS = 172800000L;
    /**
     * Values of the item type field: 0 and 1 store the whole object through storeItem, 2 merges
     * sub-items through storeSingleItem, and any other value is only logged.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_FULL = 1;
    private static final int TYPE_CUSTOM = 2;
    /**
     * Default and cap for parsePercent; saveItems also writes 100 as the startTime of placeholder
     * records.
     */
    private static final int MAX_PERCENT = 100;
    /**
     * 30 minutes: how long a name stays blocked after a successful response, and the largest retry
     * delay isExpired still accepts as plausible.
     */
    private static final long THIRTY_MINUTES_MILLIS = 1800000L;

    /**
     * A local code above this value means a config is already held locally, which handleItem uses
     * to decide whether to skip the update.
     */
    private static final int DEFAULT_VALUE = 0;
    /**
     * Set while a request is in flight; requestCloudControl clears it in finally so that a failure
     * cannot block later requests.
     */
    private static AtomicBoolean sending = new AtomicBoolean(false);
    /**
     * Maps a config name to the time before which it should not be requested again.
     */
    private static ConcurrentHashMap<String, Long> retryAfterMap = new ConcurrentHashMap<>();
    /**
     * Created at class load on the main looper, so handleMessage runs on the main thread and
     * passes the real work to TaskExecutor.
     */
    private static ControlHandler handler = new ControlHandler(Looper.getMainLooper());
    /**
     * Returned as is by getCacheMap, so every caller shares and can change this same instance.
     */
    private static ConcurrentHashMap<String, Boolean> cacheMap = new ConcurrentHashMap<>();

    private static final String KEY_162 = StringDecoder.decode(new byte[]{}, 162);
    public static final String KEY_91 = StringDecoder2.decode(new byte[]{}, 91);
    public static final String KEY_89 = StringDecoder.decode(new byte[]{}, 89);
    public static final String KEY_47 = StringDecoder.decode(new byte[]{}, 47);
    public static final String KEY_216 = StringDecoder2.decode(new byte[]{}, 216);
    public static final String KEY_7 = StringDecoder2.decode(new byte[]{}, 7);
    public static final String KEY_35 = StringDecoder.decode(new byte[]{}, 35);
    public static final String KEY_17 = StringDecoder2.decode(new byte[]{}, 17);
    private static final String KEY_21 = StringDecoder.decode(new byte[]{}, 21);
    private static final String KEY_152 = StringDecoder.decode(new byte[]{}, 152);
    private static final String KEY_144 = StringDecoder2.decode(new byte[]{}, 144);
    public static final String KEY_218 = StringDecoder2.decode(new byte[]{}, 218);
    private static final String KEY_58 = StringDecoder2.decode(new byte[]{}, 58);
    private static final String KEY_105 = StringDecoder2.decode(new byte[]{}, 105);
    private static final String KEY_246 = StringDecoder2.decode(new byte[]{}, 246);
    private static final String KEY_185 = StringDecoder2.decode(new byte[]{}, 185);

    public static ConcurrentHashMap<String, Boolean> getCacheMap() {
        return cacheMap;
    }

    public static ControlHandler getHandler() {
        return handler;
    }

    /**
     * True when the name has no retry time, when that time has passed, or when it lies more than
     * thirty minutes ahead.
     */
    public static boolean shouldFetch(String key) {
        boolean canSend = isExpired(key);
        return canSend;
    }

    /**
     * Offline always gives false, so no request is attempted. A missing record gives true.
     * Otherwise the record is stale once its endTime has passed or lies more than 48 h ahead; for
     * example, endTime = now + 50 h gives 50 h > 48 h, which counts as stale.
     */
    private static boolean isConfigStale(String key) {
        if (!NetworkUtils.isNetworkConnected()) {
            Logger.debug((StringDecoder.decode(new byte[]{}, 221)), (StringDecoder2.decode(new byte[]{}, 52)));
            return false;
        }
        StoredRecord config = ConfigManager2.getInstance().getConfig(key);
        if (config == null) {
            return true;
        }
        long endTime = config.endTime;
        return (endTime < System.currentTimeMillis()) || ((endTime - System.currentTimeMillis()) > TWO_DAYS_MILLIS);
    }

    private static boolean isExpired(String key) {
        // A key may be requested again once its retry time has passed or lies implausibly far ahead
        Long value = retryAfterMap.get(key);
        // Example: a stored value of now + 10 min is still blocked; now − 1 min or now + 45 min is
        // allowed again.
        return value == null || value - System.currentTimeMillis() < 0 || value - System.currentTimeMillis() > THIRTY_MINUTES_MILLIS;
    }

    /**
     * The raw list is used as List<String> further down, so its elements are expected to be config
     * names.
     */
    public static void upload(List cacheList) {
        requestCloudControl(cacheList);
    }

    /**
     * Sends a one-name request only when isConfigStale agrees; otherwise it only logs.
     */
    public static void requestIfStale(String configName) {
        if (isConfigStale(configName)) {
            ArrayList<String> nameList = new ArrayList<>();
            nameList.add(configName);
            requestCloudControl(nameList);
        } else {
            Logger.debug((StringDecoder.decode(new byte[]{}, 149)), (StringDecoder2.decode(new byte[]{}, 21)));
        }
    }


    /**
     * Builds one JSON object per name, holding the name and the version ConfigManager2 reports for
     * it. For ["a","b"] the result is a two-element array. If an exception occurs, the loop stops
     * and the elements already added are still returned.
     */
    private static String buildRequestJson(List<String> nameList) {
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < nameList.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                String configName = nameList.get(i);
                jsonObject.put((StringDecoder.decode(new byte[]{}, 28)), configName);
                jsonObject.put(StringDecoder2.decode(new byte[]{}, 218), ConfigManager2.getInstance().getConfigVersion(configName));
                jsonArray.put(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonArray.toString();
    }


    /**
     * Queues a RequestTask for the name on TaskExecutor instead of running on the calling thread.
     */
    public static void requestInBackground(String configName) {
        TaskExecutor.execute(new RequestTask(configName));
    }

    /**
     * An empty body does nothing. optInt returns 0 for a missing field, so a body without the
     * status field is treated the same as status 0. Retry times are set before items are applied,
     * so they stay set even when the nested object is absent and the resulting exception is caught
     * and logged below.
     */
    public static void parseResponse(String responseBody, List<String> requestNames) {
        if (TextUtils.isEmpty(responseBody)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(responseBody);
            if (json.optInt(StringDecoder2.decode(new byte[]{}, 168)) == 0) {
                markRequested(requestNames);
                applyItems(json.optJSONObject(StringDecoder2.decode(new byte[]{}, 128)).optJSONArray(StringDecoder2.decode(new byte[]{}, 44)), requestNames);
            }
        } catch (Exception e) {
            Logger.debug((StringDecoder2.decode(new byte[]{}, 175)), (StringDecoder.decode(new byte[]{}, 242) + e.toString()));
        }
    }

    /**
     * Each name is blocked until now + 30 min; a name listed twice is simply written twice with
     * the same kind of value.
     */
    private static void markRequested(List<String> requestNames) {
        if (requestNames == null || requestNames.size() == 0) {
            return;
        }
        for (int i = 0; i < requestNames.size(); i++) {
            String configName = requestNames.get(i);
            retryAfterMap.put(configName, System.currentTimeMillis() + THIRTY_MINUTES_MILLIS);
        }
    }

    /**
     * Returns early when the ConfigUtil flag is set. When another request is already in flight,
     * compareAndSet fails and this call returns without sending or queuing, so these names wait
     * for a later trigger. Otherwise it fills the header map, submits synchronously and parses the
     * reply while still holding the flag.
     */
    private static void requestCloudControl(List<String> requestNames) {
        Logger.debug((StringDecoder.decode(new byte[]{}, 67)), (StringDecoder2.decode(new byte[]{}, 22) + requestNames.toString()));

        if (ConfigUtil.checkFlag(StringDecoder2.decode(new byte[]{}, 77))) {
            return;
        }
        if (sending.compareAndSet(false, true)) {
            Map<String, String> headers = new HashMap<>();
            try {
                Context context = AppContext.getContext();
                headers.put(StringDecoder.decode(new byte[]{}, 163), OaidManager.getInstance().getOaid(context));
                headers.put(StringDecoder2.decode(new byte[]{}, 242), ConfigUtil.getBuildName());
                headers.put(StringDecoder2.decode(new byte[]{}, 63), ConfigUtil.getBuildNumber());
                headers.put(StringDecoder.decode(new byte[]{}, 139), ConfigUtil.isGlobalBuild() ? (StringDecoder2.decode(new byte[]{}, 195)) : (StringDecoder2.decode(new byte[]{}, 123)));
                headers.put(StringDecoder2.decode(new byte[]{}, 139), (StringDecoder2.decode(new byte[]{}, 112)));
                headers.put(StringDecoder.decode(new byte[]{}, 139), AppContext.getAppVersion());
                headers.put(StringDecoder.decode(new byte[]{}, 166), ConfigUtil.getLocale());
                headers.put(StringDecoder2.decode(new byte[]{}, 249), DeviceUtil.getDeviceModelSafe());
                headers.put(StringDecoder2.decode(new byte[]{}, 73), ConfigUtil.getSystemVersion());
                // The name/version array from buildRequestJson travels as one header value.
                headers.put(StringDecoder.decode(new byte[]{}, 159), buildRequestJson(requestNames));
                headers.put(StringDecoder2.decode(new byte[]{}, 201), AppContext.getAppPackage());
                headers.put((StringDecoder.decode(new byte[]{}, 133)), (StringDecoder.decode(new byte[]{}, 65)));
                headers.put(StringDecoder.decode(new byte[]{}, 48), (StringDecoder2.decode(new byte[]{}, 46)));

                String targetUrl = UrlManager.getInstance().getRequestUrl();
                Logger.debug((StringDecoder.decode(new byte[]{}, 103)), (StringDecoder.decode(new byte[]{}, 200) + targetUrl));
                // Returns the response body as a string; parseResponse ignores null or empty
                // results.
                String responseBody = HttpHelper.submit(targetUrl, headers, true);
                Logger.debug((StringDecoder.decode(new byte[]{}, 103)), (StringDecoder.decode(new byte[]{}, 197) + responseBody));

                parseResponse(responseBody, requestNames);
            } catch (Exception e) {
                Logger.error((StringDecoder.decode(new byte[]{}, 230)), (StringDecoder2.decode(new byte[]{}, 202)) + e.getMessage());
            } finally {
                sending.set(false);
            }
        }
    }


    /**
     * One randomTime, in [now + 24 h, now + 48 h) because nextInt(86400000) yields 0 to 86399999,
     * is shared by every record this response writes. Names that receive no item still get a
     * placeholder record, so they are not requested again until it expires.
     */
    private static void applyItems(JSONArray nameArray, List<String> requestNames) throws JSONException {
        Logger.debug((StringDecoder.decode(new byte[]{}, 218)), (StringDecoder.decode(new byte[]{}, 177)));
        // expires between one and two days from now
        long randomTime = System.currentTimeMillis() + 86400000L + new Random().nextInt(86400000);
        // With no items at all, every requested name becomes a placeholder.
        if (nameArray == null || nameArray.length() <= 0) {
            saveItems(requestNames, randomTime);
            return;
        }
        List<String> updateItems = new ArrayList<>();
        for (int i = 0; nameArray != null && i < nameArray.length(); i++) {
            JSONObject object = nameArray.optJSONObject(i);
            // Non-object entries and entries without a name become "" and are skipped, and they do
            // not count as answered in removeStaleItems.
            String name = object == null ? "" : object.optString(StringDecoder.decode(new byte[]{}, 34));
            Logger.debug((StringDecoder2.decode(new byte[]{}, 240)), (StringDecoder2.decode(new byte[]{}, 141) + name));
            if (!TextUtils.isEmpty(name)) {
                updateItems.add(name);
                handleItem(name, object, randomTime);
            }
        }
        removeStaleItems(requestNames, randomTime, updateItems);
    }

    /**
     * The local code decides the path. For example, local 3 with cloud 3 goes to
     * storeDisabledItem, while local 3 with cloud 4, or any cloud value with local 0, goes on to
     * the type switch.
     */
    private static void handleItem(String name, JSONObject object, long randomTime) throws JSONException {
        int cloudCount = object == null ? 0 : object.optInt(StringDecoder2.decode(new byte[]{}, 75));
        int localCount = ConfigManager2.getInstance().getConfigCode(name);
        Logger.debug((StringDecoder2.decode(new byte[]{}, 223)), (StringDecoder2.decode(new byte[]{}, 13) + localCount + StringDecoder2.decode(new byte[]{}, 70) + cloudCount));
        if ((localCount > DEFAULT_VALUE) && (cloudCount <= localCount)) {
            storeDisabledItem(object, randomTime);
            return;
        } else {
            int type = -1;
            if (object != null) {
                // A missing type field reads as 0 and is therefore handled as TYPE_NORMAL; only a
                // null object keeps −1.
                type = object.optInt(StringDecoder.decode(new byte[]{}, 163));
            }
            Logger.debug((StringDecoder.decode(new byte[]{}, 219)), (StringDecoder2.decode(new byte[]{}, 152) + type));
            if (type == TYPE_NORMAL || type == TYPE_FULL) {
                storeItem(object, randomTime, localCount);
            } else if (type == TYPE_CUSTOM) {
                storeSingleItem(object, randomTime);
            } else {
                Logger.debug((StringDecoder.decode(new byte[]{}, 157)), (StringDecoder2.decode(new byte[]{}, 148)));
            }
        }
    }

    /**
     * Saves one record only when the object has the required field. Its payload is the object with
     * its sub-item array merged into the stored one, and it is null if merging failed.
     */
    private static void storeSingleItem(JSONObject object, long randomTime) {
        ArrayList<StoredRecord> cache = new ArrayList<>();
        if (object == null || !object.has(StringDecoder.decode(new byte[]{}, 186))) {
            Logger.debug((StringDecoder2.decode(new byte[]{}, 40)), (StringDecoder2.decode(new byte[]{}, 65)));
        } else {
            StoredRecord configInfo = new StoredRecord();
            configInfo.value = object.optString(StringDecoder.decode(new byte[]{}, 161));
            configInfo.key = object.optString(StringDecoder2.decode(new byte[]{}, 225));
            configInfo.startTime = parsePercent(object);
            configInfo.endTime = randomTime;
            configInfo.payload = mergeSubItems(configInfo.key, object);
            cache.add(configInfo);
        }
        if (cache.isEmpty()) {
            Logger.debug((StringDecoder.decode(new byte[]{}, 200)), (StringDecoder.decode(new byte[]{}, 151)));
        } else {
            ConfigManager2.getInstance().saveConfigsAsync(cache);
        }
    }

    /**
     * The record carries only key and endTime; value, startTime and payload keep their
     * StoredRecord defaults.
     */
    private static void storeDisabledItem(JSONObject object, long randomTime) {
        ArrayList<StoredRecord> cache = new ArrayList<>();
        if (object != null) {
            StoredRecord configInfo = new StoredRecord();
            configInfo.key = object.optString(StringDecoder2.decode(new byte[]{}, 177));
            configInfo.endTime = randomTime;
            cache.add(configInfo);
        }
        if (cache.isEmpty()) {
            Logger.debug((StringDecoder.decode(new byte[]{}, 140)), (StringDecoder.decode(new byte[]{}, 9)));
        } else {
            ConfigManager2.getInstance().saveConfigsAsync(cache);
        }
    }

    /**
     * Stores the whole object as payload. When the object lacks the array field, the array from
     * the stored payload is copied into it first, so an update that omits the array keeps the
     * earlier one.
     */
    private static void storeItem(JSONObject object, long randomTime, int localCount) throws JSONException {
        ArrayList<StoredRecord> cache = new ArrayList<>();
        if (object != null) {
            StoredRecord configInfo = new StoredRecord();
            configInfo.value = object.optString(StringDecoder2.decode(new byte[]{}, 241));
            configInfo.key = object.optString(StringDecoder.decode(new byte[]{}, 137));
            configInfo.startTime = parsePercent(object);
            configInfo.endTime = randomTime;
            if (!object.has(StringDecoder.decode(new byte[]{}, 103))) {
                StoredRecord storedRecord = ConfigManager2.getInstance().getConfig(configInfo.key);
                if (storedRecord != null && storedRecord.payload != null && storedRecord.payload.optJSONArray(StringDecoder.decode(new byte[]{}, 61)) != null) {
                    JSONArray jsonArray = storedRecord.payload.optJSONArray(StringDecoder2.decode(new byte[]{}, 100));
                    // This changes the response object itself, which then becomes the stored
                    // payload.
                    object.put(StringDecoder.decode(new byte[]{}, 18), jsonArray);
                }
            }
            configInfo.payload = object;
            cache.add(configInfo);
        }
        if (cache.isEmpty()) {
            Logger.debug((StringDecoder2.decode(new byte[]{}, 163)), (StringDecoder2.decode(new byte[]{}, 68)));
        } else {
            ConfigManager2.getInstance().saveConfigsAsync(cache);
        }
    }

    /**
     * Example: a missing field or 150 or −5 gives 100, while 30 gives 30; the result is kept in
     * startTime.
     */
    private static int parsePercent(JSONObject object) {
        int percent = MAX_PERCENT;
        try {
            percent = object.optInt(StringDecoder.decode(new byte[]{}, 178), MAX_PERCENT);
            if (percent < 0 || percent > MAX_PERCENT) {
                percent = MAX_PERCENT;
            }
        } catch (Exception e) {
            Logger.debug((StringDecoder2.decode(new byte[]{}, 104)), (StringDecoder.decode(new byte[]{}, 220)) + e.getMessage());
        }
        return percent;
    }

    /**
     * Reads the stored record's sub-item array, merges the incoming array into it, writes the
     * result back into object and returns object, or null after any exception.
     */
    private static JSONObject mergeSubItems(String key, JSONObject object) {
        try {
            StoredRecord storedRecord = ConfigManager2.getInstance().getConfig(key);
            JSONArray preArray = null;
            if (storedRecord != null && storedRecord.payload != null) {
                preArray = storedRecord.payload.optJSONArray(StringDecoder.decode(new byte[]{}, 149));
            }
            JSONArray items = object.optJSONArray(StringDecoder.decode(new byte[]{}, 104));
            object.put(StringDecoder.decode(new byte[]{}, 103), mergeArrays(preArray, items));
        } catch (Exception e) {
            Logger.error((StringDecoder.decode(new byte[]{}, 210)), (StringDecoder2.decode(new byte[]{}, 249)) + e.toString());
            return null;
        }
        return object;
    }

    /**
     * Changes preArray in place and returns it. A new array is created only when something must be
     * appended to a null one, so two null inputs return null. Example: stored [a, b] with incoming
     * [b'] becomes [a, b'], since b is removed and b' is appended at the end.
     */
    private static JSONArray mergeArrays(JSONArray preArray, JSONArray items) {
        try {
            for (int i = 0; items != null && i < items.length(); ++i) {
                JSONObject object = items.optJSONObject(i);
                String configName = object.optString(StringDecoder.decode(new byte[]{}, 58));

                // an incoming item replaces the stored one with the same name
                for (int j = 0; preArray != null && j < preArray.length(); ++j) {
                    JSONObject item = preArray.optJSONObject(j);

                    if (TextUtils.equals(configName, item.optString(StringDecoder.decode(new byte[]{}, 243)))) {
                        // Only the first stored item with a matching name is removed.
                        preArray.remove(j);
                        break;
                    }
                }

                // && binds tighter than ||, so the item is kept when the first field is absent, or
                // when the second is present and the third differs from the given string. An item
                // that fails this test is not appended, so its stored namesake, already removed
                // above, is gone from the result.
                if (!object.has(StringDecoder2.decode(new byte[]{}, 109))
                        || object.has(StringDecoder2.decode(new byte[]{}, 113))
                        && !TextUtils.equals(object.optString(StringDecoder2.decode(new byte[]{}, 65)), StringDecoder2.decode(new byte[]{}, 58))) {
                    if (preArray == null) {
                        preArray = new JSONArray();
                    }

                    preArray.put(object);
                }
            }
        } catch (Exception e) {
            Logger.error((StringDecoder.decode(new byte[]{}, 151)), (StringDecoder.decode(new byte[]{}, 95)) + e.toString());
        }

        return preArray;
    }

    /**
     * Unequal sizes mean some requested names got no item. Those names are removed from
     * requestNames itself, and the rest are saved as placeholders. Example: requested [a, b, c]
     * with items for [a] saves b and c. Equal sizes save nothing.
     */
    private static void removeStaleItems(List<String> requestNames, long randomTime, List<String> controlledItems) {
        try {
            if (requestNames.size() != controlledItems.size()) {
                requestNames.removeAll(controlledItems);
                saveItems(requestNames, randomTime);
            }
        } catch (Exception e) {
            Logger.error((StringDecoder.decode(new byte[]{}, 36)), (StringDecoder.decode(new byte[]{}, 169)) + e.toString());
        }
    }

    /**
     * Writes key-only placeholders with startTime 100 and the shared expiry, which keeps
     * isConfigStale false for these names until they expire. An empty list is still passed to
     * saveConfigsAsync.
     */
    private static void saveItems(List<String> requestNames, long randomTime) {
        try {
            ArrayList<StoredRecord> cache = new ArrayList<>();
            for (int i = 0; i < requestNames.size(); ++i) {
                final StoredRecord configInfo = new StoredRecord();
                configInfo.key = requestNames.get(i);
                configInfo.startTime = 100L;
                configInfo.endTime = randomTime;
                cache.add(configInfo);
            }
            ConfigManager2.getInstance().saveConfigsAsync(cache);
        } catch (Exception e) {
            Logger.error((StringDecoder.decode(new byte[]{}, 81)), (StringDecoder.decode(new byte[]{}, 113)) + e.toString());
        }
    }

    /**
     * Queues a DelayedSendTask for the message on TaskExecutor.
     */
    public static void submitResponse(JSONObject msgObj) {
        TaskExecutor.execute(new DelayedSendTask(msgObj));
    }


    /**
     * The private constructor means the static instance above is the only one this class creates.
     */
    public static class ControlHandler extends Handler {

        private ControlHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Logger.debug((StringDecoder.decode(new byte[]{}, 183)), (StringDecoder.decode(new byte[]{}, 92)) + msg.what);
            if (msg.what == 0) {
                Object obj = msg.obj;
                if (obj != null) {
                    try {
                        String msgObj = (String) obj;
                        Logger.debug((StringDecoder.decode(new byte[]{}, 182)), (StringDecoder.decode(new byte[]{}, 13)) + msgObj);
                        TaskExecutor.execute(new HandlerTask(this, msgObj));
                    } catch (Exception e) {
                        Logger.error((StringDecoder2.decode(new byte[]{}, 50)), (StringDecoder2.decode(new byte[]{}, 112)) + e.getMessage());
                    }
                } else {
                    Logger.debug((StringDecoder2.decode(new byte[]{}, 154)), (StringDecoder.decode(new byte[]{}, 148)));
                }
            }
        }
    }
}
