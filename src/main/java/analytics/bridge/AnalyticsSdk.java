/*
 * Fans analytics calls out to tracker plugins whose class names come from an XML asset.
 * applicationAttachBaseContext must run first: it stores the application as the shared context and
 * loads the tracker list. init then hands that context to each tracker, and only once, after it
 * has been set. Every other method loops over the loaded trackers in load order, so before
 * loading, or when the asset is missing, they do nothing. keyBehaviorEvent also forwards the event
 * to TrackerHub.
 */
package analytics.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import org.xmlpull.v1.XmlPullParser;

import android.util.Xml;

import app.core.BaseManager;
import app.device.info.DebugLog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Key-behaviour analytics: loads the {@link AbstractTracker} plugins named in the asset
 * {@code analytics/trackers.xml} (one {@code <tracker>} element per class name) and hands them
 * events, pay records and the application and activity lifecycle.
 */
public class AnalyticsSdk extends BaseManager {
    private static final String TAG = "AnalyticsSdk";
    public static final String TRACKERS_ASSET = "analytics/trackers.xml";
    public static final String TRACKER_TAG = "tracker";

    /**
     * Filled only by loadTrackers, and its emptiness is the guard against loading twice, so a list
     * that stayed empty is read again on the next attach.
     */
    private final List<AbstractTracker> trackers = new ArrayList<AbstractTracker>();
    private Context context;
    /**
     * Set by init so that repeated calls don't initialise the trackers again.
     */
    private boolean initialized = false;

    public static AnalyticsSdk getInstance() {
        return BaseManager.getInstance(AnalyticsSdk.class);
    }

    private void loadTrackers(Context context) {
        List<String> names = new ArrayList<String>();
        InputStream in = null;
        try {
            in = context.getAssets().open(TRACKERS_ASSET);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            // Walks the whole document and reads only tracker start tags, at any depth. Example:
            // two tracker elements naming the same class give one entry, since names already in
            // the list are skipped.
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG && TRACKER_TAG.equals(parser.getName())) {
                    // nextText reads the element's text content, and trim drops the whitespace
                    // around the class name.
                    String name = parser.nextText().trim();
                    if (!names.contains(name)) {
                        names.add(name);
                    }
                }
            }
        } catch (Exception e) {
            // A missing or malformed asset ends parsing early, but the names read up to that point
            // are still loaded below.
            DebugLog.logMessage(TAG, "no tracker list: " + e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        // Each class has its own try, so one bad name doesn't stop the rest. A class that isn't an
        // AbstractTracker is skipped without a log, and newInstance needs an accessible
        // no-argument constructor.
        for (String name : names) {
            try {
                Class<?> cls = Class.forName(name);
                if (AbstractTracker.class.isAssignableFrom(cls)) {
                    trackers.add((AbstractTracker) cls.newInstance());
                }
            } catch (Exception e) {
                DebugLog.logMessage(TAG, "tracker " + name + " not loaded: " + e);
            }
        }
    }

    public void applicationAttachBaseContext(Application application, Context base) {
        // The application, not base, is kept for init and for the event calls; base is used only
        // to open the asset.
        context = application;
        if (trackers.isEmpty()) {
            loadTrackers(base);
        }
        for (AbstractTracker tracker : trackers) {
            tracker.applicationAttachBaseContext(application);
        }
    }

    public void applicationOnCreate(Application application) {
        for (AbstractTracker tracker : trackers) {
            tracker.applicationOnCreate(application);
        }
    }

    public void init() {
        // Before an attach the context is null, so init does nothing and initialized stays false,
        // which lets a later call still run.
        if (!initialized && context != null) {
            initialized = true;
            for (AbstractTracker tracker : trackers) {
                tracker.init(context);
            }
        }
    }

    public void activityOnCreate(Activity activity) {
        for (AbstractTracker tracker : trackers) {
            tracker.onCreate(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (AbstractTracker tracker : trackers) {
            tracker.onResume(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (AbstractTracker tracker : trackers) {
            tracker.onPause(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (AbstractTracker tracker : trackers) {
            tracker.onDestroy(activity);
        }
    }

    // Key behaviour from the game analytics hub; a missing map is sent as an empty one.
    public void keyBehaviorEvent(String eventId, HashMap<String, String> params) {
        // The same map object reaches both this SDK's trackers and TrackerHub, so a tracker that
        // changes it changes what the hub receives.
        HashMap<String, String> map = params == null ? new HashMap<String, String>() : params;
        event(eventId, map);
        TrackerHub.getHub().event(eventId, map);
    }

    public void event(String eventId, HashMap<String, String> params) {
        HashMap<String, String> map = params == null ? new HashMap<String, String>() : params;
        for (AbstractTracker tracker : trackers) {
            tracker.event(context, eventId, map);
        }
    }

    /**
     * Until an attach, trackers receive a null context here and in the map overload.
     */
    public void event(String eventId, String value) {
        for (AbstractTracker tracker : trackers) {
            tracker.event(context, eventId, value);
        }
    }

    public void pay(double cash, double virtualCurrency, int source) {
        for (AbstractTracker tracker : trackers) {
            tracker.pay(cash, virtualCurrency, source);
        }
    }

    public void pay(double cash, String item, int amount, double price, int source) {
        for (AbstractTracker tracker : trackers) {
            tracker.pay(cash, item, amount, price, source);
        }
    }
}
