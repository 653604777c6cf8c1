/*
 * Reads a single string from a content provider chosen by a numeric type, for the worker thread in
 * StringDecoder. The type picks the URI, and the key is appended for types 1 and 2. The first
 * row's named column becomes the result, and a missing row or a null cursor yields null.
 */
package com.draletec.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import strings.codec.table.decode.impl.PrimaryStrings;
import strings.codec.table.decode.impl.SecondaryStrings;

public class ContentProviderReader {
    public Context context;

    public ContentProviderReader(Context context) {
        this.context = context;
    }

    // 按类型从对应的 ContentProvider 读取值
    public String queryProviderValue(int type, String key) {
        // Stays null unless a row is found, so callers get null both for an empty result and for a
        // failed query.
        String result = null;
        Uri uri;
        // Types 0 and 4 use a fixed URI. Types 1 and 2 append the key to their base string.
        switch (type) {
            case 0:
                uri = Uri.parse(PrimaryStrings.decode(new byte[]{}, 61));
                break;
            case 1:
                uri = Uri.parse(PrimaryStrings.decode(new byte[]{}, 38) + key);
                break;
            case 2:
                uri = Uri.parse(PrimaryStrings.decode(new byte[]{}, 150) + key);
                break;
            case 4:
                uri = Uri.parse(SecondaryStrings.decode(new byte[]{}, 199));
                break;
            default:
                uri = null;
                break;
        }
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            // Only the first row is read, and any further rows are ignored.
            if (cursor.moveToNext()) {
                result = cursor.getString(cursor.getColumnIndex(PrimaryStrings.decode(new byte[]{}, 21)));
            }
            // The cursor is closed whether or not a row was found, after the value has been copied
            // out.
            cursor.close();
        } else {
            Log.d(SecondaryStrings.decode(new byte[]{}, 231), PrimaryStrings.decode(new byte[]{}, 20));
        }
        return result;
    }

}
