/*
 * Resolves a resource name to its integer id at run time through Resources.getIdentifier,
 * searching only the context's own package; the four methods differ only in the resource type
 * searched.
 */
package com.landeno.privacyview;

import android.content.Context;

/**
 * Looks up the app's resources by name.
 */
public class ResourceUtil {

    /**
     * A result of 0 means no resource with that name and type was found.
     */
    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static int getColorId(Context context, String name) {
        return context.getResources().getIdentifier(name, "color", context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }
}
