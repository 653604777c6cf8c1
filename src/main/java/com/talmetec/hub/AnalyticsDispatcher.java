/*
 * Fans analytics calls out to a list of AnalyticsTracker plugins and copies some of them as
 * key-behavior events to a separate analytics bridge. The plugin class names come from XML configs
 * loaded from assets. applicationAttachBaseContext must run first, because it fills the plugin
 * list; until then every forwarding method loops over an empty list. Instances come from
 * BaseManager's per-class registry through getInstance. State shared across calls is the plugin
 * list, a cached flag saying whether the bridge SDK can be reached, and a flag that lets init run
 * its body once.
 */
package com.talmetec.hub;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.device.DeviceInfo;

import app.sdk.analytics.AnalyticsTracker;
import app.device.info.KvStore;
import app.device.info.AssetConfigLoader;
import app.device.info.FirstLaunchTimer;
import app.core.BaseManager;
import app.security.CipherGateway;
import app.lib.text.codec.strings.StringDecoder;
import app.lib.text.codec.strings.StringDecoder2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class AnalyticsDispatcher extends BaseManager {

    /**
     * Filled by registerPlugin during applicationAttachBaseContext; every forwarding method walks
     * it in registration order.
     */
    private final List<AnalyticsTracker> plugins = new ArrayList<AnalyticsTracker>();
    /**
     * Bridge availability: -1 not yet probed, 0 probe failed, 1 usable; only trackKeyBehavior
     * changes it.
     */
    private int trackerState = -1;
    private boolean initialized = false;

    /**
     * Reads the plugin configs, takes the text of the first matching element under each document's
     * root, then registers each distinct name.
     */
    private void loadPlugins(Context context) {

        List<String> pluginClassNames = new ArrayList<String>();
        try {
            List<String> pluginConfigs = AssetConfigLoader.loadByMode(context, CipherGateway.getShared().hash(StringDecoder.decode(new byte[]{}, 207)));
            // With no configs the method returns before the registration loop, so no trackers are
            // created.
            if (pluginConfigs == null || pluginConfigs.size() == 0)
                return;
            for (String xml : pluginConfigs) {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                // xml.getBytes() encodes with the platform default charset before parsing.
                Document doc = builder.parse(new ByteArrayInputStream(xml.getBytes()));
                Element element = doc.getDocumentElement();
                if (element != null) {
                    Element classElement = (Element) element.getElementsByTagName(StringDecoder.decode(new byte[]{}, 25)).item(0);
                    // Names are de-duplicated within this load, so the same class listed in two
                    // configs yields one tracker.
                    if (classElement != null && !pluginClassNames.contains(classElement.getTextContent())) {
                        pluginClassNames.add(classElement.getTextContent());
                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }

        // The catch blocks sit outside the config loop, so a parse failure on one config skips the
        // remaining configs, but names gathered before it are still registered here.
        for (String className : pluginClassNames) {
            registerPlugin(className, context);
        }
    }

    /**
     * Instantiates the class through this class's own loader using its no-argument constructor,
     * and keeps it only if it implements AnalyticsTracker; a missing class, a non-tracker class or
     * a failing constructor is skipped without any output.
     */
    private void registerPlugin(String className, Context context) {
        if (className == null)
            return;
        ClassLoader classLoader = getClass().getClassLoader();
        Class<?> pluginClazz;
        try {
            Class<AnalyticsTracker> targetClazz = AnalyticsTracker.class;
            pluginClazz = classLoader.loadClass(className);
            if (targetClazz.isAssignableFrom(pluginClazz)) {
                AnalyticsTracker tracker = (AnalyticsTracker) pluginClazz.newInstance();
                plugins.add(tracker);
            }
        } catch (Exception e) {
        }
    }

    public static AnalyticsDispatcher getInstance() {
        return (AnalyticsDispatcher) BaseManager.getInstance(AnalyticsDispatcher.class);
    }

    /**
     * 关键行为埋点上报
     *
     * @param event_id event_id
     * @param params   参数
     */
    public void trackKeyBehavior(String event_id, HashMap<String, String> params) {
        // The bridge is probed once: if getInstance throws anything (caught as Throwable, so
        // linkage errors too), the state stays 0 and later calls skip the bridge without retrying.
        if (trackerState == -1) {
            trackerState = 0;
            try {
                analytics.bridge.AnalyticsSdk.getInstance();
                trackerState = 1;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (trackerState == 1) {
            // params may be null here, since several callers pass null for events that carry no
            // arguments.
            analytics.bridge.AnalyticsSdk.getInstance().keyBehaviorEvent(
                    event_id, params);
        }
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Each plain forwarding method calls the same method on every registered tracker in order;
        // an exception from one tracker ends the loop and reaches the caller.
        for (AnalyticsTracker tracker : plugins) {
            tracker.onActivityResult(activity, requestCode, resultCode,
                    data);
        }
    }

    public void activityOnCreate(Activity paramActivity) {
        for (AnalyticsTracker tracker : plugins) {
            tracker.onCreate(paramActivity);
        }
    }

    public void activityOnDestroy(Activity paramActivity) {
        for (AnalyticsTracker tracker : plugins) {
            tracker.onDestroy(paramActivity);
        }
    }

    public void activityOnPause(Activity paramActivity) {
        for (AnalyticsTracker tracker : plugins) {
            tracker.onPause(paramActivity);
        }
    }

    public void activityOnResume(Activity paramActivity) {
        for (AnalyticsTracker tracker : plugins) {
            tracker.onResume(paramActivity);
        }
    }

    public void applicationAttachBaseContext(Application paramApplication, Context paramContext) {
        // Trackers are created here, before each receives the attach callback; a second call loads
        // the configs again and appends another set of trackers.
        loadPlugins(paramApplication);
        for (AnalyticsTracker tracker : plugins) {
            tracker.applicationAttachBaseContext(paramApplication);
        }
    }

    public void applicationOnCreate(Application paramApplication) {
        for (AnalyticsTracker tracker : plugins) {
            tracker.applicationOnCreate(paramApplication);
        }
    }

    public void bonus(double paramDouble, int paramInt) {
        for (AnalyticsTracker tracker : plugins) {
            tracker.bonus(paramDouble, paramInt);
        }
    }

    public void bonus(String paramString, int paramInt1, double paramDouble,
                      int paramInt2) {
        for (AnalyticsTracker tracker : plugins) {
            tracker.bonus(paramString, paramInt1, paramDouble,
                    paramInt2);
        }
    }

    public void buy(String paramString, int paramInt, double paramDouble) {
        for (AnalyticsTracker tracker : plugins) {
            tracker.buy(paramString, paramInt,
                    paramDouble);
        }
    }

    public void event(Context context, String eventId) {
        // Event ids with a particular prefix get the seconds since first launch added as
        // parameters, then go through the map overload.
        if (!TextUtils.isEmpty(eventId) && eventId.startsWith(StringDecoder.decode(new byte[]{}, 79))) {
            HashMap<String, String> params = new HashMap<String, String>();
            int dura = FirstLaunchTimer.getInstance().getElapsedSeconds();
            // One key is capped at 40: with 55 seconds that key gets "40" plus an extra marker
            // entry, while with 12 seconds a different key gets "12".
            if (dura > 40) {
                String duraStr = 40 + "";
                params.put(StringDecoder.decode(new byte[]{}, 226), duraStr);
                params.put(StringDecoder2.decode(new byte[]{}, 83), StringDecoder.decode(new byte[]{}, 134));
            } else {
                String duraStr = dura + "";
                params.put(StringDecoder.decode(new byte[]{}, 101), duraStr);
            }
            // The uncapped value is added under a further key in both branches, so 55 seconds
            // still reports "55" there.
            String duraStr = dura + "";
            params.put(StringDecoder.decode(new byte[]{}, 241), duraStr);
            event(context, eventId, params);
        } else {
            // Other ids go to trackers without parameters and to the bridge with null params.
            for (AnalyticsTracker tracker : plugins) {
                tracker.event(context,
                        eventId);
            }
            trackKeyBehavior(eventId, null);
        }
    }

    public void event(Context context, String eventId, String value) {
        // A null value falls back to the id-only overload, which includes the prefix handling
        // above.
        if (value == null) {
            event(context, eventId);
            return;
        }
        for (AnalyticsTracker tracker : plugins) {
            tracker.event(context,
                    eventId, value);
        }
        // The bridge gets the value keyed by the event id itself, so id "x" with value "y" becomes
        // {x=y}.
        HashMap<String, String> args = new HashMap<String, String>(1);
        args.put(eventId, value);
        trackKeyBehavior(eventId, args);
    }

    public void event(Context context, String eventId, HashMap<String, String> params) {
        for (AnalyticsTracker tracker : plugins) {
            tracker.event(context,
                    eventId, params);
        }
        trackKeyBehavior(eventId, params);
    }

    /**
     * Goes to trackers only; no bridge event is sent.
     */
    public void eventValue(Context paramContext, String paramString, HashMap<String, String> paramHashMap, int paramInt) {
        for (AnalyticsTracker tracker : plugins) {
            tracker.eventValue(paramContext,
                    paramString, paramHashMap, paramInt);
        }
    }

    public void failLevel(String paramString1, String paramString2) {
        for (AnalyticsTracker tracker : plugins) {
            tracker.failLevel(paramString1, paramString2);
        }
        // The bridge id is a fixed prefix plus the level name; the second argument reaches
        // trackers only.
        trackKeyBehavior(StringDecoder2.decode(new byte[]{}, 140) + paramString1, null);
    }

    public void finishLevel(String paramString1, String paramString2) {
        for (AnalyticsTracker tracker : plugins) {
            tracker.finishLevel(paramString1, paramString2);
        }
        trackKeyBehavior(StringDecoder2.decode(new byte[]{}, 147) + paramString1, null);
    }

    public void init(Context paramContext) {
        // The flag is set before the trackers' init calls, so a nested or repeated call returns
        // without effect.
        if (!initialized) {
            initialized = true;
            for (AnalyticsTracker tracker : plugins) {
                tracker.init(paramContext);
            }
            // A stored int read with default 0 gates an extra event; 1 is written under a stored
            // key before that event is sent.
            if (KvStore.getInt(StringDecoder.decode(new byte[]{}, 78), 0) == 0) {
                KvStore.putInt(StringDecoder2.decode(new byte[]{}, 170), 1);
                event(paramContext, StringDecoder2.decode(new byte[]{}, 255));
            }
            // Sent every time the body runs, which is once per instance.
            event(paramContext, StringDecoder2.decode(new byte[]{}, 24));
        }
    }

    public void limitedEvent(Context paramContext, String paramString, HashMap<String, String> param) {
        // A null map is replaced; a non-null map belongs to the caller and gets the device entries
        // added in place.
        if (param == null) {
            param = new HashMap<String, String>();
        }
        String deviceId = DeviceInfo.getDeviceId();
        param.put(StringDecoder.decode(new byte[]{}, 211), deviceId);
        // Non-string device values are turned into text by concatenating them with "".
        String music = DeviceInfo.getMusic() + "";
        param.put(StringDecoder2.decode(new byte[]{}, 75), music);
        String temperature = DeviceInfo.getTemperature() + "";
        param.put(StringDecoder2.decode(new byte[]{}, 49), temperature);
        String scale = DeviceInfo.getScale() + "";
        param.put(StringDecoder.decode(new byte[]{}, 68), scale);
        // Reaches trackers only, not the bridge.
        for (AnalyticsTracker tracker : plugins) {
            tracker.event(paramContext, paramString, param);
        }
    }

    public void onPageEnd(String paramString) {
        for (AnalyticsTracker tracker : plugins) {
            tracker.onPageEnd(paramString);
        }
    }

    public void onPageStart(String paramString) {
        for (AnalyticsTracker tracker : plugins) {
            tracker.onPageStart(paramString);
        }
    }

    public void pay(double paramDouble1, double paramDouble2, int paramInt) {
        for (AnalyticsTracker tracker : plugins) {
            tracker.pay(paramDouble1, paramDouble2,
                    paramInt);
        }
    }

    public void pay(double paramDouble1, String paramString, int paramInt1, double paramDouble2,
                    int paramInt2) {
        for (AnalyticsTracker tracker : plugins) {
            tracker.pay(paramDouble1, paramString, paramInt1,
                    paramDouble2, paramInt2);
        }
    }

    public void profileSignIn(String paramString) {
        for (AnalyticsTracker tracker : plugins) {
            tracker.profileSignIn(paramString);
        }
    }

    public void profileSignIn(String paramString1, String paramString2) {
        for (AnalyticsTracker tracker : plugins) {
            tracker.profileSignIn(paramString1, paramString2);
        }
    }

    public void profileSignOff() {
        for (AnalyticsTracker tracker : plugins) {
            tracker.profileSignOff();
        }
    }

    public void setAccountId(String paramString) {
        for (AnalyticsTracker tracker : plugins) {
            tracker.setAccountId(paramString);
        }
    }

    public void setFirstLaunchEvent(Context paramContext, List<String> paramList) {
        for (AnalyticsTracker tracker : plugins) {
            tracker.setFirstLaunchEvent(paramContext,
                    paramList);
        }
    }

    public void setOpenGLContext(GL10 paramGL10) {
        for (AnalyticsTracker tracker : plugins) {
            tracker.setOpenGLContext(paramGL10);
        }
    }

    public void setPlayerLevel(int paramInt) {
        for (AnalyticsTracker tracker : plugins) {
            tracker.setPlayerLevel(paramInt);
        }

        // The bridge id is a prefix plus the level number, so level 5 gives that prefix followed
        // by "5".
        trackKeyBehavior(StringDecoder2.decode(new byte[]{}, 158) + paramInt, null);
    }

    public void startLevel(String paramString) {
        for (AnalyticsTracker tracker : plugins) {
            tracker.startLevel(paramString);
        }
        // Uses the same prefix-plus-argument id scheme as the other level methods.
        trackKeyBehavior(StringDecoder.decode(new byte[]{}, 186) + paramString, null);
    }

    public void trackCommonParameter(Map<String, Object> paramMap) {
        for (AnalyticsTracker tracker : plugins) {
            tracker.trackCommonParameter(paramMap);
        }
    }

    public void trackCustomParameter(String paramString) {
        for (AnalyticsTracker tracker : plugins) {
            tracker.trackCustomParameter(paramString);
        }
    }

    public void use(String paramString, int paramInt, double paramDouble) {
        for (AnalyticsTracker tracker : plugins) {
            tracker.use(paramString, paramInt, paramDouble);
        }
    }

}
