/*
 * Holds one process-wide OneTrack analytics client. getInstance lazily creates the manager with
 * double-checked locking, init builds the client from a fixed configuration, and trackEvent
 * forwards a named event with its parameters. init must run before trackEvent, because oneTrack
 * stays null until then.
 */
package com.xiaomi.ad.common.onetrack;

import android.content.Context;

import app.ui.sizing.Logger;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;

import adsdk.request.core.impl.AdRequest;

import textdecode.lib.runtime.codec.impl.StringDecoder;
import textdecode.lib.runtime.codec.impl.StringDecoder2;

import java.util.Map;

public class OneTrackManager {

    /**
     * volatile makes the fully constructed instance visible to other threads that read it in the
     * unsynchronized first check.
     */
    public volatile static OneTrackManager instance;

    public OneTrack oneTrack;

    public static OneTrackManager getInstance() {
        if(instance == null) {
            synchronized(OneTrackManager.class) {
                if(instance == null) {
                    instance = new OneTrackManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        OneTrack.setAccessNetworkEnable(context.getApplicationContext(), true);
        Configuration configuration = new Configuration.Builder()
                .setExceptionCatcherEnable(false)
                .setMode(OneTrack.Mode.SDK)
                .setChannel(StringDecoder2.decode(new byte[]{}, 228))
                .setAutoTrackActivityAction(false)
                .setAppId(StringDecoder.decode(new byte[]{}, 216))
                .build();
        oneTrack = OneTrack.createInstance(context.getApplicationContext(), configuration);
        oneTrack.setCustomPrivacyPolicyAccepted(true);
        // Debug mode is copied from the AdRequest singleton's debugMode flag at the moment init
        // runs.
        OneTrack.setDebugMode(AdRequest.getInstance().debugMode);
        OneTrack.setDisable(false);
        OneTrack.setTestMode(false);
        Logger.info(StringDecoder2.decode(new byte[]{}, 104), StringDecoder.decode(new byte[]{}, 108));
    }

    public void trackEvent(String eventName, Map<String, Object> params) {
        // Throws NullPointerException if init has not been called on this instance.
        oneTrack.track(eventName, params);
        Logger.info(StringDecoder2.decode(new byte[]{}, 0), StringDecoder.decode(new byte[]{}, 127) + eventName);
    }

}
