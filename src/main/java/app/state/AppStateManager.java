package app.state;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The state of the age-gate/agreement popup (PelneFenActivity): the popup reports the user's answer
 * here, and the listener set by whoever opened it is told: onFinished when the user accepted,
 * onCloseRequested when the user closed or declined.
 */
public final class AppStateManager {

    public interface Listener {
        void onCloseRequested();

        void onFinished();
    }

    public static final int STATE_SHOWING = 0;
    public static final int STATE_ACCEPTED = 1;
    public static final int STATE_CLOSED = 2;

    private static final AppStateManager INSTANCE = new AppStateManager();

    public Listener listener;
    private WeakReference<Activity> activity;
    private int state = STATE_SHOWING;

    private AppStateManager() {
    }

    public static AppStateManager forActivity(Activity activity) {
        INSTANCE.activity = new WeakReference<>(activity);
        return INSTANCE;
    }

    public int getState() {
        return state;
    }

    /** The user accepted: the popup goes away. */
    public void dismiss() {
        state = STATE_ACCEPTED;
    }

    /** The user closed or declined: the popup's activity is let go. */
    public void release() {
        state = STATE_CLOSED;
        activity = null;
    }
}
