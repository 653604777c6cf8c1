package com.xiaomi.onetrack;

import android.content.Context;

import com.xiaomi.onetrack.config.ConfigManager;
import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.context.EventPayload;
import com.xiaomi.onetrack.context.ReceiverRegistry;
import com.xiaomi.onetrack.database2.EventStore;
import com.xiaomi.onetrack.event.Event;
import com.xiaomi.onetrack.model.EventBatch;
import com.xiaomi.onetrack.util.EventContext;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.TaskExecutor;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * The event pipeline's entry: createInstance starts it, track stores an event for upload.
 * The static switches (network access, disable, privacy) feed ConfigUtil's gate; the debug switch
 * feeds Logger and makes uploads immediate.
 */
public class OneTrack {
    private static final String TAG = OneTrack.class.getSimpleName();

    public enum Mode {
        APP, SDK;

        public String getType() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    public enum NetType {
        WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G, MOBILE_5G, ETHERNET, NOT_CONNECTED, UNKNOWN
    }

    public interface IEventHook {
        boolean isRecommendEvent(String eventName);
    }

    private static volatile boolean accessNetworkEnable = false;
    private static volatile boolean disable = false;
    private static volatile boolean privacyPolicyAccepted = false;

    private final Configuration configuration;
    private final EventContext eventContext = new EventContext();

    private OneTrack(Configuration configuration) {
        this.configuration = configuration;
    }

    /**
     * Sets the Context before any of the pipeline's singletons is made, then opens the event store,
     * schedules the settings refresh and registers the app-state receiver.
     */
    public static OneTrack createInstance(Context context, Configuration configuration) {
        AppContext.init(context);
        OneTrack oneTrack = new OneTrack(configuration);
        EventStore.init(AppContext.getContext());
        ConfigManager.schedule();
        ReceiverRegistry.init(AppContext.getContext());
        return oneTrack;
    }

    /**
     * Builds the event off the main thread (the OAID and the per-event settings must not be read
     * there): the common event fields plus params. An event whose fields carry ad tracking URLs
     * becomes a tracking batch (its URLs are pinged); any other a plain event. Both are stored and
     * uploaded.
     */
    public void track(final String eventName, final Map<String, Object> params) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject extras = EventPayload.buildEvent(eventName, configuration, null, eventContext, false, false);
                    if (params != null) {
                        for (Map.Entry<String, Object> entry : params.entrySet()) {
                            extras.put(entry.getKey(), JSONObject.wrap(entry.getValue()));
                        }
                    }
                    String eventId = UUID.randomUUID().toString();
                    String json = extras.toString();
                    EventBatch batch = new EventBatch(eventName, eventId, eventName, json);
                    EventPayload event = batch.getRecords() != null ? batch : new Event(eventName, eventId, eventName, json);
                    EventStore.getInstance().postEvent(event);
                } catch (Exception e) {
                    Logger.error(TAG, e.toString(), e);
                }
            }
        });
    }

    public void setCustomPrivacyPolicyAccepted(boolean accepted) {
        privacyPolicyAccepted = accepted;
    }

    public static boolean isPrivacyPolicyAccepted() {
        return privacyPolicyAccepted;
    }

    public static void setAccessNetworkEnable(Context context, boolean enable) {
        AppContext.init(context);
        accessNetworkEnable = enable;
    }

    public static boolean isAccessNetworkEnable() {
        return accessNetworkEnable;
    }

    public static void setDisable(boolean value) {
        disable = value;
    }

    public static boolean isDisable() {
        return disable;
    }

    public static void setDebugMode(boolean debug) {
        Logger.setDebug(debug);
    }

    /** No separate test collector here: the collector is the one UrlManager's setting names. */
    public static void setTestMode(boolean value) {
    }
}
