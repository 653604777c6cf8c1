/*
 * Sends the caller's props to AdManager under one decoded event key, with the event name added to
 * the map.
 */
package app.device.info;

import android.content.Context;

import java.util.HashMap;

import app.admanager.AdManager;

import app.strings.StringDecoder2;

public class EventReporter {

    public static void report(Context context, String eventName, HashMap<String, String> props) {
        if (AdManager.instance != null) {
            // The caller's map is changed in place and must not be null.
            props.put(StringDecoder2.decode(new byte[]{}, 63), eventName);
            AdManager.instance.trackEvent(context, StringDecoder2.decode(new byte[]{}, 105), props);
        }
    }

}
