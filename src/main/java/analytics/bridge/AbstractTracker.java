package analytics.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public abstract class AbstractTracker {

    public abstract boolean init(Context context);

    public abstract void onCreate(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onDestroy(Activity activity);

    public void trackEvent(Context context, String event, HashMap<String, String> paramMap) {
    }

    public abstract void event(Context context, String event);

    public abstract void event(Context context, String event, String label);

    public abstract void event(Context context, String event, HashMap<String, String> paramMap);

    public abstract void pay(double cash, double virtualCurrency, int buyNumber);

    public abstract void pay(double cash, String reason, int source, double virtualCurrency, int buyNumber);

    public abstract void onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data);

}
