/*
 * Holds a weak reference to the activity last marked current, which ActivityTracker sets on
 * create, start and resume. get returns null when nothing was set or when the activity has been
 * collected.
 */
package app.lifecycle;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 持有当前展示的 {@link Activity}
 */
public final class CurrentActivity {
    public WeakReference<Activity> ref;

    private CurrentActivity() {
    }

    public static CurrentActivity getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 获取当前展示的 {@link Activity}
     * @return {@link Activity}
     */
    public Activity get() {
        return this.ref == null ? null : this.ref.get();
    }

    /**
     * 保存当前展示的 {@link Activity}
     * @param activity {@link Activity}
     */
    public void set(Activity activity) {
        Activity cur = get();
        // A new reference is made only when the held activity is gone or differs, so repeated
        // calls with the same activity keep the existing one.
        if (cur == null || cur != activity) {
            this.ref = new WeakReference<>(activity);
        }
    }

    public static class InstanceHolder {
        public static final CurrentActivity INSTANCE = new CurrentActivity();

        public static CurrentActivity getInstance() {
            return INSTANCE;
        }
    }
}
