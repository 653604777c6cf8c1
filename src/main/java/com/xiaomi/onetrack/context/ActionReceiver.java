/*
 * Logs an app state label for two broadcast actions: onReceive returns early for any action that
 * matches neither of two StringDecoder constants, then picks one of two labels and writes it
 * through Logger.log.
 */
package com.xiaomi.onetrack.context;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.onetrack.util.Logger;

import obfuscation.runtime.strings.decode.impl.StringDecoder;
import obfuscation.runtime.strings.decode.impl.StringDecoder2;

public final class ActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!action.equals(StringDecoder2.decode(new byte[]{}, 145)) && !action.equals(StringDecoder.decode(new byte[]{}, 42))) {
            return;
        }
        // Which label is used depends on whether the action equals the constant at 248, so an
        // action that passes the filter but differs from that constant gets the second label.
        String appState = action.equals(StringDecoder.decode(new byte[]{}, 248)) ? StringDecoder2.decode(new byte[]{}, 245) : StringDecoder.decode(new byte[]{}, 90);
        Logger.log(StringDecoder.decode(new byte[]{}, 205), appState);
    }
}
