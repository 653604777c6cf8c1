package com.configloader;

/**
 * Keeps the native library's decrypted config that SdkManager.init hands over.
 */
public final class ConfigLoader {
    private static String config;

    private ConfigLoader() {
    }

    public static void init(String raw) {
        config = raw;
    }

    public static String getConfig() {
        return config;
    }
}
