package app.sdk.bridge2;

import java.util.HashMap;

/**
 * The answer of a social agent (sign-in, user info): a result code, the agent's name, and the
 * answer's fields, which writeTo copies into the caller's map.
 */
public class Payload {
    private int code;
    private String name;
    private final HashMap<String, String> params = new HashMap<>();

    public Payload() {
    }

    public Payload(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public void setParams(HashMap<String, String> params) {
        this.params.clear();
        if (params != null) {
            this.params.putAll(params);
        }
    }

    public void writeTo(HashMap<? super String, ? super String> map) {
        map.putAll(params);
    }
}
