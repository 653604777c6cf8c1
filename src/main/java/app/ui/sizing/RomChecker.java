package app.ui.sizing;

import android.content.ContentResolver;
import android.content.Context;

import app.identifier.IdentifierService;
import lib.strings.StringDecoder;
import lib.strings.StringDecoder2;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Provides utility methods to check ROM properties and identifiers.
 */
public final class RomChecker {

    // The set is built and then discarded; it is never stored.
    static {
        new HashSet<>(Arrays.asList(new String[]{
                StringDecoder2.decode(new byte[]{}, 65),
                StringDecoder.decode(new byte[]{}, 78),
                StringDecoder.decode(new byte[]{}, 159),
                StringDecoder2.decode(new byte[]{}, 35),
                StringDecoder.decode(new byte[]{}, 198),
                StringDecoder2.decode(new byte[]{}, 222),
                StringDecoder.decode(new byte[]{}, 107),
                StringDecoder2.decode(new byte[]{}, 204),
                StringDecoder.decode(new byte[]{}, 135),
                StringDecoder.decode(new byte[]{}, 6),
                StringDecoder2.decode(new byte[]{}, 86),
                StringDecoder.decode(new byte[]{}, 65),
                StringDecoder2.decode(new byte[]{}, 49),
                StringDecoder2.decode(new byte[]{}, 67),
                StringDecoder2.decode(new byte[]{}, 192),
                StringDecoder.decode(new byte[]{}, 107),
                StringDecoder.decode(new byte[]{}, 205),
                StringDecoder2.decode(new byte[]{}, 113),
                StringDecoder2.decode(new byte[]{}, 34),
                StringDecoder.decode(new byte[]{}, 121),
                StringDecoder.decode(new byte[]{}, 18),
                StringDecoder2.decode(new byte[]{}, 74),
                StringDecoder2.decode(new byte[]{}, 79),
                StringDecoder.decode(new byte[]{}, 196),
                StringDecoder.decode(new byte[]{}, 66),
                StringDecoder.decode(new byte[]{}, 196),
                StringDecoder.decode(new byte[]{}, 162),
                StringDecoder2.decode(new byte[]{}, 239)}));
    }

    /**
     * Invokes a static method, looked up by reflection, that takes a ContentResolver and returns a boolean.
     * @param context The context of the application.
     * @return The returned boolean, or false if the lookup or call fails.
     */
    public static boolean queryBooleanViaReflection(Context context) {
        String className = StringDecoder.decode(new byte[]{}, 78);
        Class<?> targetClass;
        try {
            targetClass = Class.forName(className);
        } catch (Exception e) {
            return false;
        }
        String methodName = StringDecoder.decode(new byte[]{}, 151);

        try {
            Method queryMethod = targetClass.getDeclaredMethod(methodName, ContentResolver.class);
            Object result = queryMethod.invoke(null, context.getContentResolver());
            if (result instanceof Boolean) {
                return (Boolean) result;
            }
        } catch (Exception e) {
            // Reflection failures fall back to false
        }
        return false;
    }

    /**
     * Checks if the current ROM flag A is set.
     * @return true if flag A is set, false otherwise
     */
    public static boolean isStableRom() {
        return BuildInfo.isStableRom;
    }

        public static String getRomName() {
        if (isStableRom()) {
            return StringDecoder2.decode(new byte[]{}, 134);
        }
        if (isTestBuild()) {
            return StringDecoder.decode(new byte[]{}, 175);
        }
        if (isDevVersion()) {
            return StringDecoder2.decode(new byte[]{}, 66);
        }
        return StringDecoder2.decode(new byte[]{},31);
    }

    /**
     * Checks if the current ROM flag B is set.
     * @return true if flag B is set, false otherwise
     */
    public static boolean isDevVersion() {
        return BuildInfo.isDevVersion;
    }

    /**
     * Gets the first identifier from IdentifierService.
     * @param context The context of the application.
     * @return The first identifier.
     */
    public static String getDeviceIdPrimary(Context context) {
        return IdentifierService.getId(context);
    }

    /**
     * Gets the second identifier from IdentifierService.
     * @param context The context of the application.
     * @return The second identifier.
     */
    public static String getDeviceIdSecondary(Context context) {
        return IdentifierService.getOaid(context);
    }

    /**
     * Checks if the current ROM flag C is set.
     * @return true if flag C is set, false otherwise
     */
    public static boolean isTestBuild() {
        return BuildInfo.isTestBuild;
    }

    /**
     * Invokes a static method, looked up by reflection, that takes a ContentResolver and returns a string.
     * @param context The context of the application.
     * @return The returned string, or an empty string if the lookup or call fails.
     */
    public static String queryStringViaReflection(Context context) {

    String className =  StringDecoder.decode(new byte[]{}, 161);
    Class<?> targetClass;
    try {
        targetClass = Class.forName(className);
    } catch (Exception e) {
        return "";
    }

        String methodName =  StringDecoder2.decode(new byte[]{}, 194);
    try {
                Method queryMethod =
                targetClass.getDeclaredMethod(methodName, ContentResolver.class);
        Object result = queryMethod.invoke(null, context.getContentResolver());

       if (result instanceof String) {
        return (String) result;
       }

   }catch (Exception e){
   }

return "";
    }

    /**
     * Gets the third identifier from IdentifierService.
     * @param context The context of the application.
     * @return The third identifier.
     */
    public static String getDeviceIdTertiary(Context context) {
        return IdentifierService.getVaid(context);
    }

    /**
     * Checks if the current ROM flag D is set.
     * @return true if flag D is set, false otherwise
     */
    public static boolean isCustomRom() {
        return BuildInfo.isCustomRom;
    }

}
