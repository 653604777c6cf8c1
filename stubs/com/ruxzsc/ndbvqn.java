// Stand-in for a native (JNI) library of the ad SDK: zfyJDx unwraps a slot id (here: returned
// as given), LJqxJmuzezZPyXLt takes an ad config (here: ignored). No native code runs.
package com.ruxzsc;

public final class ndbvqn {

    private ndbvqn() {
    }

    public static String zfyJDx(String value) {
        return value;
    }

    public static void LJqxJmuzezZPyXLt(String config) {
    }
}
