/*
 * Empties the internal and external cache folders by recursive deletion, keeping the two top
 * folders themselves.
 */
package app.device.info;

import android.content.Context;

import java.io.File;

/**
 * Deletes the app's cache folders (internal and external).
 */
public final class CacheCleaner {

    private CacheCleaner() {
    }

    public static void cleanAll(Context context) {
        if (context == null) {
            return;
        }
        deleteContents(context.getCacheDir());
        // getExternalCacheDir can give null when external storage is unavailable; deleteContents
        // then returns at once.
        deleteContents(context.getExternalCacheDir());
    }

    /**
     * Depth-first: a subfolder's contents go before the subfolder itself, because File.delete
     * removes only empty folders.
     */
    private static void deleteContents(File dir) {
        if (dir == null) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
