/*
 * Runnable base whose run calls the subclass's execute and logs any Throwable it throws under the
 * task's tag and description, so nothing escapes to the executing thread.
 */
package app.ad.task;

import app.ui.sizing.StringUtils;
import app.ui.sizing.Logger;
import codec.strings.StringDecoder;

public abstract class BackgroundTask implements Runnable {
    public String tag;
    public String description;
    public boolean verbose;

    public BackgroundTask(String tag, String description){
        this(tag, description, false);
    }

    /**
     * Tag and description pass through StringUtils.nullToEmpty before storage.
     */
    public BackgroundTask(String tag, String description, boolean verbose){
        this.tag = StringUtils.nullToEmpty(tag);
        this.description = StringUtils.nullToEmpty(description);
        this.verbose = verbose;
    }

    @Override
    public final void run() {
        try {
            execute();
        } catch (Throwable e) {
            // Throwable includes Errors, so a failing task is logged rather than propagated.
            Logger.errorWithThrowable(tag, String.format(StringDecoder.decode(new byte[]{}, 190), description), e);
        }
    }

    public abstract void execute() throws Exception;
}
