/*
 * Collects identifier strings for the app from several optional sources: a String field read by
 * reflection from its ApplicationInfo, three values returned by ReflectCaller.callStaticWithArg,
 * and one fixed decoded string. Empty or failed sources are skipped, and the list keeps the order
 * in which the sources are queried.
 */
package app.identifier;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import text.codec.StringDecoder;
import text.codec.StringDecoder2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class AppIdCollector {
    /**
     * The order is always: the getAppName result, first, second, each non-empty part of joined,
     * then the constant. The constant is added unconditionally, so the list is never empty.
     */
    public static List<String> getAppIds(Context context) {
        ArrayList<String> ids = new ArrayList<String>();
        String appName = AppIdCollector.getAppName(context);
        if (!TextUtils.isEmpty(appName)) {
            ids.add(appName);
        }

        // The empty default means a failed call returns "", which the isEmpty check filters out; a
        // null result is filtered out the same way.
        String first = ReflectCaller.callStaticWithArg(StringDecoder2.decode((new byte[]{}), 6), "");
        if (!TextUtils.isEmpty(first)) {
            ids.add(first);
        }

        String second = ReflectCaller.callStaticWithArg(StringDecoder2.decode((new byte[]{}), 135), "");
        if (!TextUtils.isEmpty(second)) {
            ids.add(second);
        }

        String joined = ReflectCaller.callStaticWithArg(StringDecoder2.decode((new byte[]{}), 89), "");
        if (!TextUtils.isEmpty(joined)) {
            // joined may carry several entries. split treats the decoded separator as a regular
            // expression and drops trailing empty strings, and the isEmpty check skips empty
            // strings between adjacent separators.
            String[] parts = joined.split(StringDecoder.decode((new byte[]{}), 191));
            int index;
            for(index = 0; parts != null && index < parts.length; ++index) {
                if (!TextUtils.isEmpty(parts[index])) {
                    ids.add(parts[index]);
                }
            }
        }

        ids.add(StringDecoder2.decode((new byte[]{}), 112));
        return ids;
    }

    // Reads a hidden field of the application info by reflection.
    public static String getAppName(Context context) {
        // Returns null when the class or field is missing, inaccessible or not a String, because
        // every Throwable, including a ClassCastException from the cast, is swallowed.
        String name = null;
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            Class<?> infoClass = Class.forName(StringDecoder2.decode((new byte[]{}), 98));
            Field field = infoClass.getDeclaredField(StringDecoder.decode((new byte[]{}), 220));
            field.setAccessible(true);
            name = (String) field.get(applicationInfo);
        }
        catch(Throwable e) {
        }

        return name;
    }
}
