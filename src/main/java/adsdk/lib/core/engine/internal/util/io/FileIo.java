package adsdk.lib.core.engine.internal.util.io;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

/**
 * File helpers of the ad click and load code.
 */
public final class FileIo {

    private FileIo() {
    }

    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * Creates the (empty) file at the path, with its folders: a marker that the path's event happened.
     */
    public static void save(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            file.createNewFile();
        } catch (IOException ignored) {
            // a missing marker only means the event is reported again
        }
    }
}
