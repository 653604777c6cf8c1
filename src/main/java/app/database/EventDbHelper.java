package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import sdk.text.codec.strings.decode.StringDecoder2;

public class EventDbHelper extends SQLiteOpenHelper {

    public EventDbHelper(Context context, String s, SQLiteDatabase.CursorFactory cursorFactory, int i) {
        super(context, s, cursorFactory, i);
    }

    @Override
    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL(StringDecoder2.decode(new byte[]{}, 15));
    }

    @Override
    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
    }
}
