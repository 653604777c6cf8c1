/*
 * Holds one set of flat settings, with numeric and text fields, plus a map of extra string pairs,
 * and converts them to and from a String-to-String map. The map constructor sends each known key
 * to its setter, parsing numbers where the field is numeric, and stores any other key in extras.
 * toMap goes the other way: it writes every field under a fixed key, then copies the extras on
 * top. applyPosition fills offset and anchor from a splash ad. setErrorCode can also overwrite
 * statusMessage, so the order of assignments matters.
 */
package app.config.xml;

import com.mq.ads.BaseSplashAd;

import app.common.util.text.codec.StringDecoder;
import app.common.util.text.codec.StringDecoder2;

import java.util.HashMap;
import java.util.Map;

public class Settings2 {
    /**
     * Fields start at fixed defaults, such as quality 1, anchor and index -1 and zoom 1.0. A field
     * keeps its default whenever the source map has no entry for it.
     */
    public int quality = 1;

    public int offset = 0;
    /**
     * There is no setter and no constructor key for anchor. Only applyPosition changes it, so it
     * stays -1 until that method is called.
     */
    public int anchor = -1;

    public int index = -1;
    public int state = 0;

    public String payload = "";
    public String url = "";

    /**
     * The default of -4 lies outside the -1 to -3 range that setErrorCode maps, so a fresh object
     * has an empty statusMessage.
     */
    public int errorCode = -4;
    public String description = "";
    public String statusMessage = "";

    public String subtitle = "";
    public int count = 0;
    public float scale = 0.0f;
    public float zoom = 1.0f;
    public String tag = "";
    public String hint = "";

    /**
     * Collects the pairs that match no known field. The getter returns this same map, so callers
     * can change it directly.
     */
    public HashMap<String, String> extras = new HashMap<>();

    public Settings2() {
    }

    /**
     * Entries with a null key or null value are dropped. For the numeric keys, a value that does
     * not parse makes Integer.parseInt or Float.parseFloat throw NumberFormatException out of the
     * constructor, and the object is never built. HashMap iteration order is unspecified. If the
     * map holds both a status message and an error code of -1, -2 or -3, the final statusMessage
     * depends on which entry is handled last.
     */
    public Settings2(HashMap<String, String> m) {
        for (Map.Entry<String, String> entry : m.entrySet()) {
            String k = entry.getKey();
            String v = entry.getValue();
            if (k == null || v == null) {
                continue;
            }

            // Keys are matched by hash code first; anything unmatched is kept as an extra.
            switch (k.hashCode()) {
                case -1349088399: {
                    if (k.equals(StringDecoder.decode(new byte[]{}, 77))) {
                        setHint(v);
                        continue;
                    }
                    break;
                }
                case -1067372129: {
                    if (k.equals(StringDecoder2.decode(new byte[]{}, 110))) {
                        setDescription(v);
                        continue;
                    }
                    break;
                }
                case -934964668: {
                    if (k.equals(StringDecoder.decode(new byte[]{}, 131))) {
                        setStatusMessage(v);
                        continue;
                    }
                    break;
                }
                case -859355419: {
                    if (k.equals(StringDecoder2.decode(new byte[]{}, 75))) {
                        setErrorCode(Integer.parseInt(v));
                        continue;
                    }
                    break;
                }
                case -787923275: {
                    if (k.equals(StringDecoder2.decode(new byte[]{}, 169))) {
                        setPayload(v);
                        continue;
                    }
                    break;
                }
                case -787902631: {
                    if (k.equals(StringDecoder2.decode(new byte[]{}, 1))) {
                        setUrl(v);
                        continue;
                    }
                    break;
                }
                case -787406846: {
                    if (k.equals(StringDecoder2.decode(new byte[]{}, 42))) {
                        setOffset(Integer.parseInt(v));
                        continue;
                    }
                    break;
                }
                case -619304987: {
                    if (k.equals(StringDecoder2.decode(new byte[]{}, 86))) {
                        setCount(Integer.parseInt(v));
                        continue;
                    }
                    break;
                }
                case -516318940: {
                    if (k.equals(StringDecoder2.decode(new byte[]{}, 26))) {
                        setScale(Float.parseFloat(v));
                        continue;
                    }
                    break;
                }
                case -266011147: {
                    if (k.equals(StringDecoder2.decode(new byte[]{}, 214))) {
                        setTag(v);
                        continue;
                    }
                    break;
                }
                case 106442723: {
                    if (k.equals(StringDecoder2.decode(new byte[]{}, 110))) {
                        setIndex(Integer.parseInt(v));
                        continue;
                    }
                    break;
                }
                case 273184065: {
                    if (k.equals(StringDecoder2.decode(new byte[]{}, 92))) {
                        setZoom(Float.parseFloat(v));
                        continue;
                    }
                    break;
                }
                case 722137681: {
                    if (k.equals(StringDecoder.decode(new byte[]{}, 117))) {
                        setSubtitle(v);
                        continue;
                    }
                    break;
                }
                case 1356282241: {
                    if (k.equals(StringDecoder2.decode(new byte[]{}, 85))) {
                        setState(Integer.parseInt(v));
                        continue;
                    }
                    break;
                }
                case 1359712126: {
                    if (k.equals(StringDecoder2.decode(new byte[]{}, 91))) {
                        setQuality(Integer.parseInt(v));
                        continue;
                    }
                    break;
                }
                default: {
                    break;
                }
            }
            // Reached by the default case and by every failed equals check.
            putExtra(k, v);
        }
    }

