/*
 * Returns the absolute paths of app-owned directories, creating them first when absent; one sits
 * under external files storage and the other under internal files storage.
 */
package app.ui.sizing;

import android.content.Context;

import java.io.File;

import textcodec.runtime.core.internal.decode.StringDecoder2;

public final class AppDirs {
    public static String getExternalFilesPath(Context context) {
        String root = context.getExternalFilesDir(null).getAbsolutePath();
        File dir = new File(root, StringDecoder2.decode(new byte[]{}, 112));
        // mkdirs also creates any missing parents.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * subName may contain separators, so a nested name such as a/b builds each level.
     */
    public static String getFilesSubdir(Context context, String subName) {
        File dir = new File(context.getFilesDir(), subName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

}
