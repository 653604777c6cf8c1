/*
 * Reads a JSON body into a status code, message and sequence number, then hands the same JSON
 * object to the subclass through parseBody.
 */
package net.ellazo.request;

import org.json.JSONException;
import org.json.JSONObject;

import text.codec.AltStringDecoder;
import text.codec.StringDecoder;

public abstract class BaseApiResponse {

    public int code = -1;

    public int sequence = 0;

    public String message;

    public final int getSequence() {
        return this.sequence;
    }

    public final boolean isOk() {
        return code == 0;
    }

    public final String getMessage() {
        return this.message;
    }

    public abstract boolean isValid();

    public abstract void parseBody(JSONObject json);

    /**
     * Throws JSONException when the body is not a JSON object; missing keys fall back to -1, an
     * empty string and 0.
     */
    public BaseApiResponse(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        code = json.optInt(StringDecoder.decode(new byte[]{}, 89), -1);
        message = json.optString(AltStringDecoder.decode(new byte[]{}, 154), "");
        sequence = json.optInt(AltStringDecoder.decode(new byte[]{}, 244), 0);
        // parseBody runs inside this constructor, before any subclass field initializers, so
        // values it stores can be reset by those initializers.
        parseBody(json);
    }
}
