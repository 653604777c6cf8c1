// Stand-in for androidx.work's ListenableWorker (AAR-only): the base of a unit of work, holding
// its context and parameters, and its Result.
package androidx.work;

import android.content.Context;

/**
 * Unlike androidx.work, Result here carries no output Data, and there is no startWork() or
 * onStopped(): stop() only sets the flag that isStopped() reads.
 */
public abstract class ListenableWorker {
    private final Context appContext;
    private final WorkerParameters workerParams;
    private volatile boolean stopped;

    public ListenableWorker(Context appContext, WorkerParameters workerParams) {
        this.appContext = appContext;
        this.workerParams = workerParams;
    }

    public final Context getApplicationContext() {
        return appContext;
    }

    public final Data getInputData() {
        return workerParams.getInputData();
    }

    public final boolean isStopped() {
        return stopped;
    }

    final void stop() {
        stopped = true;
    }

    public static final class Result {
        private final String kind;

        private Result(String kind) {
            this.kind = kind;
        }

        public static Result success() {
            return new Result("success");
        }

        public static Result failure() {
            return new Result("failure");
        }

        public static Result retry() {
            return new Result("retry");
        }

        @Override
        public String toString() {
            return kind;
        }
    }
}
