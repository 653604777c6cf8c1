// Stand-in for a native (JNI) library that turns an ad position and its layout into the ad
// request JSON. No native code runs: it answers an empty JSON object (no ad for the position).
package com.adbridge;

public final class AdBridge {

    private AdBridge() {
    }

    public static String buildRequest(String position, int type, int x, int y, int model, int flags) {
        return "{}";
    }
}
