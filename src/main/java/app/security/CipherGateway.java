package app.security;

import app.device.info.IdHasher;
import app.core.BaseManager;
import app.ads.bridge.SdkManager;

/**
 * Device-specific hashing and encryption backed by an {@link IdHasher}.
 * Every operation returns an empty string when no hasher is available.
 */
public class CipherGateway extends BaseManager {
    public IdHasher cipher = null;

    public CipherGateway() {
        cipher = IdHasher.of(SdkManager.getInstance().currentContext());
    }

    /**
     * Get singleton instance
     */
    public static CipherGateway getInstance() {
        return (CipherGateway) getInstance(CipherGateway.class);
    }

    /**
     * The shared instance, as callers name it
     */
    public static CipherGateway getShared() {
        return getInstance();
    }

    /**
     * Encrypt a string with the given key
     *
     * @param input The string to encrypt
     * @param key   The key to use
     * @return The encrypted string, or an empty string without a hasher
     */
    public String encrypt(String input, String key) {
        return cipher == null ? "" : cipher.encrypt(input, key);
    }

    public String encryptWithFlag(String input, boolean flag) {
        return cipher == null ? "" : cipher.encrypt(input, flag);
    }

    /**
     * Hash a string
     *
     * @param input The string to hash
     * @return The hashed string, or an empty string without a hasher
     */
    public String hash(String input) {
        return cipher == null ? "" : cipher.hash(input);
    }
}
