/*
 * Null-tolerant string helpers: null counts as empty, and nullToEmpty turns it into an empty
 * string.
 */
package app.ui.sizing;

public final class StringUtils {

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
