/*
 * Reads an input stream to its end into a byte array, and closes streams while logging close
 * failures instead of throwing them.
 */
package net.rentarex.io;

import app.ui.sizing.Logger;
import core.strings.codec.runtime.decoder.LegacyStringDecoder;
import core.strings.codec.runtime.decoder.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

public final class StreamUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 135), StringDecoder.decode(new byte[]{}, 27), e);
            }
        }
    }

    public static byte[] readBytes(InputStream inputStream) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            while (true) {
                int read = inputStream.read(buffer, 0, 8192);
                // A negative or zero count ends the loop and returns everything buffered so far.
                if (read <= 0) {
                    return byteArrayOutputStream.toByteArray();
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
        } catch (Exception e) {
            Logger.errorWithThrowable(LegacyStringDecoder.decode(new byte[]{}, 108), StringDecoder.decode(new byte[]{}, 222), e);
            // On a read error the bytes already copied are discarded, and null is returned.
            return null;
        } finally {
            // The input stream is closed on every path, including success, so callers must not use
            // it afterward.
            closeQuietly(inputStream);
            closeQuietly(byteArrayOutputStream);
        }
    }
}
