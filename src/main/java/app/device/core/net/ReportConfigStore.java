/*
 * Holds app-wide reporting state in one lazily created instance: two strings filled from a remote
 * request, a server configuration map and a pending parameter map, with each map copied to KvStore
 * as a JSON string. The update methods change a map and then call the matching save method, and
 * the load methods read the stored JSON back into the maps, so a load has to run before the maps
 * are read after a restart. The other helpers read settings with defaults, build timing
 * parameters, gzip data, check connectivity, and turn an event id plus its parameters into
 * ReportManager.trackEvent calls.
 */
package app.device.core.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.umeng.commonsdk.UMConfigure;

import app.ui.sizing.Logger;
import app.device.info.KvStore;
import app.device.info.TimeSync;
import app.device.info.UrlJoiner;
import app.ads.bridge.StatsReporter;
import app.device.core.state.TimeHolder;
import app.report.ReportManager;
import app.strings.StringConstants;
import http.client.HttpClient;
import http.client.HttpClientManager;
import http.client.HttpResponse;
import app.text.codec.cipher.decode.StringDecoder;
import app.text.codec.cipher.decode.StringDecoder2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public class ReportConfigStore {

    /**
     * Created by the first call to getInstance; being public, it can also be assigned directly.
     */
    public static ReportConfigStore instance;

    /**
     * In this class it is written only by the fetchRemoteConfig callback, and it stays empty until
     * a response parses.
     */
    public String appKey = "";

    public String serverUrl = "";

    /**
     * Filled by loadServerConfig and updateServerConfig, which only add or overwrite keys and
     * never clear the map, so a key missing from a later server payload keeps its last value.
     */
    public HashMap<String, Object> serverConfig = new HashMap<>();
    /**
     * Replaced as a whole by updatePendingParams, but merged into by loadPendingParams.
     */
    public HashMap<String, Object> pendingParams = new HashMap<>();

    public static ReportConfigStore getInstance() {
        if (instance == null) {
            instance = new ReportConfigStore();
        }
        return instance;
    }

    /**
     * Inflates gzip data by reading at most 1024 bytes per call until read returns -1, so 3000
     * inflated bytes take at least three reads. It returns the collected bytes, or null if a
     * failure (such as input that is not gzip) happens before toByteArray runs.
     */
    public static byte[] decompress(byte[] data) {
        byte[] bytes = null;
        ByteArrayInputStream bais = null;
        GZIPInputStream gis = null;
        ByteArrayOutputStream baos = null;
        try {
            bais = new ByteArrayInputStream(data);
            gis = new GZIPInputStream(bais);
            byte[] buf = new byte[1024];
            int num = -1;
            baos = new ByteArrayOutputStream();
            while ((num = gis.read(buf, 0, buf.length)) != -1) {
                baos.write(buf, 0, num);
            }
            bytes = baos.toByteArray();
            baos.flush();
        } catch (Throwable e) {
            try {
                e.printStackTrace();
                Logger.error(StringDecoder2.decode(new byte[]{}, 209), StringDecoder.decode(new byte[]{}, 2) + e);
            } catch (Throwable logError) {
                // 日志输出失败时也要关闭流
                try {
                    if (baos != null)
                        baos.close();
                    if (gis != null)
                        gis.close();
                    if (bais != null)
                        bais.close();
                } catch (Throwable closeError) {
                    closeError.printStackTrace();
                    Logger.error(StringDecoder2.decode(new byte[]{}, 230), StringDecoder.decode(new byte[]{}, 135) + closeError);
                }
                // If logging itself fails, the streams are closed first and then the logging error
                // is thrown to the caller.
                throw logError;
            }
            try {
                if (baos != null)
                    baos.close();
                if (gis != null)
                    gis.close();
                if (bais != null)
                    bais.close();
            } catch (Throwable closeError) {
                closeError.printStackTrace();
                Logger.error(StringDecoder.decode(new byte[]{}, 54), StringDecoder2.decode(new byte[]{}, 191) + closeError);
            }
            return bytes;
        }
        // On success all three streams exist, so they are closed without null checks.
        try {
            baos.close();
            gis.close();
            bais.close();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.error(StringDecoder2.decode(new byte[]{}, 82), StringDecoder2.decode(new byte[]{}, 156) + e);
        }
        return bytes;
    }

    /**
     * Stored int, or 1 when nothing is stored.
     */
    public int getModeSetting() {
        return KvStore.getInt(StringDecoder.decode(new byte[]{}, 11), 1);
    }

    /**
     * Stored int, or 60 when nothing is stored.
     */
    public int getIntervalSetting() {
        return KvStore.getInt(StringDecoder.decode(new byte[]{}, 21), 60);
    }

    public String getSavedString() {
        return KvStore.getString(StringDecoder2.decode(new byte[]{}, 67), "");
    }

    /**
     * Stored int, or 30 when nothing is stored.
     */
    public int getDelaySetting() {
        return KvStore.getInt(StringDecoder2.decode(new byte[]{}, 93), 30);
    }

    /**
     * Read-add-write of a KvStore counter. A missing key counts as 0, so a stored 5 plus amount 3
     * stores and returns 8, and a negative amount lowers it. The lock only orders calls made
     * through this instance, not direct KvStore writes.
     */
    public synchronized int addCount(String key, int amount) {
        amount = KvStore.getInt(key, 0) + amount;
        KvStore.putInt(key, amount);
        return amount;
    }

    public void saveInt(String key, int value) {
        KvStore.putInt(key, value);
    }


    /**
     * Returns the cached id. When the cache is empty it asks UMConfigure.getUmengZID, stores a
     * non-empty answer, and returns "" if the answer is empty; after an exception it returns
     * whatever zid held at that point.
     */
    public String getUmengZid(Context context) {
        String zid = KvStore.getString(StringDecoder2.decode(new byte[]{}, 121), "");
        try {
            if (TextUtils.isEmpty(zid)) {
                zid = UMConfigure.getUmengZID(context);
                if (TextUtils.isEmpty(zid)) {
                    return "";
                }
                KvStore.putString(StringDecoder.decode(new byte[]{}, 132), zid);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return zid;
    }


    /**
     * An empty stored value falls back to StringConstants.decodedString.
     */
    public String getServerAppKey() {
        String appKeyServer = KvStore.getString(StringDecoder.decode(new byte[]{}, 240), "");
        return TextUtils.isEmpty(appKeyServer) ? StringConstants.decodedString : appKeyServer;
    }

    public String getLocalAppKey() {
        String appKeyLocal = KvStore.getString(StringDecoder.decode(new byte[]{}, 227), "");
        // An empty stored value falls back to UrlJoiner.decryptBase64 of two constants.
        return TextUtils.isEmpty(appKeyLocal) ? UrlJoiner.decryptBase64(StringDecoder.decode(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 173)) : appKeyLocal;
    }


    /**
     * Sends an asynchronous request through HttpClientManager and returns at once, so appKey and
     * serverUrl can still be empty when read right after this call.
     */
    public void fetchRemoteConfig() {
        StringDecoder2.decode(new byte[]{}, 73);
        HttpClient.Callback cb = new HttpClient.Callback() {
            @Override
            public void onResponse(HttpResponse response) {
                // The text from getEncoding is the part parsed as JSON; an empty value is only
                // logged, and both fields are left as they were.
                if (!TextUtils.isEmpty(response.getEncoding())) {
                    try {
                        JSONObject dataObject = new JSONObject(response.getEncoding());
                        // getJSONObject throws when the nested object is absent, so neither field
                        // changes in that case, while optString yields "" for a missing key.
                        JSONObject o = dataObject.getJSONObject(StringDecoder.decode(new byte[]{}, 169));
                        appKey = o.optString(StringDecoder2.decode(new byte[]{}, 154));
                        serverUrl = dataObject.optString(StringDecoder2.decode(new byte[]{}, 35));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.error(StringDecoder.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 108) + e.getMessage());
                    }
                } else {
                    Logger.debug(StringDecoder.decode(new byte[]{}, 252), StringDecoder2.decode(new byte[]{}, 133));

                }
            }
        };
        HttpClientManager.getInstance().enqueue(StringDecoder2.decode(new byte[]{}, 34), null, cb, StringDecoder2.decode(new byte[]{}, 204));
    }

    /**
     * 保存 pendingParams 到本地
     */
    public void savePendingParams() {
        // Empty maps are not written, so emptying the map in memory leaves the last stored copy in
        // place; otherwise the stored value is overwritten with the whole map.
        if (pendingParams != null && pendingParams.size() > 0) {
            JSONObject json = new JSONObject(pendingParams);
            KvStore.putString(StringDecoder2.decode(new byte[]{}, 90), json.toString());
        }
    }

    /**
     * 从本地读取 pendingParams
     */
    public void loadPendingParams() {
        // Merges stored entries into the map, overwriting equal keys and keeping the others. If
        // parsing fails, the entries already copied stay and the error is only logged.
        try {
            String jsonMsg = KvStore.getString(StringDecoder.decode(new byte[]{}, 28), "");
            if (!TextUtils.isEmpty(jsonMsg)) {
                Logger.debug(StringDecoder2.decode(new byte[]{}, 146), StringDecoder.decode(new byte[]{}, 122) + jsonMsg);
                JSONObject json = new JSONObject(jsonMsg);
                Iterator<String> iterator = json.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // org.json returns JSONObject or JSONArray for nested values, so a nested Map
                    // saved earlier comes back as JSONObject, not as a Map.
                    Object value = json.get(key);
                    pendingParams.put(key, value);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.debug(StringDecoder2.decode(new byte[]{}, 227), StringDecoder2.decode(new byte[]{}, 2) + e);
        }
    }


    /**
     * 保存服务端配置
     */
    public void saveServerConfig() {
        // Same rule as savePendingParams: an empty map skips the write and keeps the old stored
        // copy.
        if (serverConfig != null && serverConfig.size() > 0) {
            JSONObject json = new JSONObject(serverConfig);
            KvStore.putString(StringDecoder.decode(new byte[]{}, 121), json.toString());
        }
    }

    /**
     * 读取服务端配置
     */
    public void loadServerConfig() {
        // Merges stored JSON into serverConfig without clearing it, and a parse error only logs.
        try {
            String jsonMsg = KvStore.getString(StringDecoder.decode(new byte[]{}, 150), "");
            if (!TextUtils.isEmpty(jsonMsg)) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 54), StringDecoder.decode(new byte[]{}, 108) + jsonMsg);
                JSONObject json = new JSONObject(jsonMsg);
                Iterator<String> iterator = json.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object value = json.get(key);
                    serverConfig.put(key, value);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.debug(StringDecoder.decode(new byte[]{}, 139), StringDecoder2.decode(new byte[]{}, 114) + e);
        }
    }

    /**
     * Returns false when there is no ConnectivityManager or no available active network. If the
     * check throws, it falls through to true, so a failed check counts as connected.
     */
    public boolean isNetworkAvailable(Context context) {


        try {
            ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(StringDecoder2.decode(new byte[]{}, 47));
            if (manager == null) {
                return false;
            }
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                return true;
            }
            return false;
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.error(StringDecoder2.decode(new byte[]{}, 96), StringDecoder2.decode(new byte[]{}, 128) + e);
        }
        return true;
    }

    /**
     * Builds timing fields: the milliseconds since ReportManager.lastTime by TimeSync's clock,
     * clamped to 0 when negative, and an elapsed-seconds value that is capped at 40. A gap above
     * Integer.MAX_VALUE milliseconds (about 24.8 days) wraps when cast to int.
     */
    public HashMap<String, Object> buildTimeParams(String s, int lt) {
        HashMap<String, Object> map = new HashMap<>();
        int dvt = (int) (TimeSync.getInstance().getCurrentDate().getTime() - ReportManager.getInstance().lastTime);
        if (dvt < 0) {
            dvt = 0;
        }
        map.put(StringDecoder2.decode(new byte[]{}, 33), dvt);

        // An lt of 0 means compute it: whole seconds since StatsReporter.getStartTime, where the
        // integer division turns 12,500 ms into 12.
        if (lt == 0) {
            lt = (int) ((TimeSync.getInstance().getCurrentDate().getTime() - StatsReporter.getStartTime()) / 1000);
        }
        // For example, 95 seconds takes this branch: two fields are set to 40 and a third string
        // field is added, while 40 or less stores lt itself under two other keys.
        if (lt > 40) {
            map.put(StringDecoder.decode(new byte[]{}, 128), 40);
            map.put(StringDecoder.decode(new byte[]{}, 118), 40);
            map.put(StringDecoder2.decode(new byte[]{}, 109), StringDecoder.decode(new byte[]{}, 224));
        } else {
            map.put(StringDecoder.decode(new byte[]{}, 90), lt);
            map.put(StringDecoder.decode(new byte[]{}, 208), lt);
        }

        return map;
    }

    /**
     * 压缩String字符串 采用gzip算法
     *
     * @param str
     * @return 压缩后的数据，失败时为 null
     */
    public byte[] compress(String str) {
        byte[] result = null;
        ByteArrayOutputStream os = new ByteArrayOutputStream(str.getBytes().length);
        try {
            GZIPOutputStream gos = new GZIPOutputStream(os);
            gos.write(str.getBytes());
            // Closing the gzip stream writes its trailer, so it must come before toByteArray, or
            // the result would be truncated.
            gos.close();
            result = os.toByteArray();
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 解析服务端配置并保存
     *
     * @param str
     */
    public void updateServerConfig(String str) {
        // Merges each key of the JSON string into serverConfig and then saves. If parsing fails
        // partway, the keys merged so far stay in memory, but the save is skipped.
        Logger.debug(StringDecoder2.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 24) + str);
        try {
            if (!TextUtils.isEmpty(str)) {
                JSONObject json = new JSONObject(str);
                Iterator<String> iterator = json.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object value = json.get(key);
                    serverConfig.put(key, value);
                    Logger.debug(StringDecoder2.decode(new byte[]{}, 104), StringDecoder2.decode(new byte[]{}, 141) + key + StringDecoder.decode(new byte[]{}, 202) + value);
                }
            }
            // Runs even when str is empty; saveServerConfig then writes only if the map is
            // non-empty.
            saveServerConfig();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.debug(StringDecoder2.decode(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 45) + e);
        }
    }

    /**
     * Replaces pendingParams with filter and saves it. A null or empty filter leaves both the map
     * and the stored copy unchanged.
     */
    public void updatePendingParams(Map<String, Object> filter) {
        try {
            if (null != filter && filter.size() > 0) {
                String params = filter + "";
                Logger.debug(StringDecoder.decode(new byte[]{}, 223), StringDecoder2.decode(new byte[]{}, 77) + params);
                if (pendingParams != null) {
                    pendingParams.clear();
                    pendingParams.putAll(filter);
                    savePendingParams();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.debug(StringDecoder.decode(new byte[]{}, 63), StringDecoder.decode(new byte[]{}, 99) + e);
        }
    }

    /**
     * 按事件类型拼接事件名后上报
     *
     * @param eventId
     * @param params
     */
    public void reportEvent(String eventId, HashMap<String, String> params) {
        // Maps a known eventId to a type string, copies params into a typed map, and sends one or
        // two trackEvent calls. Both eventId and params must be non-null, because hashCode and
        // keySet are called on them.
        String type = "";
        // Branches on hashCode and then confirms with equals, because different strings can share
        // a hash; an id matching no case leaves type empty.
        switch (eventId.hashCode()) {
            case -1434360120:
                if (eventId.equals(StringDecoder2.decode(new byte[]{}, 36))) {
                    type = StringDecoder2.decode(new byte[]{}, 49);
                }
                break;
            case -1274241265:
                if (eventId.equals(StringDecoder.decode(new byte[]{}, 213))) {
                    type = StringDecoder.decode(new byte[]{}, 61);
                }
                break;
            case 207125154:
                if (eventId.equals(StringDecoder2.decode(new byte[]{}, 17))) {
                    type = StringDecoder2.decode(new byte[]{}, 98);
                }
                break;
            case 264576131:
                if (eventId.equals(StringDecoder.decode(new byte[]{}, 29))) {
                    type = StringDecoder.decode(new byte[]{}, 193);
                }
                break;
            case 270055497:
                if (eventId.equals(StringDecoder2.decode(new byte[]{}, 131))) {
                    type = StringDecoder2.decode(new byte[]{}, 113);
                }
                break;
            case 1818829815:
                if (eventId.equals(StringDecoder.decode(new byte[]{}, 33))) {
                    type = StringDecoder2.decode(new byte[]{}, 10);
                }
                break;
        }
        // Copies every entry except one skipped key. Values under keys that contain a given
        // substring become Integer when parseable, so "12" becomes 12, while "1.5" stays a String
        // because Integer.valueOf throws.
        HashMap<String, Object> json = new HashMap<String, Object>();
        for (String key : params.keySet()) {
            if (StringDecoder.decode(new byte[]{}, 27).equals(key)) {
                continue;
            }
            String value = params.get(key);
            if (key.contains(StringDecoder.decode(new byte[]{}, 184)) && !TextUtils.isEmpty(value)) {
                try {
                    json.put(key, Integer.valueOf(value));
                } catch (Exception e) {
                    json.put(key, value);
                }
            } else {
                json.put(key, value);
            }
        }

        // With a type, three specific ids first send an extra event named from a prefix, a
        // parameter and the type. Every typed id then sends a detail event joining a parameter, a
        // status and the type, and a missing parameter is concatenated as "null". Without a type,
        // eventId is sent unchanged.
        if (type.length() > 0) {
            if (eventId.equals(StringDecoder.decode(new byte[]{}, 136)) || eventId.equals(StringDecoder.decode(new byte[]{}, 92)) || eventId.equals(StringDecoder2.decode(new byte[]{}, 144))) {
                ReportManager.getInstance().trackEvent(StringDecoder2.decode(new byte[]{}, 187) + params.get(StringDecoder.decode(new byte[]{}, 65)) + StringDecoder2.decode(new byte[]{}, 246) + type, json);
            }
            String status = params.get(StringDecoder2.decode(new byte[]{}, 31));
            // A type containing the marker substring overrides the status taken from params.
            if (type.contains(StringDecoder2.decode(new byte[]{}, 195))) {
                status = StringDecoder2.decode(new byte[]{}, 221);
            }
            String detailId = StringDecoder2.decode(new byte[]{}, 247) + params.get(StringDecoder.decode(new byte[]{}, 18)) + StringDecoder.decode(new byte[]{}, 75) + status + StringDecoder.decode(new byte[]{}, 248) + type;
            ReportManager.getInstance().trackEvent(detailId, json);
        } else {
            ReportManager.getInstance().trackEvent(eventId, json);
        }
    }

    public boolean isSettingEnabled() {
        // Stored flag, or false when nothing is stored.
        return KvStore.getBoolean(StringDecoder.decode(new byte[]{}, 21), false);
    }

    public void recordTimestamp() {
        // Uses the device clock, not TimeSync, unlike buildTimeParams.
        TimeHolder.getInstance().timestamp = System.currentTimeMillis();
    }

}
