/*
 * Shared logger that hands each message unchanged to an optional custom printer, then to a logcat
 * printer that receives long messages in pieces.
 */
package app.logging;

import android.text.TextUtils;

import java.util.concurrent.locks.ReentrantLock;

public class Logger {

    public LogPrinter printer;
    public LogcatPrinter logcatPrinter;
    public volatile static Logger instance;
    public static ReentrantLock lock = new ReentrantLock();

    public Logger() {
        this.logcatPrinter = new LogcatPrinter();
    }

    /**
     * Double-checked creation: the volatile field lets later calls skip the lock once the instance
     * exists.
     */
    public static Logger getInstance() {
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new Logger();
            }
            lock.unlock();
        }
        return instance;
    }

    public void log(int level, String tag, String msg, Throwable t) {
        if (printer != null) {
            printer.println(level, tag, msg, t);
        }
        if (logcatPrinter != null) {
            // Null or empty messages never reach logcat, though the custom printer above has
            // already received them.
            if (!TextUtils.isEmpty(msg)) {
                // Long messages are split into chunks; the last chunk takes the remainder
                int maxLogSize = 3000;
                // For example, 7500 chars gives count 2, printing chars 0 to 3000 and then 3000 to
                // 7500; 2999 chars gives 0 and one plain print; exactly 3000 gives 1 and prints
                // the whole message.
                int count = msg.length() / maxLogSize;
                if (count >= 1) {
                    for (int i = 0; i < count; i++) {
                        String subMsg = i == count - 1 ? msg.substring(i * maxLogSize) : msg.substring(i * maxLogSize, (i + 1) * maxLogSize);
                        logcatPrinter.println(level, tag, subMsg, t);
                    }
                } else {
                    logcatPrinter.println(level, tag, msg, t);
                }
            }
        }
    }

    /**
     * Affects only the logcat printer; the custom printer keeps receiving messages.
     */
    public void setEnabled(boolean enabled) {
        if (logcatPrinter != null) {
            logcatPrinter.setEnabled(enabled);
        }
    }
}
