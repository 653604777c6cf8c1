package com.launcher;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the app's page in an app store or a link, for the update dialog.
 */
public class SdkUtils {
    private static Activity activity;

    public static void init(Activity act) {
        activity = act;
    }

    public static boolean openFromSuggestedApps(String packageName) {
        return openSchemeUri("market://details?id=" + packageName);
    }

    public static boolean openSchemeUri(String uri) {
        if (activity == null || uri == null || uri.isEmpty()) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
