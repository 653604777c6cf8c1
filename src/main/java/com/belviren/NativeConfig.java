/*
 * Non-instantiable holder for one static native method that returns a String.
 */
package com.belviren;

public final class NativeConfig {
    private NativeConfig() {
    }

    public static native String HPxmDEmjAa();
}
