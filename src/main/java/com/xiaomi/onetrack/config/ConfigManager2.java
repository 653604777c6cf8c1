/*
 * Caches configuration records in memory by config name, loading each one from a SQLite database
 * through tasks run on BackgroundWorker. Readers such as isEnabled, the typed getters and
 * getSampleRate go through getConfig or findConfigItem. These reload a record when it is missing
 * from configs or flagged true in pendingRefresh, and loadConfig blocks the caller for up to five
 * seconds while it waits. saveEntries upserts rows in one transaction and flags each written key
 * so the next read reloads it. Missing items, JSON type mismatches and load timeouts all fall back
 * to defaults instead of throwing.
 */
package com.xiaomi.onetrack.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.database2.BackgroundWorker;
import com.xiaomi.onetrack.util.Logger;

import stringguard.runtime.text.codec.core.StringDecoder;
import stringguard.runtime.text.codec.core.StringDecoder2;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 配置信息管理类
 */
public class ConfigManager2 {

    private static final String TAG = null;
    /**
     * Fallback rate used by clampSampleRate when the field is missing or falls outside 0..100.
     */
    private static final int DEFAULT_SAMPLE_RATE = 100;
    private DatabaseHelper dbHelper;
    /**
     * Cache of loaded records keyed by config name; loadConfig is the only place that puts
     * entries, and nothing here removes them.
     */
    private ConcurrentHashMap<String, StoredRecord> configs = new ConcurrentHashMap<>();
    /**
     * Staleness flags by config name: saveEntries sets true after writing a row, loadConfig sets
     * false after a successful reload, and a true flag forces the next getConfig or findConfigItem
     * to reload.
     */
    private ConcurrentHashMap<String, Boolean> pendingRefresh = new ConcurrentHashMap<>();

    /**
     * Private, so the only instance is the one built in SingletonHolder; the database helper is
     * bound to the context AppContext returns.
     */
    private ConfigManager2() {
        Context context = AppContext.getContext();
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * Static accessor; saveEntries obtains its writable database through this rather than the
     * field directly.
     */
    public static DatabaseHelper getDbHelper(ConfigManager2 manager) {
        return manager.dbHelper;
    }

    /**
     * Static entry point to the private saveEntries; the raw ArrayList is passed on unchecked as a
     * list of StoredRecord.
     */
    public static void persistEntries(ConfigManager2 manager, ArrayList list) {
        manager.saveEntries(list);
    }

    public static class SingletonHolder {

        /**
         * Built on first use of SingletonHolder; the JVM initializes a class once under a lock, so
         * concurrent first calls share one instance.
         */
        private static final ConfigManager2 INSTANCE = new ConfigManager2();

        private SingletonHolder() {
        }

        public static ConfigManager2 getInstance() {
            return INSTANCE;
        }

    }

    /**
     * 获取单例
     */
    public static ConfigManager2 getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * 异步保存配置信息
     *
     * @param configsToSave 待更新的配置项
     */
    public void saveConfigsAsync(ArrayList<StoredRecord> configsToSave) {
        // Returns immediately; nothing here waits for the background task, so reads right after
        // this call are not ordered with it.
        FlushTask task = new FlushTask(this, configsToSave);
        BackgroundWorker.post(task);
    }

    /**
     * 在后台线程执行任务并等待其完成
     *
     * @param name 配置名
     */
    public void refreshConfig(String name) {
        DeleteTask task = new DeleteTask(this, name);
        // The null result lets a Runnable task be waited on; get() below blocks until the
        // background thread has run it, with no timeout unlike loadConfig.
        FutureTask<Void> reader = new FutureTask<>(task, null);
        BackgroundWorker.post(reader);
        try {
            reader.get();
        } catch (Exception e) {
            // Failures inside the task and interruption of the wait are only printed; the caller
            // is never told.
            e.printStackTrace();
        }
    }


    /**
     * 判断配置中的某个item是否允许使用
     *
     * @param configName   配置名
     * @param itemName     配置项名称
     * @param enabledKey   表示是否允许使用该项配置的标识
     * @param defaultValue 默认值
     * @return 是否允许使用该项配置
     */
    public boolean isEnabled(String configName, String itemName, String enabledKey, boolean defaultValue) {
        try {
            JSONObject item = findConfigItem(configName, itemName);
            // A missing config or item yields defaultValue directly.
            if (item == null) {
                Logger.d(StringDecoder.decode(new byte[]{}, 31), StringDecoder2.decode(new byte[]{}, 30));
                return defaultValue;
            }
            // getBoolean also accepts the strings "true"/"false"; a missing key or any other type
            // throws and ends at defaultValue via the catch.
            return item.getBoolean(enabledKey);
        } catch (Exception e) {
            Logger.e(StringDecoder2.decode(new byte[]{}, 211), StringDecoder2.decode(new byte[]{}, 72) + e.toString());
        }
        return defaultValue;
    }


    /**
     * 判断配置中的item是否启用
     *
     * @param configName 配置项名称
     * @param enabledKey item项是否启用的标识
     * @return 是否允许启用
     */
    public boolean isEnabled(String configName, String enabledKey) {
        try {
            StoredRecord config = getConfig(configName);
            // Reads a flag at the top level of the payload, not inside an item, and gives false
            // rather than a caller default when the config, payload or key is missing.
            if (config != null && config.payload != null && config.payload.has(enabledKey)) {
                // optBoolean yields false for values it cannot coerce, e.g. a number 1.
                return config.payload.optBoolean(enabledKey);
            }
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(new byte[]{}, 91), StringDecoder.decode(new byte[]{}, 128) + e.toString());
        }
        return false;
    }


