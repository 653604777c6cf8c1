package app.task;

import android.app.Activity;

import app.device.info.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Queues the native library's reward tasks (SdkManager.loadRewardVideo) for an activity. The
 * library that runs them is not loaded here, so a submitted task is only kept.
 */
public final class TaskDispatcher {
    private static final String TAG = "TaskDispatcher";

    public final Activity activity;
    public final List<Task> tasks = new ArrayList<>();

    private TaskDispatcher(Activity activity) {
        this.activity = activity;
    }

    public static TaskDispatcher create(Activity activity) {
        return new TaskDispatcher(activity);
    }

    public void submit(Task task) {
        tasks.add(task);
        DebugLog.logMessage(TAG, "task " + task.id);
    }

    public static class Task {
        public final String id;
        public boolean onCreated;
        public boolean onAction;

        public Task(String id) {
            this.id = id;
        }

        public void setOnCreated(boolean onCreated) {
            this.onCreated = onCreated;
        }

        public void setOnAction(boolean onAction) {
            this.onAction = onAction;
        }
    }
}
