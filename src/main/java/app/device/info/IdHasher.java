package app.device.info;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.ui.sizing.DigestUtil;

/**
 * Hashing and encryption of runtime text for one app context (used by app.security.CipherGateway).
 * hash is the project's digest (DigestUtil.digestString); encrypt is AES/CBC with the key bytes of
 * UrlJoiner.toKeyBytes as key and IV, Base64 output. Failures give "".
 */
public class IdHasher {
    public final Context context;

    private IdHasher(Context context) {
        this.context = context;
    }

    // A hasher for the context, or null without one.
    public static IdHasher of(Context context) {
        return context == null ? null : new IdHasher(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public String hash(String input) {
        return DigestUtil.digestString(input);
    }

    public String encrypt(String input, String key) {
        return encrypt(input, key, Base64.NO_WRAP);
    }

    // Encrypts with the app's package name as key; urlSafe gives URL-safe Base64 (meaning of the flag inferred).
    public String encrypt(String input, boolean urlSafe) {
        return encrypt(input, context.getPackageName(), urlSafe ? Base64.NO_WRAP | Base64.URL_SAFE : Base64.NO_WRAP);
    }

    private String encrypt(String input, String key, int base64Flags) {
        if (TextUtils.isEmpty(input) || key == null) {
            return "";
        }
        try {
            byte[] keyBytes = UrlJoiner.toKeyBytes(key);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes));
            return Base64.encodeToString(cipher.doFinal(input.getBytes(StandardCharsets.UTF_8)), base64Flags);
        } catch (Exception e) {
            return "";
        }
    }
}
