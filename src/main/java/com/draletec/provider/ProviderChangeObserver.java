/*
 * Watches provider data and, on each change, makes its owner re-read the value for the same type
 * and key, which refreshes the owner's cached copy. It is built with no Handler, so the framework
 * calls onChange directly instead of posting it to a looper.
 */
package com.draletec.provider;

import android.database.ContentObserver;
import android.util.Log;

import strings.codec.table.decode.impl.PrimaryStrings;

/**
 ** 监听ContentProvider中指定键值的数据变化
 **/
public class ProviderChangeObserver extends ContentObserver {
    public StringDecoder owner;
    public int type;
    public String key;

    public ProviderChangeObserver(StringDecoder owner, int type, String key) {
        super(null);
        this.owner = owner;
        this.type = type;
        this.key = key;
    }

    @Override
    public void onChange(boolean selfChange) {
        // The owner is the StringDecoder instance captured at registration. If that was still
        // null, changes are only logged.
        if (owner != null)
            owner.requestValue(type, key);
        else
            Log.e(PrimaryStrings.decode(new byte[]{}, 235), PrimaryStrings.decode(new byte[]{}, 172));
    }

}
