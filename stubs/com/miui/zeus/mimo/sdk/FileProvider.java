// Stand-in for the MiMo ad SDK's FileProvider: getUriForFile gives the content URI under which the app's
// provider with the given authority serves a file (content://authority/absolute-path).
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileProvider {
    public static Uri getUriForFile(Context context, String authority, File file) {
        return new Uri.Builder().scheme("content").authority(authority).path(file.getAbsolutePath()).build();
    }
}
