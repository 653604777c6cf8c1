/*
 * Opens the SQLite database under a fixed name at schema version 1 and creates its table from a
 * single SQL statement when the database is first created.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import stringguard.runtime.core.codec.impl.StringDecoder;
import stringguard.runtime.core.codec.impl.StringDecoder2;

/**
 * 数据库工具类。
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String tableEvents = null;
    public static final String tableCache = null;
    public static final String columnId = null;
    public static final String columnData = null;
    public static final String columnTime = null;
    public static final String columnType = null;
    public static final String columnStatus = null;
    public static final String columnExtra = null;
    private static final String createTableSql = null;
    /**
     * Passed to SQLiteOpenHelper. onUpgrade has an empty body, so raising this value runs no
     * migration on an existing database.
     */
    private static final int dbVersion = 1;

    public DatabaseHelper(Context context) {
        super(context, StringDecoder.decode(new byte[] {}, 244), null, dbVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls onCreate only when the database does not exist yet, so this
        // statement runs once for each new database file.
        String sql = StringDecoder.decode(new byte[] {}, 93);
        db.execSQL(sql);
        Log.d(StringDecoder2.decode(new byte[] {}, 56), StringDecoder2.decode(new byte[] {}, 27));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
