// Stand-in for the native library com.privacy.PrivacyBridge: no native code is loaded; the listener is only kept.
package com.privacy;

public final class PrivacyBridge {
    public interface PrivacyListener {
    }

    private static PrivacyListener listener;

    private PrivacyBridge() {
    }

    public static void setListener(PrivacyListener listener) {
        PrivacyBridge.listener = listener;
    }
}
