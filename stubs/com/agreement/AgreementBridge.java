// Stand-in for the native library com.agreement.AgreementBridge: no native code is loaded; the listener is only kept.
package com.agreement;

public final class AgreementBridge {
    public interface AgreementListener {
    }

    private static AgreementListener listener;

    private AgreementBridge() {
    }

    public static void setListener(AgreementListener listener) {
        AgreementBridge.listener = listener;
    }
}
