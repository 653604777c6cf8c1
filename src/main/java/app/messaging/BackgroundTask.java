package app.messaging;

/**
 * A unit of work for BackgroundExecutor; subclasses give run().
 */
public abstract class BackgroundTask implements Runnable {

    public BackgroundTask() {
    }
}
