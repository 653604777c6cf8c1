package app.ads.activity;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Holds the game activity for the hidden debug entry (UnityBridgeActivity.showYXDebugDialog).
 * This build has no debug tool to invoke, so invokeActivityMethod does nothing.
 */
public final class ActivityMethodInvoker {
    private static final ActivityMethodInvoker INSTANCE = new ActivityMethodInvoker();

    private WeakReference<Activity> activity;

    private ActivityMethodInvoker() {
    }

    public static ActivityMethodInvoker getInstance() {
        return INSTANCE;
    }

    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public void invokeActivityMethod() {
    }
}
