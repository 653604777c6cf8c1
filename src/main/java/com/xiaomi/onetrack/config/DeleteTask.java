/*
 * A Runnable that performs a single delete on ConfigManager2's database, removing the rows of one
 * table whose selection matches the given key.
 */
package com.xiaomi.onetrack.config;

import android.database.sqlite.SQLiteDatabase;

import stringguard.runtime.core.codec.impl.StringDecoder;

/**
 * 按给定的值删除数据库记录
 */
public class DeleteTask implements Runnable {

    public final String key;

    public final ConfigManager2 manager;

    public DeleteTask(ConfigManager2 manager, String key) {
        this.manager = manager;
        this.key = key;
    }

    @Override
    public void run() {
        try {
            SQLiteDatabase db = ConfigManager2.getDbHelper(manager).getWritableDatabase();
            String whereClause = StringDecoder.decode(new byte[] {}, 135);
            // The key is passed as a bound selection argument, not joined into the where clause.
            // Any failure is printed and dropped, so the caller gets no signal.
            db.delete(StringDecoder.decode(new byte[] {}, 145), whereClause, new String[] {key});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