    /**
     * 获取配置中的某项值
     *
     * @param configName   配置名称
     * @param itemName     配置项名称
     * @param translateKey key名称
     * @param defaultValue 默认值
     * @return String类型的value
     */
    public String getStringValue(String configName, String itemName, String translateKey, String defaultValue) {
        try {
            JSONObject item = findConfigItem(configName, itemName);
            if (item == null) {
                Logger.d(StringDecoder.decode(new byte[]{}, 193), StringDecoder2.decode(new byte[]{}, 190));
                return defaultValue;
            }
            // getString coerces non-string values, e.g. a number 5 becomes "5"; only a missing key
            // throws.
            return item.getString(translateKey);
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(new byte[]{}, 69), StringDecoder2.decode(new byte[]{}, 188) + e.toString());
        }
        return defaultValue;
    }


    /**
     * 获取Int类型的配置项值
     *
     * @param configName   配置名称
     * @param itemName     配置项key名称
     * @param translateKey key名称
     * @param defaultValue 默认值
     * @return Int类型值
     */
    public int getIntValue(String configName, String itemName, String translateKey, int defaultValue) {
        try {
            JSONObject item = findConfigItem(configName, itemName);
            if (item == null) {
                Logger.d(StringDecoder.decode(new byte[]{}, 106), StringDecoder2.decode(new byte[]{}, 19));
                return defaultValue;
            }
            // getInt accepts numbers and numeric strings and truncates, e.g. 3.7 or "3.7" gives 3;
            // a non-numeric value throws and returns defaultValue.
            return item.getInt(translateKey);
        } catch (Exception e) {
            Logger.e(StringDecoder2.decode(new byte[]{}, 128), StringDecoder2.decode(new byte[]{}, 3) + e.toString());
        }
        return defaultValue;
    }

    /**
     * 获取long类型的值
     *
     * @param configName   配置名称
     * @param itemName     配置项key名称
     * @param translateKey key 名称
     * @param defaultValue 默认值
     * @return long类型的配置项的值
     */
    public long getLongValue(String configName, String itemName, String translateKey, long defaultValue) {
        try {
            JSONObject item = findConfigItem(configName, itemName);
            if (item == null) {
                Logger.d(StringDecoder.decode(new byte[]{}, 141), StringDecoder2.decode(new byte[]{}, 248));
                return defaultValue;
            }
            // Same coercion as getIntValue but to long, so values beyond the int range survive.
            return item.getLong(translateKey);
        } catch (Exception e) {
            Logger.e(StringDecoder2.decode(new byte[]{}, 208), StringDecoder2.decode(new byte[]{}, 36) + e.toString());
        }
        return defaultValue;
    }


    /**
     * 获取double类型的值
     *
     * @param configName   配置名
     * @param itemName     配置项key名称
     * @param translateKey key名称
     * @param defaultValue 默认值
     * @return double类型值
     */
    public double getDoubleValue(String configName, String itemName, String translateKey, double defaultValue) {
        try {
            JSONObject item = findConfigItem(configName, itemName);
            if (item == null) {
                Logger.d(StringDecoder2.decode(new byte[]{}, 122), StringDecoder.decode(new byte[]{}, 66));
                return defaultValue;
            }
            // Accepts numbers and numeric strings, e.g. "0.5" gives 0.5; anything else falls back
            // to defaultValue.
            return item.getDouble(translateKey);
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(new byte[]{}, 235), StringDecoder2.decode(new byte[]{}, 227) + e.toString());
        }
        return defaultValue;
    }

    /**
     * 查找configName 中的 配置项名称为itemName的配置项
     *
     * @param configName 配置名
     * @param itemName   配置项名称
     * @return 配置项
     */
    private JSONObject findConfigItem(String configName, String itemName) {
        // Empty names return before any database load is attempted.
        if (TextUtils.isEmpty(configName) || TextUtils.isEmpty(itemName)) {
            return null;
        }

        try {
            // && binds tighter than ||: reload when nothing is cached, or when a cached record is
            // flagged stale; containsKey guards the Boolean unboxing, safe since keys are never
            // removed.
            if (configs.get(configName) == null || pendingRefresh.containsKey(configName) && pendingRefresh.get(configName)) {
                loadConfig(configName);
            }
            // Read again because loadConfig may have replaced the record, or on timeout or a null
            // result left the old one or nothing.
            StoredRecord config = configs.get(configName);
            if (config != null && config.payload != null) {
                // Items sit in an array under a fixed payload key; the scan returns the first
                // element whose name field equals itemName, so later duplicates are never reached.
                JSONArray configsArray = config.payload.optJSONArray(StringDecoder2.decode(new byte[]{}, 247));

                if (configsArray != null) {
                    for (int i = 0; i < configsArray.length(); i++) {
                        // getJSONObject throws on a non-object element, which ends the whole scan
                        // through the catch with null even if a later element would match.
                        JSONObject obj = configsArray.getJSONObject(i);

                        if (TextUtils.equals(itemName, obj.optString(StringDecoder.decode(new byte[]{}, 236)))) {
                            if (Logger.debugEnabled) {
                                StringBuilder logMsg = new StringBuilder();
                                logMsg.append(StringDecoder.decode(new byte[]{}, 106));
                                logMsg.append(obj != null ? obj.toString() : "");
                                Logger.d(StringDecoder.decode(new byte[]{}, 197), logMsg.toString());
                            }
                            return obj;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(StringDecoder2.decode(new byte[]{}, 101), StringDecoder2.decode(new byte[]{}, 24) + e.toString());
        }
        return null;
    }

    /**
     * 将配置写入数据库，已存在则更新，否则插入
     *
     * @param values 待保存的配置项
     */
    private void saveEntries(ArrayList<StoredRecord> values) {
        // Stays null if getWritableDatabase throws, which is why each cleanup path checks it
        // before ending the transaction.
        SQLiteDatabase db = null;
        try {
            try {
                db = getDbHelper(this).getWritableDatabase();
                db.beginTransaction();

                String whereClause = StringDecoder.decode(new byte[]{}, 142);
                for (StoredRecord row : values) {
                    ContentValues cv = new ContentValues();
                    // key and endTime are always written; payload (as JSON text) and value only
                    // when non-null, so an update leaves those columns as they were when the
                    // record lacks them.
                    cv.put(StringDecoder.decode(new byte[]{}, 182), row.key);
                    cv.put(StringDecoder.decode(new byte[]{}, 94), row.endTime);

                    if (row.payload != null) {
                        cv.put(StringDecoder.decode(new byte[]{}, 132), row.payload.toString());
                    }
                    if (row.value != null) {
                        cv.put(StringDecoder2.decode(new byte[]{}, 155), row.value);
                    }

                    // Upsert by count: any existing row with this key is updated (all matches if
                    // several), otherwise a new row is inserted.
                    long count = DatabaseUtils.queryNumEntries(
                            db,
                            StringDecoder2.decode(new byte[]{}, 211),
                            whereClause,
                            new String[]{
                                    row.key
                            }
                    );

                    if (count > 0L) {
                        int updatedRows = db.update(
                                StringDecoder2.decode(new byte[]{}, 7),
                                cv,
                                whereClause,
                                new String[]{
                                        row.key
                                }
                        );
                        Logger.d(StringDecoder2.decode(new byte[]{}, 86), StringDecoder.decode(new byte[]{}, 181) + updatedRows);
                    } else {
                        long result = db.insert(
                                StringDecoder.decode(new byte[]{}, 83),
                                null,
                                cv
                        );
                        Logger.d(StringDecoder.decode(new byte[]{}, 2), StringDecoder2.decode(new byte[]{}, 132) + result);
                    }
                    // Flag is set as each row is written, before commit, so if a later row fails
                    // and the transaction rolls back these keys still reload on next read.
                    pendingRefresh.put(row.key, true);
                }
                // Only marks success; the commit itself happens in the endTransaction after the
                // outer try.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.e(StringDecoder2.decode(new byte[]{}, 238), StringDecoder2.decode(new byte[]{}, 107), e);
                if (db != null) {
                    try {
                        // Ending without setTransactionSuccessful rolls the batch back; the return
                        // then skips the second endTransaction below.
                        db.endTransaction();
                    } catch (Exception e1) {
                        Logger.e(StringDecoder2.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 78) + e1);
                    }
                }
                return;
            }
        } catch (Throwable t) {
            // Reached for Errors that the inner catch does not take; the transaction is ended,
            // rolling back, and the Throwable rethrown.
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception e1) {
                    Logger.e(StringDecoder.decode(new byte[]{}, 213), StringDecoder2.decode(new byte[]{}, 170) + e1);
                }
            }
            throw t;
        }
        try {
            // db is non-null here because every failure above returns or rethrows, and success was
            // marked, so this call commits.
            db.endTransaction();
        } catch (Exception e) {
            Logger.e(StringDecoder2.decode(new byte[]{}, 155), StringDecoder2.decode(new byte[]{}, 164) + e);
        }
    }

    /**
     * 根据KEY返回对应的Config
     *
     * @param name 配置名
     * @return StoredRecord类型的配置项
     */
    public StoredRecord getConfig(String name) {
        Logger.d(StringDecoder.decode(new byte[]{}, 81), StringDecoder.decode(new byte[]{}, 248) + name);
        if (TextUtils.isEmpty(name)) {
            return null;
        }

        Logger.d(StringDecoder2.decode(new byte[]{}, 38), StringDecoder2.decode(new byte[]{}, 217) + pendingRefresh + StringDecoder2.decode(new byte[]{}, 4) + String.valueOf(configs.get(name)));
        try {
            // Same reload rule as findConfigItem; if loading fails or times out, the previously
            // cached record, possibly stale, or null is returned.
            if (configs.get(name) == null || pendingRefresh.containsKey(name) && pendingRefresh.get(name)) {
                loadConfig(name);
            }
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(new byte[]{}, 182), StringDecoder2.decode(new byte[]{}, 86) + e.getMessage());
        }
        return configs.get(name);
    }


    /**
     * 获取配置项的版本
     *
     * @param name 配置项名称
     * @return 配置项的版本号
     */
    public String getConfigVersion(String name) {
        StoredRecord config = getConfig(name);
        if (config != null) {
            // May be null when a record exists without a value; "" only when no record is found.
            return config.value;
        }
        return "";
    }


    /**
     * 读取配置内容中的整数字段
     *
     * @param name 配置项名称
     * @return 字段值，无配置时为0
     */
    public int getConfigCode(String name) {
        StoredRecord config = getConfig(name);
        if (config != null && config.payload != null) {
            // optInt gives 0 for a missing or non-numeric field, the same result as having no
            // config.
            return config.payload.optInt(StringDecoder2.decode(new byte[]{}, 119));
        }
        return 0;
    }


    /**
     * 通过数据库查询name为配置项，最多等待5秒
     *
     * @param name 配置名
     */
    public void loadConfig(String name) {
        RecordLoader task = new RecordLoader(this, name);
        // Runs RecordLoader on BackgroundWorker and waits here, so every cache miss makes the
        // calling thread wait on that worker.
        FutureTask<StoredRecord> reader = new FutureTask(task);
        BackgroundWorker.post(reader);
        try {
            // On timeout the exception is logged and the task is not cancelled; it may finish
            // later but its result is dropped and the cache is unchanged.
            StoredRecord config = reader.get(5L, TimeUnit.SECONDS);

            // A null result leaves both maps untouched, so a stale flag stays true and the next
            // read tries again.
            if (config != null) {
                configs.put(name, config);
                pendingRefresh.put(name, false);
                if (Logger.debugEnabled) {
                    StringBuilder logMsg = new StringBuilder();
                    logMsg.append(StringDecoder.decode(new byte[]{}, 166)).append(name).append(StringDecoder2.decode(new byte[]{}, 40));
                    logMsg.append(config.toString());
                    Logger.d(StringDecoder2.decode(new byte[]{}, 31), logMsg.toString());
                }
            }
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(new byte[]{}, 63), StringDecoder.decode(new byte[]{}, 90) + e.toString());
        }

    }

    /**
     * 读取配置内容中的字符串字段
     *
     * @param configName 配置名称
     * @return 字段值，无配置时为空串
     */
    public String getConfigString(String configName) {
        StoredRecord config = getConfig(configName);

        if (config != null && config.payload != null) {
            // optString yields "" for a missing field, matching the no-config result.
            return config.payload.optString(StringDecoder.decode(new byte[]{}, 71));
        }
        return "";
    }

    /**
     * 获取采样率
     *
     * @param configName 配置项名称
     * @param itemName   命令ID名称
     * @return 采样率
     */
    public long getSampleRate(String configName, String itemName) {
        if (TextUtils.isEmpty(configName)) {
            return 100L;
        }
        try {
            // Only absence triggers a load here, not the stale flag; getIntValue below still goes
            // through findConfigItem, which does check it.
            if (configs.get(configName) == null) {
                loadConfig(configName);
            }
            if (configs.get(configName) != null) {
                // -1 marks "no usable rate on the item" (missing item, missing key, non-numeric
                // value); an item that really holds -1 takes the same path.
                int intValue = getIntValue(configName, itemName, StringDecoder.decode(new byte[]{}, 65), -1);
                if (intValue == -1) {
                    StoredRecord config = configs.get(configName);
                    if (config != null) {
                        Logger.d(StringDecoder2.decode(new byte[]{}, 141), StringDecoder.decode(new byte[]{}, 35) + config.startTime);
                        // Fallback is the record's startTime, returned unclamped, unlike
                        // readSampleRate's 0..100 range.
                        return config.startTime;
                    }
                }
                Logger.d(StringDecoder2.decode(new byte[]{}, 17), StringDecoder.decode(new byte[]{}, 231) + intValue);
                return (long) intValue;
            }
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 234) + e.toString());
        }
        Logger.d(StringDecoder.decode(new byte[]{}, 103), StringDecoder2.decode(new byte[]{}, 205));
        // Reached when the config is still absent after loading or on an exception, e.g. a
        // five-second load timeout yields 100.
        return 100L;
    }

    /**
     * rate 范围[0,100]
     */
    public static int readSampleRate(JSONObject json) {
        // Public entry to clampSampleRate.
        return clampSampleRate(json);
    }

    private static int clampSampleRate(JSONObject dataJson) {
        int rate = DEFAULT_SAMPLE_RATE;
        try {
            // optInt with DEFAULT_SAMPLE_RATE as default, so a missing or non-numeric field gives
            // 100.
            rate = dataJson.optInt(StringDecoder.decode(new byte[]{}, 87), DEFAULT_SAMPLE_RATE);
            // Out-of-range values reset to the default rather than clamping to the nearest bound:
            // 150 gives 100, -5 gives 100, while 0 and 100 pass through.
            if (rate < 0 || rate > 100) {
                rate = DEFAULT_SAMPLE_RATE;
            }
        } catch (Exception e) {
            Logger.d(StringDecoder2.decode(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 169) + e.getMessage());
        }
        return rate;
    }
}
