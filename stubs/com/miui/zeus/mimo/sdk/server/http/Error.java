// Stand-in for the MiMo ad SDK's server.http.Error: why an ad server call gave no result, with the
// int code (value()) that the loaders pass on as the load error code.
package com.miui.zeus.mimo.sdk.server.http;

public enum Error {
    EXCEPTION(1),
    NULL_RESPONSE(2),
    INVALID_RESPONSE(3),
    SERVER(4),
    NO_CONTENT(5);

    private final int code;

    Error(int code) {
        this.code = code;
    }

    public int value() {
        return code;
    }
}
