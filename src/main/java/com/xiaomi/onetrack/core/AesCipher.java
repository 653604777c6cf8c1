package com.xiaomi.onetrack.core;

import android.util.Base64;

import com.xiaomi.ad.common.io.StreamUtils;
import com.xiaomi.onetrack.util.Logger;

import stringguard.runtime.support.text.decode.StringDecoder;
import stringguard.runtime.support.text.decode.StringDecoder2;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    private static final String CIPHER_ALGORITHM = StringDecoder2.decode(new byte[]{},150);
    private static final String KEY_ALGORITHM = StringDecoder.decode(new byte[]{},210);
    private static KeyGenerator keyGenerator = null;
    private static final String CIPHER_MODE = StringDecoder.decode(new byte[]{},26);

    static {
        try {
            keyGenerator = KeyGenerator.getInstance(StringDecoder2.decode(new byte[]{},97));
            keyGenerator.init(128);
        } catch (Exception e) {
            Logger.error(Logger.tag(StringDecoder2.decode(new byte[]{},89)), StringDecoder.decode(new byte[]{},137), e);
        }
    }

    public static byte[] generateKey()
    {
        return keyGenerator.generateKey().getEncoded();
    }

    public static byte[] decrypt(byte[] bArr, byte[] bArr2) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(bArr2, StringDecoder.decode(new byte[]{},92));
            Cipher instance = Cipher.getInstance(StringDecoder.decode(new byte[]{},145));
            instance.init(2, secretKeySpec);
            return instance.doFinal(bArr);
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{},99), StringDecoder2.decode(new byte[]{},58), e);
            Logger.error(StringDecoder.decode(new byte[]{},248), StringDecoder.decode(new byte[]{},7) + bArr.length + StringDecoder2.decode(new byte[]{},92) + bArr2.length);
            return null;
        }
    }

    private static byte[] hexToBytes(String str) {
        if (str == null || str.length() < 1) {
            return null;
        }
        byte[] bArr = new byte[(str.length() / 2)];
        for (int i = 0; i < str.length() / 2; i++) {
            int i2 = i * 2;
            bArr[i] = (byte) ((Integer.parseInt(str.substring(i2, i2 + 1), 16) * 16) + Integer.parseInt(str.substring(i2 + 1, i2 + 2), 16));
        }
        return bArr;
    }

    public static String decryptBase64(String str, String str2) {
        return new String(decryptWithKey(Base64.decode(str, 10), str2));
    }

    private static byte[] encryptText(String str, String str2) {
        return encrypt(str.getBytes(), str2.getBytes());
    }

    public static byte[] encrypt(byte[] bArr, byte[] bArr2) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(bArr2, StringDecoder.decode(new byte[]{},78));
            Cipher instance = Cipher.getInstance(StringDecoder2.decode(new byte[]{},42));
            instance.init(1, secretKeySpec);
            return instance.doFinal(bArr);
        } catch (Exception e) {
            Logger.error(Logger.tag(StringDecoder2.decode(new byte[]{},31)), StringDecoder2.decode(new byte[]{},204), e);
            return null;
        }
    }

    private static byte[] decryptWithKey(byte[] bArr, String str) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(toBytes(str), StringDecoder2.decode(new byte[]{},35));
            Cipher instance = Cipher.getInstance(StringDecoder2.decode(new byte[]{},195));
            instance.init(2, secretKeySpec);
            return instance.doFinal(bArr);
        } catch (Exception e) {
            Logger.error(Logger.tag(StringDecoder2.decode(new byte[]{},151)), StringDecoder.decode(new byte[]{},246), e);
            return null;
        }
    }

    private static byte[] toBytes(String str) {
        if (str != null) {
            return str.getBytes();
        }
        return null;
    }

    public static String decryptHex(String str, String str2) {
        return new String(decryptWithKey(hexToBytes(str), str2));
    }

    public static String encryptToBase64(String str, String str2) {
        return Base64.encodeToString(encryptText(str, str2), 10);
    }

    public static String encryptToHex(String str, String str2) {
        return StreamUtils.toHexString(encryptText(str, str2));
    }

    public static String sortAndHash(String str) {
        String str2 = "";
        try {
            char[] charArray = (str + RsaKeyStoreCipher.EMPTY).toCharArray();
            for (int i = 0; i < charArray.length; i++) {
                for (int i2 = 0; i2 < charArray.length - 1; i2++) {
                    if (charArray[i] < charArray[i2]) {
                        char c = charArray[i];
                        charArray[i] = charArray[i2];
                        charArray[i2] = c;
                    }
                }
            }
            return DigestUtils.hashTextOrEmpty(new String(charArray));
        } catch (Exception unused) {
            Logger.error(StringDecoder2.decode(new byte[]{},26), str2 + StringDecoder2.decode(new byte[]{},96));
            return str2;
        }
    }
}
