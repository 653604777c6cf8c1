/*
 * Sends log messages to android.util.Log, filtered by a global level and labelled with a composite
 * tag. Each public method compares sLogLevel with its threshold (error 0, warn 1, info 2, debug 3)
 * and builds the tag with buildTag. The plain variants split the message through logChunked, while
 * the variants that take a Throwable send one message with a stack trace formatted by
 * formatThrowable. buildTag reads mUserId and mExtraLog on every call, so setting them changes the
 * tag of all later messages.
 */
package app.ui.sizing;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import stringcodec.runtime.support.common.decode.StringDecoder;
import stringcodec.runtime.support.common.decode.StringDecoder2;

public class Logger {
    /**
     * Marked volatile because it may be written on one thread and read in buildTag on any other.
     */
    public static volatile String mUserId;
    public static String mExtraLog;
    /**
     * Captured once at class initialization and compared with the calling thread's id in buildTag.
     */
    public static long mMainThreadId = Looper.getMainLooper().getThread().getId();
    public static String sBaseLogTag = StringDecoder.decode(new byte[0], 161);
    /**
     * The default of 1 lets error and warn through but blocks info and debug. setDebug switches
     * the level between 1 and 1000.
     */
    public static int sLogLevel = 1;

    // Splits the message into pieces of 3000 characters; level 0..4 maps to e, w, i, d, v.
    public static void logChunked(String tag, String message, int level) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Uses ceiling division. A 6500-character message gives 2 + 1 = 3 chunks (0–3000,
        // 3000–6000, 6000–6500), and exactly 3000 characters gives one chunk.
        int chunkCount = (message.length() / 3000) + (message.length() % 3000 == 0 ? 0 : 1);
        for (int chunk = 0; chunk < chunkCount; chunk++) {
            String part = message.substring(chunk * 3000, Math.min(message.length(), (chunk + 1) * 3000));
            // A level outside 0..4 matches no branch, so nothing is logged.
            if (level != 0) {
                if (level != 1) {
                    if (level != 2) {
                        if (level != 3) {
                            if (level == 4) {
                                Log.v(tag, part);
                            }
                        } else {
                            Log.d(tag, part);
                        }
                    } else {
                        Log.i(tag, part);
                    }
                } else {
                    Log.w(tag, part);
                }
            } else {
                Log.e(tag, part);
            }
        }
    }

    public static void info(String tag, String message) {
        if (sLogLevel >= 2) {
            logChunked(buildTag(tag), message, 2);
        }
    }

    public static void warn(String tag, String message) {
        if (sLogLevel >= 1) {
            logChunked(buildTag(tag), message, 1);
        }
    }

    public static String buildTag(String tag) {
        String threadName;
        // The main thread gets a fixed label, a thread with an empty name gets its numeric id, and
        // any other thread gets its name.
        if (mMainThreadId == Thread.currentThread().getId()) {
            threadName = StringDecoder.decode(new byte[0], 250);
        } else if (TextUtils.isEmpty(Thread.currentThread().getName())) {
            threadName = String.valueOf(Thread.currentThread().getId());
        } else {
            threadName = Thread.currentThread().getName();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(sBaseLogTag);
        sb.append(StringDecoder.decode(new byte[0], 34));
        sb.append(tag);
        sb.append(StringDecoder.decode(new byte[0], 241));
        // The extra text and the user id sections are added only when they are non-empty.
        if (!TextUtils.isEmpty(mExtraLog)) {
            sb.append(mExtraLog);
            sb.append(StringDecoder2.decode(new byte[]{-99}, 176));
        }
        if (!TextUtils.isEmpty(mUserId)) {
            sb.append(StringDecoder.decode(new byte[0], 1));
            sb.append(mUserId);
            sb.append(StringDecoder.decode(new byte[0], 173));
            sb.append(StringDecoder2.decode(new byte[]{80}, 125));
        }
        sb.append(StringDecoder.decode(new byte[0], 200));
        sb.append(threadName);
        sb.append(StringDecoder2.decode(new byte[]{-36}, 129));
        return sb.toString();
    }

    public static void debugVarargs(String tag, Object... parts) {
        // Null parts are skipped and the rest are joined with no separator. A null array logs
        // nothing, and the result goes through debug, so it is chunked.
        if (sLogLevel >= 3 && parts != null) {
            StringBuilder sb = new StringBuilder();
            for (Object part : parts) {
                if (part != null) {
                    sb.append(part.toString());
                }
            }
            debug(tag, sb.toString());
        }
    }

    public static void debugWithThrowable(String tag, String message, Throwable throwable) {
        if (sLogLevel >= 3) {
            // The Throwable variants skip chunking and send the whole formatted text in a single
            // Log call.
            Log.d(buildTag(tag), formatThrowable(message, throwable));
        }
    }

    public static void debug(String tag, String message) {
        if (sLogLevel >= 3) {
            logChunked(buildTag(tag), message, 3);
        }
    }

    public static void infoWithThrowable(String tag, String message, Throwable throwable) {
        if (sLogLevel >= 2) {
            Log.i(buildTag(tag), formatThrowable(message, throwable));
        }
    }

    public static void errorWithThrowable(String tag, String message, Throwable throwable) {
        if (sLogLevel >= 0) {
            Log.e(buildTag(tag), formatThrowable(message, throwable));
        }
    }

    // Appends the stack trace with IP addresses masked.
    public static String formatThrowable(String message, Throwable throwable) {
        // Every match of the IP address pattern in the stack trace is replaced before the trace is
        // appended to the message.
        String stackTrace = Patterns.IP_ADDRESS.matcher(Log.getStackTraceString(throwable)).replaceAll(StringDecoder.decode(new byte[0], 251));
        return message + StringDecoder.decode(new byte[0], 118) + stackTrace;
    }

    public static void setDebug(boolean debug) {
        // 1000 passes every threshold, so debug mode enables all levels.
        sLogLevel = debug ? 1000 : 1;
    }

    public static void error(String tag, String message) {
        if (sLogLevel >= 0) {
            logChunked(buildTag(tag), message, 0);
        }
    }

    public static void warnWithThrowable(String tag, String message, Throwable throwable) {
        if (sLogLevel >= 1) {
            Log.w(buildTag(tag), formatThrowable(message, throwable));
        }
    }

    // Aliases: the names some callers use for error, info and debugVarargs.
    public static void e(String tag, String message) {
        error(tag, message);
    }

    public static void i(String tag, String message) {
        info(tag, message);
    }

    public static void debugFormat(String tag, Object... parts) {
        debugVarargs(tag, parts);
    }
}
