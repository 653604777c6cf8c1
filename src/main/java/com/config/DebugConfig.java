package com.config;

/**
 * The SDK debug flag (1 = debug); release builds keep 0.
 */
public final class DebugConfig {
    public static int storedIntC = 0;

    private DebugConfig() {
    }

    public static int getStoredIntC() {
        return storedIntC;
    }
}
