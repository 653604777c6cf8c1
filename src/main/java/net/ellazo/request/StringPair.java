/*
 * A string key-value pair that refuses null for either part.
 */
package net.ellazo.request;

import android.util.Pair;

import text.codec.StringDecoder;

public class StringPair extends Pair<String, String> {

    public StringPair(String key, String value) {
        super(key, value);
        // The checks follow super because Java requires the super call first; a null key or value
        // throws IllegalArgumentException.
        if (key == null) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 209));
        }
        if (value == null) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 218));
        }
    }

    public String getFirst() {
        return this.first;
    }

    public String getSecond() {
        return this.second;
    }
}
