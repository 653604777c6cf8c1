package app.sdk.bridge2;

import java.util.HashMap;

public class Payload {
    public int getCode() {
        throw null;
    }

    public String getName() {
        throw null;
    }

    public void setParams(HashMap<String, String> params) {
        throw null;
    }
}
