package com.xiaomi.onetrack.context;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * The pipeline's application Context, set once by OneTrack before any of its singletons is made.
 * getContext, getApplicationContext, getInstance and a are one getter under the names the code uses.
 */
public class AppContext {
    private static volatile Context context;

    public static void init(Context ctx) {
        if (ctx != null) {
            Context app = ctx.getApplicationContext();
            context = app != null ? app : ctx;
        }
    }

    public static Context getContext() {
        return context;
    }

    public static Context getApplicationContext() {
        return context;
    }

    public static Context getInstance() {
        return context;
    }

    public static Context a() {
        return context;
    }

    public static String getPackageName() {
        return context != null ? context.getPackageName() : "";
    }

    public static String getAppPackage() {
        return getPackageName();
    }

    public static String getAppVersion() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName != null ? info.versionName : "";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getProcessName() {
        String name = Application.getProcessName();
        return name != null ? name : "";
    }

    /** Package and version of the app that sends, for the upload request's header. */
    public static String getClientInfo() {
        return getAppPackage() + "/" + getAppVersion();
    }
}
