/*
 * Initializes the MiMo ad SDK through a lazily created singleton, building its config from the
 * app's package name, its label and a debug flag. When the SDK is already initialized, init
 * reports success at once. Otherwise it starts MiMoNewSdk.init and passes the outcome to the
 * caller's InitCallback on the main thread. Only callbacks that arrive while no success has been
 * recorded are acted on. The first success sets the initialized flag and the success count; later
 * successes and failures are only logged.
 */
package ad.banner;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.config.DebugConfig;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.internal.track.BaseAction;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import app.device.info.DebugLog;
import app.device.info.MainThreadRunner;
import app.ads.bridge.SdkManager;
import ad.common.strings.codec.impl.StringDecoder2;
import ad.common.strings.codec.impl.StringDecoder;

public class MiMoSdkInitializer {
    public static MiMoSdkInitializer instance;
    public boolean initialized = false;
    public int successCount;
    public String appName = StringDecoder2.decode(new byte[]{}, 158);

    /**
     * Created on the first call and reused by every later call.
     */
    public static MiMoSdkInitializer getInstance() {
        if (instance == null) {
            instance = new MiMoSdkInitializer();
        }
        return instance;
    }

    public String getAppLabel() {
        // An empty label is the fallback when the package lookup throws NameNotFoundException.
        String label = "";
        try {
            Context context = SdkManager.getInstance().getApplication();
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), 0);
            return pm.getApplicationLabel(ai).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return label;
        }
    }

    public void init(String id, InitCallback cb) {
        if (initialized) {
            // On this path the callback runs synchronously on the calling thread, not posted to
            // the main thread as in the asynchronous path.
            if (cb != null) cb.onSuccess();

            DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 46), appName + StringDecoder2.decode(new byte[]{}, 22));
        } else {
            String pkgName = SdkManager.getInstance().getApplication().getPackageName();
            // Staging is enabled only when the package name equals one fixed value.
            boolean isStaging = TextUtils.equals(pkgName, StringDecoder2.decode(new byte[]{}, 143));
            String appLabel = getAppLabel();
            int debugMode = DebugConfig.getDebugFlag();
            MIMOAdSdkConfig.Builder builder = new MIMOAdSdkConfig.Builder();
            // Debug is on only when the flag is exactly 1; any other value, including 0, leaves it
            // off.
            boolean debugEnabled = debugMode == 1;
            MIMOAdSdkConfig adSdkConfig = builder.setDebug(debugEnabled).setStaging(isStaging).build();
            // Logs a value read from the mediation SDK's tracking content
            try {
                // Any exception while building the tracking action is swallowed, so this logging
                // cannot stop the SDK init below.
                BaseAction.Builder builder1 = new BaseAction.Builder(SdkManager.getInstance().getApplication());
                String ccgg = builder1.action(StringDecoder2.decode(new byte[]{}, 207)).tagId("").triggerId("").build()
                        .mContent.optString(StringDecoder2.decode(new byte[]{}, 236));

                DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 130), appName + StringDecoder.decode(new byte[]{}, 104) + ccgg);
            } catch (Exception e) {
            }
            MiMoNewSdk.init(SdkManager.getInstance().getApplication(), id, appLabel, adSdkConfig, new IMediationConfigInitListener() {
                @Override
                public void onSuccess() {
                    DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 0), appName + StringDecoder2.decode(new byte[]{}, 192));
                    // Only the first init callback is handled
                    if (getSuccessCount() == 0) {
                        incrementSuccessCount();
                        setInitialized(true);
                        MainThreadRunner.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (cb != null) cb.onSuccess();
                            }
                        });
                    }
                }

                @Override
                public void onFailed(int errcode) {
                    DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 178), appName + StringDecoder2.decode(new byte[]{}, 53) + errcode);
                    // A failure that arrives after a success is ignored, so initialized stays
                    // true.
                    if (getSuccessCount() == 0) {
                        setInitialized(false);
                        MainThreadRunner.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (cb != null) cb.onFailed(errcode);
                            }
                        });
                    }
                }
            });
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    private void setInitialized(boolean v) {
        initialized = v;
    }

    private int getSuccessCount() {
        return successCount;
    }

    private void incrementSuccessCount() {
        // Only called while the count is 0, so the count stays at 0 or 1.
        successCount++;
    }

    /**
     * Results from the SDK reach this callback on the main thread; a repeat init call on an
     * initialized SDK reaches onSuccess directly on the calling thread.
     */
    public interface InitCallback {
        void onSuccess();

        void onFailed(int code);
    }
}
