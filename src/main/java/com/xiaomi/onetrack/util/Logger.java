/*
 * Wraps android.util.Log: the debug, d and log overloads write only while debugEnabled is true,
 * and info, warn, error, e and errorWithThrowable always write. String.valueOf turns a null
 * message into the text "null" instead of passing null to Log.
 */
package com.xiaomi.onetrack.util;

import android.util.Log;

/**
 * The pipeline's log, over android.util.Log. One debug switch (OneTrack.setDebugMode) sets all four
 * debug names the code reads; debug-level lines are written only while it is on.
 */
public class Logger {
    /**
     * setDebug writes all four flags together, and this class reads only debugEnabled. Because
     * they are volatile, a setDebug call on one thread is seen by logging on other threads without
     * locking.
     */
    public static volatile boolean debug = false;
    public static volatile boolean DEBUG = false;
    public static volatile boolean debugEnabled = false;
    public static volatile boolean debugMode = false;

    public static void setDebug(boolean on) {
        debug = on;
        DEBUG = on;
        debugEnabled = on;
        debugMode = on;
    }

    /**
     * Returns the tag unchanged; makeTag goes through it as well.
     */
    public static String tag(String tag) {
        return tag;
    }

    public static String makeTag(String tag) {
        return tag(tag);
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg, Throwable t) {
        if (debugEnabled) {
            Log.d(tag, String.valueOf(msg), t);
        }
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg, Throwable t) {
        debug(tag, msg, t);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg, Throwable t) {
        Log.w(tag, String.valueOf(msg), t);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    public static void errorWithThrowable(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }
}
