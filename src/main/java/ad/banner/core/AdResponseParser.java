/*
 * Parses a response string into a map and keeps the map only when it contains a required key.
 * Values are then served from it, with empty strings as defaults.
 */
package ad.banner.core;

import ad.sdk.banner.config.ConfigLoader;
import app.text.codec.strings.decode.StringDecoder;

import java.util.HashMap;

public class AdResponseParser {


    public HashMap<String, String> params = null;

    public boolean parseResponse(String response) {
        HashMap<String, String> result = ConfigLoader.parseJsonToMap(response);
        if (result.containsKey(StringDecoder.decode(new byte[]{}, 114))) {
            params = result;
            return true;
        }
        return false;
    }

    public String getValue(String key) {
        String value = null;
        if (params != null) {
            value = params.get(key);
        }
        // A missing key and an unparsed state both give an empty string, never null.
        if (value == null) {
            value = "";
        }
        return value;
    }

    public String getPrimaryValue() {
        return getValue(StringDecoder.decode(new byte[]{}, 246));
    }

    public String getSecondaryValue() {
        return getValue(StringDecoder.decode(new byte[]{}, 158));
    }
}
