package com.xiaomi.onetrack.util;

/** Text helpers for event fields. */
public class StringUtil {

    /** One line per element. */
    public static String stringify(Object[] items) {
        if (items == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Object item : items) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(item);
        }
        return sb.toString();
    }
}
