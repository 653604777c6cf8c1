package com.config;

/**
 * The SDK debug flag (1 = debug); release builds keep 0.
 */
public final class DebugConfig {
    public static int debugFlag = 0;

    private DebugConfig() {
    }

    public static int getDebugFlag() {
        return debugFlag;
    }
}
