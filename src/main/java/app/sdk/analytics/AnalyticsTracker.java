/*
 * Declares the analytics operations a tracker implementation provides, grouped as activity and
 * application lifecycle hooks, page and level progress, custom events with optional parameter maps
 * and values, profile sign-in and sign-off, and payment and item-economy reports. Most methods are
 * abstract. Page tracking, first-launch events, account id and the common and custom parameter
 * hooks have empty bodies, so a subclass only overrides those it supports. The class holds no
 * state, and any call order is up to the implementation and its caller.
 */
package app.sdk.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public abstract class AnalyticsTracker {
    /**
     * Returns a boolean to the caller; what true and false mean is left to each implementation.
     */
    public abstract boolean init(Context context);

    public abstract void onCreate(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void applicationOnCreate(Application app);
    public abstract void applicationAttachBaseContext(Application app);

    /**
     * Does nothing unless overridden, so callers may invoke it on any tracker.
     */
    public void onPageStart(String tag) {}

    public void onPageEnd(String tag) {}

    public abstract void onActivityResult(Activity act, int reqCode, int result, Intent data);

    public abstract void setOpenGLContext(GL10 gl);

    public void setFirstLaunchEvent(Context context, List<String> eventNames) {}

    public abstract void setDebugMode(boolean enabled);

    public abstract void setPlayerLevel(int level);

    public abstract void startLevel(String activeMapId);

    public abstract void finishLevel(String activeMapId, String niche);

    public abstract void failLevel(String activeMapId, String niche);

    public abstract void event(Context context, String eventId);

    public abstract void event(Context context, String eventId, String grop);

    public abstract void event(Context context, String eventId, HashMap<String, String> map);

    public abstract void eventValue(Context context, String eventId, HashMap<String, String> map, int value);

    public void setAccountId(String userId) {}

    public abstract void profileSignIn(String uid);

    public abstract void profileSignIn(String provider, String uid);

    public abstract void profileSignOff();

    public abstract void pay(double cash, double paid, int source);

    public abstract void pay(double cash, String iapId, int amount, double paid, int source);

    public abstract void buy(String item, int amount, double price);

    public abstract void use(String item, int amount, double price);

    public abstract void bonus(String iapId, int amount, double price, int trigger);

    public abstract void bonus(double coins, int source);

    public void trackCommonParameter(Map<String, Object> params) {}

    public void trackCustomParameter(String key) {}
}
