/*
 * Registers one shared static ActionReceiver for two broadcast actions and keeps a lazily created
 * singleton, whose construction submits a RegistryInitTask to TaskExecutor with the application
 * context. init creates that instance only while it is null; register works on its own and
 * registers the same receiver on the given context each time it is called.
 */
package com.xiaomi.onetrack.context;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.xiaomi.onetrack.util.TaskExecutor;

import obfuscation.runtime.strings.decode.impl.StringDecoder;
import obfuscation.runtime.strings.decode.impl.StringDecoder2;

public class ReceiverRegistry {
    private static ReceiverRegistry instance = null;

    private static final String TAG = StringDecoder.decode(new byte[]{}, 67);

    private static BroadcastReceiver receiver = new ActionReceiver();

    private ReceiverRegistry(Context context) {
        final Context applicationContext = context.getApplicationContext();
        TaskExecutor.execute(new RegistryInitTask(this, applicationContext));
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new ReceiverRegistry(context);
        }
    }

    public static void register(Context context) {
        ReceiverRegistry.registerReceiver(context);
    }

    private static void registerReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder.decode(new byte[]{}, 121));
        intentFilter.addAction(StringDecoder2.decode(new byte[]{}, 53));
        context.registerReceiver(receiver, intentFilter);
    }
}
