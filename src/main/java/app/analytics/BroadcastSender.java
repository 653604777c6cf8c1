/*
 * Sends a parameterless broadcast from the SDK application, with the intent action picked by the
 * boolean flag; the opt-out and opt-in methods each have their own pair of actions.
 */
package app.analytics;

import android.app.Application;
import android.content.Intent;

import app.ui.sizing.SdkContext;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class BroadcastSender {
    public static void sendOptOutBroadcast(boolean enabled) {
        Application application;
        String action;
        if (enabled) {
            application = SdkContext.getApplication();
            action = StringDecoder2.decode(new byte[]{}, 161);
        } else {
            application = SdkContext.getApplication();
            action = StringDecoder2.decode(new byte[]{}, 97);
        }

        // The intent carries only an action, with no extras or explicit component, so receivers
        // match on the action string alone.
        application.sendBroadcast(new Intent(action));
    }

    public static void sendOptInBroadcast(boolean enabled) {
        Application application;
        String action;
        if (enabled) {
            application = SdkContext.getApplication();
            action = StringDecoder.decode(new byte[]{}, 38);
        } else {
            application = SdkContext.getApplication();
            action = StringDecoder2.decode(new byte[]{}, 245);
        }

        application.sendBroadcast(new Intent(action));
    }
}
