// Stand-in for the Umeng game analytics agent UMGameAgent: keeps each pay record it is given in
// `payments` (the call's arguments, in order), where tests read them. Nothing is sent.
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class UMGameAgent {
    public static final List<Object[]> payments = Collections.synchronizedList(new ArrayList<Object[]>());
    public static boolean initialized;

    public static void init(Context context) {
        initialized = true;
    }

    public static void pay(double money, double coin, int source) {
        record(new Object[]{money, coin, source});
    }

    public static void pay(double money, String item, int number, double price, int source) {
        record(new Object[]{money, item, number, price, source});
    }

    private static void record(Object[] args) {
        payments.add(args);
        Log.d("UMGameAgent", "pay " + Arrays.toString(args));
    }
}