    public int getCount() {
        return count;
    }

    public int getIndex() {
        return index;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setState(int i) {
        state = i;
    }

    public String getTag() {
        return tag;
    }

    public void setOffset(int i) {
        offset = i;
    }

    public HashMap<String, String> getExtras() {
        return extras;
    }

    public int getOffset() {
        return offset;
    }

    public float getScale() {
        return scale;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String s) {
        // A null is stored as an empty string. The url, hint, tag and payload setters store the
        // value as given, null included.
        subtitle = s == null ? "" : s;
    }

    public float getZoom() {
        return zoom;
    }

    public void setUrl(String value) {
        url = value;
    }

    public int getState() {
        return state;
    }

    // Error codes -1, -2 and -3 also set a matching status message.
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        if (errorCode == -1) {
            statusMessage = StringDecoder2.decode(new byte[]{}, 191);
        } else if (errorCode == -2) {
            statusMessage = StringDecoder.decode(new byte[]{}, 13);
        } else if (errorCode == -3) {
            statusMessage = StringDecoder.decode(new byte[]{}, 63);
        }
    }

    public void setStatusMessage(String s) {
        statusMessage = s == null ? "" : s;
    }

    public String getUrl() {
        return url;
    }

    public void setHint(String s) {
        hint = s;
    }

    public String getHint() {
        return hint;
    }

    public int getAnchor() {
        return anchor;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String s) {
        description = s == null ? "" : s;
    }

    public void setIndex(int value) {
        index = value;
    }

    public void setTag(String s) {
        tag = s;
    }

    public void setPayload(String value) {
        payload = value;
    }

    public void setQuality(int value) {
        quality = value;
    }

    public void setCount(int value) {
        count = value;
    }

    public void setScale(float value) {
        scale = value;
    }

    public String getPayload() {
        return payload;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    /**
     * Replaces offset with the ad's priority and anchor with its ad type, overwriting any offset
     * that came from the map.
     */
    public void applyPosition(BaseSplashAd ad) {
        offset = ad.getPriority();
        anchor = ad.getAdType();
    }

    public int getQuality() {
        return quality;
    }

    public void putExtra(String name, String value) {
        extras.put(name, value);
    }

    public void setZoom(float value) {
        zoom = value;
    }

    /**
     * The double-brace form builds an anonymous HashMap subclass whose initializer puts one entry
     * per field. String.valueOf turns a null String into the text "null". The url, description,
     * subtitle, tag and hint entries are put directly, so a null there becomes a null value in the
     * map.
     */
    public static HashMap<String, String> toMap(Settings2 settings) {
        HashMap<String, String> m = new HashMap<String, String>() {{
            put(StringDecoder.decode(new byte[]{}, 33), String.valueOf(settings.getQuality()));
            put(StringDecoder2.decode(new byte[]{}, 69), String.valueOf(settings.getOffset()));
            put(StringDecoder2.decode(new byte[]{}, 127), String.valueOf(settings.getAnchor()));
            put(StringDecoder.decode(new byte[]{}, 230), String.valueOf(settings.getIndex()));
            put(StringDecoder.decode(new byte[]{}, 167), String.valueOf(settings.getState()));
            put(StringDecoder.decode(new byte[]{}, 47), String.valueOf(settings.getPayload()));
            put(StringDecoder2.decode(new byte[]{}, 166), settings.getUrl());
            put(StringDecoder.decode(new byte[]{}, 37), String.valueOf(settings.getErrorCode()));
            put(StringDecoder.decode(new byte[]{}, 114), settings.getDescription());
            put(StringDecoder2.decode(new byte[]{}, 133), String.valueOf(settings.getStatusMessage()));
            put(StringDecoder.decode(new byte[]{}, 25), settings.getSubtitle());
            put(StringDecoder2.decode(new byte[]{}, 5), String.valueOf(settings.getCount()));
            put(StringDecoder.decode(new byte[]{}, 183), String.valueOf(settings.getScale()));
            put(StringDecoder2.decode(new byte[]{}, 195), String.valueOf(settings.getZoom()));
            put(StringDecoder2.decode(new byte[]{}, 188), settings.getTag());
            put(StringDecoder2.decode(new byte[]{}, 175), settings.getHint());
        }};
        // Extras are copied after the fields, so an extra whose key equals a field key replaces
        // that field's entry. Pairs with a null or empty key, or a null value, are skipped.
        for (Map.Entry<String, String> entry : settings.getExtras().entrySet()) {
            String k = entry.getKey();
            String v = entry.getValue();
            if (k == null || k.equals("") || v == null) {
                continue;
            }
            m.put(k, v);
        }
        return m;
    }
}
