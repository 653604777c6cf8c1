package app.secure;

import com.wnsimw.NativeBridge;

/**
 * Values the native library keeps encrypted, decrypted by it.
 */
public final class SecureStore {
    private static final SecureStore INSTANCE = new SecureStore();

    private SecureStore() {
    }

    public static SecureStore getInstance() {
        return INSTANCE;
    }

    public String decrypt(String key) {
        return NativeBridge.decryptString(key);
    }
}
