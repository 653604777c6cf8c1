/*
 * Opens a SQLite database through SQLiteOpenHelper and builds its schema on first creation by
 * running one SQL statement produced by StringDecoder2. Version upgrades make no schema change.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import sdk.text.codec.strings.decode.StringDecoder2;

public class EventDbHelper extends SQLiteOpenHelper {

    public EventDbHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(context, name, cursorFactory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(StringDecoder2.decode(new byte[]{}, 15));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
