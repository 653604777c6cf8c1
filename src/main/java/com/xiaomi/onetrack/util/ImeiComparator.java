package com.xiaomi.onetrack.util;

import java.util.Comparator;

/** Orders device ids as text, empty ones first. */
public class ImeiComparator implements Comparator<String> {

    @Override
    public int compare(String a, String b) {
        return (a == null ? "" : a).compareTo(b == null ? "" : b);
    }
}
