// Stand-in for a native (JNI) library that builds the ad-config address and the device values
// sent with it. No native code runs: each answers an empty string.
package com.mvpdyo;

public final class dcooec {

    private dcooec() {
    }

    public static String jeGZUo(String a, String b) {
        return "";
    }

    public static String DijMuaeZVVGrjjix() {
        return "";
    }

    public static String WgSOGLnNJSXmadLL() {
        return "";
    }

    public static String xiCcNdDtoD() {
        return "";
    }
}
