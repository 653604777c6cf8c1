// Stand-in for androidx.work's WorkManager (AAR-only): runs each enqueued request once, after its
// initial delay (timed on a main-Looper Handler), on a background thread: it makes the Worker with
// (Context, WorkerParameters) and calls doWork(). Unique names keep pending work (KEEP); a tag
// cancels the work not yet started and stops the running one. Nothing is persisted or retried.
package androidx.work;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps pending work only in memory, timing delays on the main Looper and running workers on a
 * cached pool of daemon threads; a worker that is not a Worker is constructed but, unlike
 * androidx.work, which calls startWork(), never run.
 */
public class WorkManager {
    private static final String TAG = "WorkManager";
    private static WorkManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, TAG);
        thread.setDaemon(true);
        return thread;
    });
    private final List<Work> works = new ArrayList<>();
    private final Map<String, Work> uniqueWorks = new HashMap<>();
    private Context appContext;

    private WorkManager() {
    }

    /**
     * Unlike androidx.work, where this form throws IllegalStateException until WorkManager is
     * initialized, this stub creates the instance on demand and finds its Context later.
     */
    public static synchronized WorkManager getInstance() {
        if (instance == null) {
            instance = new WorkManager();
        }
        return instance;
    }

    public static synchronized WorkManager getInstance(Context context) {
        WorkManager manager = getInstance();
        if (manager.appContext == null && context != null) {
            Context app = context.getApplicationContext();
            manager.appContext = app != null ? app : context;
        }
        return manager;
    }

    public synchronized void enqueueUniqueWork(String uniqueWorkName, ExistingWorkPolicy policy, OneTimeWorkRequest request) {
        Work existing = uniqueWorks.get(uniqueWorkName);
        if (existing != null && policy == ExistingWorkPolicy.KEEP) {
            return;
        }
        Work work = new Work(request, uniqueWorkName);
        uniqueWorks.put(uniqueWorkName, work);
        enqueue(work);
    }

    public synchronized void cancelAllWorkByTag(String tag) {
        for (Work work : new ArrayList<>(works)) {
            if (work.request.tags.contains(tag)) {
                work.cancelled = true;
                handler.removeCallbacks(work);
                if (work.worker != null) {
                    work.worker.stop();
                }
                finished(work);
            }
        }
    }

    private void enqueue(Work work) {
        works.add(work);
        handler.postDelayed(work, work.request.initialDelayMillis);
    }

    private synchronized void finished(Work work) {
        works.remove(work);
        if (work.uniqueName != null && uniqueWorks.get(work.uniqueName) == work) {
            uniqueWorks.remove(work.uniqueName);
        }
    }

    private Context context() {
        if (appContext == null) {
            try {
                // the running application, which the library gets from its start-up provider
                appContext = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("WorkManager has no Context", e);
            }
        }
        return appContext;
    }

    private final class Work implements Runnable {
        final OneTimeWorkRequest request;
        final String uniqueName;
        volatile boolean cancelled;
        volatile ListenableWorker worker;

        Work(OneTimeWorkRequest request, String uniqueName) {
            this.request = request;
            this.uniqueName = uniqueName;
        }

        // called on the main Looper when the delay is over
        @Override
        public void run() {
            if (!cancelled) {
                executor.execute(this::runWorker);
            }
        }

        private void runWorker() {
            try {
                if (cancelled) {
                    return;
                }
                WorkerParameters params = new WorkerParameters(request.inputData);
                worker = request.workerClass.getConstructor(Context.class, WorkerParameters.class).newInstance(context(), params);
                if (worker instanceof Worker) {
                    ListenableWorker.Result result = ((Worker) worker).doWork();
                    Log.d(TAG, request.workerClass.getName() + " " + result);
                }
            } catch (Throwable t) {
                Log.e(TAG, request.workerClass.getName() + " failed", t);
            } finally {
                finished(this);
            }
        }
    }
}
