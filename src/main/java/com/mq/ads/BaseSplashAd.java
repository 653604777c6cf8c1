/*
 * Base for splash ads. Subclasses supply the type, placement id, priority, load check and display,
 * while this class loads config and routes results. load passes the placement id to startLoad,
 * which registers adCallback with RemoteConfigManager and parses into a fresh XmlConfigLoader.
 * dispatchResult records each Settings2 result, may run handleErrorCode, then forwards the result
 * to GameSdkManager and the listener. The empty activity lifecycle hooks are defaults for
 * subclasses to override.
 */
package com.mq.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.config.xml.DeviceUtils;
import app.config.xml.GameSdkManager;
import app.config.xml.QuotaManager;
import app.config.xml.RemoteConfigManager;
import app.config.xml.Settings2;
import app.config.xml.XmlConfigLoader;
import app.device.info.DebugLog;
import app.device.info.HandlerUtils;
import app.plugin.model.PluginDetail;
import app.plugin.model.PluginEntry;
import app.text.codec.StringDecoder;
import app.text.codec.StringDecoder2;

public abstract class BaseSplashAd {
    public AdResultListener listener;
    public XmlConfigLoader loader = null;
    /**
     * ready and active start false, and only register sets them.
     */
    public boolean ready = false;
    public boolean active = false;
    public QuotaManager resultHandler = null;

    /**
     * Default callback that forwards each plugin result to GameSdkManager. Because the field is
     * volatile, a replacement written on another thread is seen when startLoad registers it.
     */
    public volatile RemoteConfigManager.Callback adCallback = new RemoteConfigManager.Callback() {
        @Override
        public void onResult(PluginEntry entry, PluginDetail detail) {
            GameSdkManager.getInstance().onPluginResult(entry, detail);
        }
    };

    public abstract boolean canLoad(Context context);

    public abstract int getAdType();

    public abstract String getPlacementId();

    public abstract int getPriority();

    public abstract void showAd(Activity activity, Settings2 settings);

    public void onActivityCreate(Activity activity) {
    }

    public void onActivityStart(Activity activity) {
    }

    public void onActivityStop(Activity activity) {
    }

    public void onActivityDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }


    /**
     * Both flags are set before GameSdkManager is notified, so isReady and isActive already return
     * true when it receives this ad.
     */
    public void register() {
        this.ready = true;
        this.active = true;
        GameSdkManager.getInstance().notifyChannelPay(this);
    }

    public void dispatchResult(Settings2 annotation) {
        // resultHandler is optional, and results are recorded only when one has been set.
        if (this.resultHandler != null) {
            this.resultHandler.recordResult(annotation);
        }

        String message = annotation.getDescription();
        int code = annotation.getOffset();
        DebugLog.logDebug(StringDecoder2.i11iIiii(new byte[]{}, 76), StringDecoder.i11iIiii(new byte[]{}, 114) + code);
        // Error handling runs only when getErrorCode is 0. It uses the description as the entry
        // path and the offset as the code.
        if (annotation.getErrorCode() == 0) {
            handleErrorCode(message, code);
        }

        GameSdkManager.getInstance().dispatchOrder(annotation);
        if (this.listener != null) {
            this.listener.onResult(annotation);
        }

    }

    /**
     * Acts only when RemoteConfigManager reports that the version is not allowed. Codes 10 and 11
     * append the path to one entry list, codes 104, 106 and 107 to another, and other codes to
     * neither. Then containsEntry decides the next step: if it finds the path, an entry is
     * removed; otherwise, when DeviceUtils.isPlaceholderValue is true, a DelayedLoadTask is
     * posted.
     */
    public final void handleErrorCode(String entryPath, int errorCode) {
        if (!RemoteConfigManager.getInstance().isVersionAllowed()) {
            String entryId;
            if (errorCode != 10 && errorCode != 11) {
                if (errorCode == 104 || errorCode == 106 || errorCode == 107) {
                    entryId = StringDecoder2.i11iIiii(new byte[]{}, 67);
                    RemoteConfigManager.getInstance().appendEntry(entryId, entryPath);
                }
            } else {
                entryId = StringDecoder2.i11iIiii(new byte[]{}, 53);
                RemoteConfigManager.getInstance().appendEntry(entryId, entryPath);
            }

            if (RemoteConfigManager.getInstance().containsEntry(StringDecoder.i11iIiii(new byte[]{}, 115), entryPath)) {
                RemoteConfigManager.getInstance().removeEntry(StringDecoder2.i11iIiii(new byte[]{}, 163), entryPath);
            } else if (DeviceUtils.isPlaceholderValue()) {
                // Fetch the entry again after two seconds
                HandlerUtils.postDelayed2(new DelayedLoadTask(this, entryPath), 2000L);
            }

        }
    }

    public boolean isReady() {
        return this.ready;
    }

    public XmlConfigLoader getLoader() {
        return this.loader;
    }

    public void setListener(AdResultListener listener) {
        this.listener = listener;
    }

    public boolean load(Context context) {
        return this.startLoad(context, this.getPlacementId());
    }

    public boolean startLoad(Context context, String dataSourceId) {
        // A null context returns false without touching the listener or loader. Any other context
        // returns true whatever parse found.
        if (context == null) {
            return false;
        } else {
            RemoteConfigManager.getInstance().setListener(this.adCallback);
            this.loader = new XmlConfigLoader();
            this.loader.parse(context, dataSourceId);
            this.loader.getItemCount();
            return true;
        }
    }

    public boolean isActive() {
        return this.active;
    }

    /**
     * Needs a prior startLoad, because loader is null until then.
     */
    public String getAdUnitId() {
        return this.loader.getXmlContent();
    }

    public void onReport(String status, String campaignId, int score, String adId, String message, String detail, int successCount, int failCount, String groupId) {
    }

    public interface AdResultListener {
        void onResult(Settings2 settings);
    }
}
