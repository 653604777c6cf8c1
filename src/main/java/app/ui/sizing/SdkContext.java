package app.ui.sizing;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import app.analytics.BroadcastSender;
import app.identifier.DeviceInfo;
import app.startup.InitializerRegistry;
import lib.strings.StringDecoder2;

import java.util.UUID;

/**
 * Holds process-wide static state: the application context, a random per-process UUID, foreground
 * and debug flags, and handlers for the main thread and a lazily started background thread. init
 * must run first, because getContext, getApplication and getBackgroundHandler throw
 * IllegalStateException through checkInitialized while appContext is null. Changing the debug or
 * foreground flag also sends a broadcast through BroadcastSender, and the debug setter updates
 * Logger as well.
 */
public final class SdkContext {
    public static boolean debug;
    public static Context appContext;
    public static String uuid;
    public static Handler backgroundHandler;
    public static boolean appForeground = false;
    /**
     * Created at class load on the main looper, so posting to it from any thread runs work on the
     * main thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static boolean loggingEnabled = true;

    public static Application getApplication() {
        checkInitialized();
        // The cast throws ClassCastException if neither the stored context nor its application
        // context is an Application.
        return (appContext instanceof Application ? (Application) appContext : (Application) appContext.getApplicationContext());
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    public static void checkInitialized() {
        if (appContext == null) {
            throw new IllegalStateException(StringDecoder2.decode(new byte[]{}, 80));
        }
    }

    public static Context getContext() {
        checkInitialized();
        return appContext;
    }

    public static void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

    public static void setDebug(boolean debug) {
        SdkContext.debug = debug;
        Logger.setDebug(debug);
        BroadcastSender.sendOptOutBroadcast(debug);
    }

    public static boolean isDebug() {
        return debug;
    }

    public static String getUuid() {
        return uuid;
    }

    public static void init(Context context) {
        // Only the first init stores a context; later calls keep it.
        if (appContext == null) {
            appContext = (context instanceof Application ? context : DeviceInfo.getAppContext(context));
        }

        // Generated only while empty, so repeated init calls keep the same value.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
        }

        // Runs again on every init call, not just the first.
        if (appContext instanceof Application) {
            InitializerRegistry.initAll((Application) appContext);
        }
    }

    public static void setForeground(boolean foreground) {
        appForeground = foreground;
        BroadcastSender.sendOptInBroadcast(foreground);
    }

    public static Handler getBackgroundHandler() {
        checkInitialized();

        if (backgroundHandler == null) {
            synchronized (SdkContext.class) {
                // Checked again inside the lock so that concurrent first callers start only one
                // background thread.
                if (backgroundHandler == null) {
                    HandlerThread backgroundThread = new HandlerThread(StringDecoder2.decode(new byte[]{}, 218) + appContext.getPackageName());
                    if (!backgroundThread.isAlive()) {
                        backgroundThread.start();
                    }
                    // getLooper waits until the newly started thread has prepared its looper.
                    backgroundHandler = new Handler(backgroundThread.getLooper());
                }
            }
        }
        return backgroundHandler;
    }
     public static boolean isForeground() {
    return appForeground;
  }


}
