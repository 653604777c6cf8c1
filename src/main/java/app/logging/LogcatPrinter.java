/*
 * Writes log lines to Android logcat. When logcat allows the level for this printer's tag prefix,
 * it prepends the caller's class, method and line to the message, then picks the Log method that
 * matches the level.
 */
package app.logging;

import android.util.Log;

import app.base.util.text.codec.StringDecoder;
import app.base.util.text.codec.StringDecoder2;

public class LogcatPrinter implements LogPrinter {

    public boolean enabled = true;
    /**
     * Prefix placed before each caller-supplied tag; it is also the tag that Log.isLoggable is
     * asked about.
     */
    public String tag = StringDecoder.decode(new byte[]{}, 122);

    @Override
    public void println(int level, String tag, String msg, Throwable t) {
        boolean loggable = Log.isLoggable(this.tag, level);
        // Output is skipped only when both checks fail, so an enabled printer still logs below the
        // loggable level, just without the caller prefix.
        if (!enabled && !loggable) {
            return;
        }
        if (loggable) {
            // Prefix the message with the caller's class, method and line number
            StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[4 + 1];
            String traceClass = stackTraceElement.getClassName();
            String traceMethod = stackTraceElement.getMethodName();
            int traceLine = stackTraceElement.getLineNumber();
            // When the separator is absent, lastIndexOf gives -1, the start index becomes 0, and
            // the whole class name is kept.
            int nameStartIndex = traceClass.lastIndexOf(StringDecoder2.decode(new byte[]{120}, 86)) + 1;
            traceClass = traceClass.substring(nameStartIndex);
            msg = traceClass + StringDecoder2.decode(new byte[]{31}, 64) + traceMethod + StringDecoder2.decode(new byte[]{4}, 91) + traceLine + StringDecoder.decode(new byte[]{}, 108) + msg;
        }
        String finalTag = this.tag + tag;
        switch (level) {
            case Log.VERBOSE:
                Log.v(finalTag, msg, t);
                break;
            case Log.DEBUG:
                Log.d(finalTag, msg, t);
                break;
            case Log.INFO:
                Log.i(finalTag, msg, t);
                break;
            case Log.WARN:
                Log.w(finalTag, msg, t);
                break;
            case Log.ERROR:
                Log.e(finalTag, msg, t);
                break;
            default:
                // Unknown levels go to info, and the throwable is dropped.
                Log.i(finalTag, msg);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
