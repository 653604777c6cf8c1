/*
 * Drains an InputStream into memory, renders bytes as lowercase hex, and closes connections or
 * Closeables while ignoring their errors.
 */
package com.xiaomi.ad.common.io;

import textdecode.lib.runtime.codec.impl.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;
import java.net.HttpURLConnection;

public final class StreamUtils {

    public static byte[] readBytes(InputStream inputStream) {
        ByteArrayOutputStream bytesOutput = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        try {
            // Copies 8 KiB chunks until read returns -1 or 0. The input stream is closed in
            // finally either way, and null is returned if reading throws.
            while((count = inputStream.read(buffer, 0, buffer.length)) > 0) {
                bytesOutput.write(buffer, 0, count);
            }
            return bytesOutput.toByteArray();
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(inputStream);
            closeQuietly(bytesOutput);
        }
        return null;
    }

    public static String toHexString(byte[] bytes) {
        if(null == bytes) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for(byte b : bytes) {
            // Masking with 0xFF maps the signed byte to 0 to 255, so -1 becomes 255 and then "ff".
            // A one-digit result such as "a" for 10 is prefixed with the decoded string until it
            // is at least two characters long.
            String s = Integer.toHexString(b & 0xFF);
            while(s.length() < 2) {
                s = StringDecoder.decode(new byte[]{}, 83) + s;
            }
            sb.append(s);
        }
        return sb.toString();
    }

    public static void closeQuietly(HttpURLConnection conn) {
        if(null != conn) {
            conn.disconnect();
        }
    }

    public static void closeQuietly(Closeable c) {
        if(null == c) {
            return;
        }
        try {
            // Any exception from close is ignored.
            c.close();
        } catch(Exception e) {
        }
    }

}
