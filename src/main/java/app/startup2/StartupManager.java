/*
 * Singleton manager for one-time startup. init builds task instances by reflection from the class
 * names in the static pendingTaskNames list, then reports readiness. If there are no names, it
 * signals ready at once with type 1. Otherwise it forces readiness after 5000 ms with type 2. The
 * ready callback is posted through HandlerUtils, runs at most once, and is then cleared.
 */
package app.startup2;

import app.device.info.DebugLog;
import app.device.info.HandlerUtils;
import app.core.BaseManager;
import app.ads.bridge.SdkManager;
import app.text.crypt.codec.impl.StringDecoder;
import app.text.crypt.codec.impl.StringDecoder2;

import java.util.ArrayList;
import java.util.List;

public class StartupManager extends BaseManager {

    public interface Marker {
    }

    public interface Callback {
        void onReady();
    }

    /**
     * Static, so it is shared by every instance. Entries must be fully qualified class names,
     * because loadTask passes each one to Class.forName.
     */
    public static final List<String> pendingTaskNames = new ArrayList<String>();
    public final List<StartupTask> tasks = new ArrayList<StartupTask>();

    public boolean initialized = false;
    public Callback readyCallback = null;

    static {
        StringDecoder.decode(new byte[]{}, 182);
    }

    /**
     * Relies on BaseManager.getInstance returning an object of the requested class; otherwise the
     * cast throws ClassCastException.
     */
    public static StartupManager getDefault() {
        return (StartupManager) getInstance(StartupManager.class);
    }

    public void setReadyCallback(Callback readyCallback) {
        this.readyCallback = readyCallback;
    }

    public void init() {
        if (initialized) {
            return;
        }
        // The flag is set before loading, so a second call, including a re-entrant one, returns
        // immediately.
        initialized = true;
        loadAll();

        if (pendingTaskNames.size() > 0) {
            scheduleDelayedInit();
        } else {
            // 没有待执行的任务，直接设置就绪
            completeInit(1);
        }
    }

    public final void loadAll() {
        for (String taskName : pendingTaskNames) {
            loadTask(taskName);
        }
    }

    /**
     * Returns true when the class is a StartupTask subclass and could be instantiated, even if
     * shouldRun rejects it. Returns false for a null name, a non-task class, or any exception such
     * as a missing class or no accessible no-argument constructor.
     */
    public final boolean loadTask(String taskName) {
        if (taskName == null) {
            return false;
        }
        try {
            Class<?> clazz = Class.forName(taskName);
            if (StartupTask.class.isAssignableFrom(clazz)) {
                Object task = clazz.newInstance();
                StartupTask startupTask = (StartupTask) task;
                boolean shouldRun = startupTask.shouldRun(SdkManager.getInstance().getApplication());
                if (shouldRun) {
                    tasks.add(startupTask);
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 计划延时就绪(兜底)：5 秒后强制就绪
     */
    public void scheduleDelayedInit() {
        // Readiness is forced after five seconds whatever the state of the loaded tasks.
        HandlerUtils.postDelayed2(new Runnable() {
            @Override
            public void run() {
                completeInit(2);
            }
        }, 5000);
    }

    /**
     * 完成初始化，type 1：没有待执行的任务；type 2：等待超时
     */
    public void completeInit(int type) {
        DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 26), StringDecoder.decode(new byte[]{}, 229) + type);
        // If no callback is set at this moment, nothing is queued. A callback set later is not
        // invoked by this call.
        if (readyCallback != null) {
            if (type == 2) {
                DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 113), StringDecoder.decode(new byte[]{}, 27));

            }
            HandlerUtils.post2(new Runnable() {
                @Override
                public void run() {
                    // This is checked again inside the posted runnable, because an earlier run may
                    // already have cleared it. That keeps onReady to at most one call.
                    if (readyCallback != null) {
                        readyCallback.onReady();
                        readyCallback = null;
                    }
                }
            });
        }
    }
}
