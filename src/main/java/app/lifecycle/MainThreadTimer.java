/*
 * Runs an action repeatedly on the main thread. schedule replaces any earlier timer, and a
 * java.util.Timer then ticks on its own thread. Each tick posts the action to SdkContext's main
 * handler. cancel stops the timer and the task and may be called at any time.
 */
package app.lifecycle;

import app.ui.sizing.SdkContext;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时在主线程执行任务的计时器。
 */
public class MainThreadTimer {
    public Timer timer;
    public TimerTask task;

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    public void schedule(long delay, long period, Runnable action) {
        // A cancelled Timer or TimerTask cannot be scheduled again, so cancel clears both and
        // fresh ones are made; this lets schedule be called repeatedly.
        cancel();
        if (timer == null) {
            timer = new Timer();
        }
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    if (action != null) {
                        postToMain(action);
                    }
                }
            };
        }
        if (timer != null) {
            // delay and period are in milliseconds; Timer.schedule rejects a period of zero or
            // less.
            timer.schedule(task, delay, period);
        }
    }

    private void postToMain(Runnable action) {
        SdkContext.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (action != null) {
                    action.run();
                }
            }
        });
    }
}
