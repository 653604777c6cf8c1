/*
 * Defines an abstract analytics plugin base on top of AnalyticsTracker. Subclasses must supply
 * init, the activity lifecycle hooks, the three event overloads, both pay overloads and
 * onActivityResult. Every other inherited tracker call is overridden here with an empty body, so a
 * subclass implements only the calls it reports, and the rest are silently dropped.
 */
package analytics.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import app.sdk.analytics.AnalyticsTracker;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * The smaller plugin base of AnalyticsSdk. It is an AnalyticsTracker, so AnalyticsDispatcher can
 * load the same plugins; the calls this base does not take are empty here.
 */
public abstract class AbstractTracker extends AnalyticsTracker {

    /**
     * Setup hook that each subclass must implement; the boolean it returns is whatever the
     * subclass chooses, since no base behaviour is given.
     */
    public abstract boolean init(Context context);

    public abstract void onCreate(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onDestroy(Activity activity);

    /**
     * Unlike the abstract event overloads, this one has an empty default, so a subclass that does
     * not override it drops these calls.
     */
    public void trackEvent(Context context, String event, HashMap<String, String> paramMap) {
    }

    public abstract void event(Context context, String event);

    public abstract void event(Context context, String event, String label);

    public abstract void event(Context context, String event, HashMap<String, String> paramMap);

    /**
     * Short purchase form; the longer overload below adds a reason string and an int source, and a
     * subclass must implement both.
     */
    public abstract void pay(double cash, double virtualCurrency, int buyNumber);

    public abstract void pay(double cash, String reason, int source, double virtualCurrency, int buyNumber);

    public abstract void onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data);

    /**
     * This override and every one below have empty bodies, so level, profile, item and bonus calls
     * reach no plugin unless a subclass overrides them.
     */
    @Override
    public void applicationOnCreate(Application app) {
    }

    @Override
    public void applicationAttachBaseContext(Application app) {
    }

    @Override
    public void setOpenGLContext(GL10 gl) {
    }

    @Override
    public void setDebugMode(boolean enabled) {
    }

    @Override
    public void setPlayerLevel(int level) {
    }

    @Override
    public void startLevel(String activeMapId) {
    }

    @Override
    public void finishLevel(String activeMapId, String niche) {
    }

    @Override
    public void failLevel(String activeMapId, String niche) {
    }

    @Override
    public void eventValue(Context context, String eventId, HashMap<String, String> map, int value) {
    }

    @Override
    public void profileSignIn(String uid) {
    }

    @Override
    public void profileSignIn(String provider, String uid) {
    }

    @Override
    public void profileSignOff() {
    }

    @Override
    public void buy(String item, int amount, double price) {
    }

    @Override
    public void use(String item, int amount, double price) {
    }

    @Override
    public void bonus(String iapId, int amount, double price, int trigger) {
    }

    @Override
    public void bonus(double coins, int source) {
    }
}
