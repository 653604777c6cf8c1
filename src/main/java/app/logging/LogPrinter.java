/*
 * Contract for one log output target taking level, tag, message and throwable.
 */
package app.logging;

public interface LogPrinter {

    void println(int level, String tag, String msg, Throwable t);

}
