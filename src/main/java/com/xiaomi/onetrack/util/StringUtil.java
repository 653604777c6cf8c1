/*
 * Joins array elements with newlines; a null array gives an empty string, and a null element
 * appends as the text "null".
 */
package com.xiaomi.onetrack.util;

/** Text helpers for event fields. */
public class StringUtil {

    /** One line per element. */
    public static String stringify(Object[] items) {
        if (items == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Object item : items) {
            // For {a, b} the loop writes "a", then a newline and "b", giving "a\nb".
            if (!first) {
                sb.append('\n');
            }
            first = false;
            sb.append(item);
        }
        return sb.toString();
    }
}
