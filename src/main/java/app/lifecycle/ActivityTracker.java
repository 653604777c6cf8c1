/*
 * Tracks live activities and the switch between foreground and background. register hooks
 * lifecycle callbacks into the Application: create, start and resume all mark the activity as
 * current in CurrentActivity. Create also adds the activity to a weakly held list, and destroy
 * removes it. The background flag makes StateDispatcher fire only on a real change: stopping the
 * current activity while the app is not in the foreground dispatches true once, and the next
 * resume dispatches false. Each register call adds another callback set, so it belongs in a single
 * call per application.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.identifier.DeviceInfo;
import app.ui.sizing.ActivityUtils;
import app.ui.sizing.SdkContext;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 维护 {@link Activity} 状态。
 */
public final class ActivityTracker {
    /**
     * Weak references let destroyed activities be collected even if removeActivity is never
     * reached for them.
     */
    public final List<WeakReference<Activity>> activities;
    /**
     * Starts false, so resumes before any background switch dispatch nothing.
     */
    private boolean background;

    private ActivityTracker() {
        activities = new ArrayList<>();
    }

    public static ActivityTracker getInstance() {
        return InstanceHolder.getInstance();
    }

    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                CurrentActivity.getInstance().set(activity);
                addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                CurrentActivity.getInstance().set(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                CurrentActivity.getInstance().set(activity);
                // 切前台。
                if (background) {
                    background = false;
                    StateDispatcher.getInstance().dispatch(background);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Three checks must all pass. A stop of an older activity after a newer one became
                // current is ignored. The app must not be reported as foreground. The background
                // flag must not already be set.
                if (activity == CurrentActivity.getInstance().get()
                        && !DeviceInfo.isAppForeground(SdkContext.getApplication())
                        // 只在第一次切后台提交应用状态。
                        && !background) {
                    // 切后台。
                    background = true;
                    StateDispatcher.getInstance().dispatch(background);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                removeActivity(activity);
            }
        });
    }

    /**
     * 记录 {@link Activity}{@code activity}
     */
    public void addActivity(Activity activity) {
        // Removing first keeps the same activity from being listed twice and also prunes entries
        // that are already dead.
        removeActivity(activity);
        activities.add(new WeakReference<>(activity));
    }

    /**
     * 删除其它已被销毁的及指定的 {@link Activity}{@code activity}
     */
    public void removeActivity(Activity activity) {
        // trash gathers entries to drop; removeAll removes every list element equal to one of
        // them, so the seeded null clears null entries too.
        List<WeakReference<Activity>> trash = new ArrayList<>();
        // 同时清除列表中的 null 项。
        trash.add(null);
        for (int i = 0; i < activities.size(); ++i) {
            WeakReference<Activity> weakReference = activities.get(i);
            if (weakReference == null) {
                continue;
            }
            Activity cached = weakReference.get();
            // An entry goes when its activity was collected or ActivityUtils reports it gone, or
            // when it is exactly the given activity.
            if (ActivityUtils.isActivityGone(cached) || cached == activity) {
                trash.add(weakReference);
            }
        }
        activities.removeAll(trash);
    }

    /**
     * The singleton is created when this holder class is first initialised, on the first
     * getInstance call.
     */
    public static class InstanceHolder {
        public static final ActivityTracker INSTANCE = new ActivityTracker();

        public static ActivityTracker getInstance() {
            return INSTANCE;
        }
    }
}
