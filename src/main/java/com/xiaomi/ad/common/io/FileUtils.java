/*
 * Writes a string or a byte array to a file, replacing its contents, and reads a whole file back
 * as a string in the platform default charset. Failures show up as a false or null result, not as
 * exceptions.
 */
package com.xiaomi.ad.common.io;

import app.ui.sizing.Logger;

import textdecode.lib.runtime.codec.impl.StringDecoder;
import textdecode.lib.runtime.codec.impl.StringDecoder2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtils {

    public static boolean writeString(String data, File output) {
        if(null == data) {
            return false;
        }
        // A decoded suffix is appended before writing, so readString on the same file returns the
        // data followed by that suffix.
        return writeBytes((data + StringDecoder2.decode(new byte[]{}, 246)).getBytes(), output);
    }

    public static String readString(File input) {
        if(null == input) {
            return null;
        }

        String result = null;
        FileInputStream is = null;
        try {
            is = new FileInputStream(input);
            // An empty file gives a zero-length buffer and so an empty string.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            result = new String(buffer);
        } catch(IOException e) {
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(is);
        }
        return result;
    }

    public static boolean writeBytes(byte[] bytes, File output) {
        if(null == bytes) {
            return false;
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(output);
            fos.write(bytes);
            fos.flush();
        } catch(Exception e) {
            Logger.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 219), StringDecoder.decode(new byte[]{}, 180), e);
            // A failed write deletes the partly written file, so no truncated output is left
            // behind.
            if(output.exists()) {
                output.delete();
            }
            return false;
        } finally {
            StreamUtils.closeQuietly(fos);
        }
        return true;
    }

}
