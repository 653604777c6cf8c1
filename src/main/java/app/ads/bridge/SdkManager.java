/*
 * Keeps one shared manager that follows the app's Application and activities through lifecycle
 * hooks, reads three configuration values from an XML file in the app's files directory, and
 * passes most other calls straight to NativeBridge. applicationAttachBaseContext must run first,
 * because it stores the Application that readXmlValue needs, and only then loads the configs. init
 * marks the manager ready, starts the core and native layers, and calls startSdkOnce if an IStart
 * activity asked for a start before it was ready. Later state changes arrive through
 * onStateChanged, which parses the configs again and passes each change to the ConfigCallback and
 * StepCallback listeners.
 */
package app.ads.bridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.device.DeviceHelper;
import com.logbridge.LogBridge;
import com.privacy.PrivacyBridge;
import com.qq.e.base.IBase;
import com.qq.e.base.IInApp;
import com.qq.e.base.IOutApp;
import com.qq.e.base.IStart;
import com.agreement.AgreementBridge;
import com.process.ProcessHelper;
import com.configloader.ConfigLoader;
import com.nativelog.NativeLog;
import com.wnsimw.NativeBridge;
import com.selvinor.ConfigStore;
import com.talmetec.EventReporter;

import app.ads.display.AdPresenter;
import app.ads.bridge.Prefs;
import app.core.BaseManager;
import app.config.loader.AppInitializer;
import app.config2.RemoteConfig;
import app.config2.XmlConfig;
import app.config2.XmlConfigReader;
import app.ui.sizing.SdkContext;
import app.core.CoreInitializer;
import app.device.info.DebugLog;
import app.device.info.HandlerUtils;
import app.device.info.KvStore;
import app.device.info.MainThreadRunner;
import app.router.ActivityRouter;
import app.router.PopupDialog;
import app.secure.SecureStore;
import app.security.CipherGateway;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.task.TaskDispatcher;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SdkManager extends BaseManager {
    /**
     * Filled from an XML value in loadRemoteConfig, and filled again from NativeBridge.getStatus
     * when onStateChanged reports INTERSTITIAL with the DEFAULT result.
     */
    public final XmlConfigReader bridgeHelper = new XmlConfigReader();
    /**
     * Set in applicationAttachBaseContext. readXmlValue calls getFilesDir on it outside its try
     * block, so reading config before that call throws NullPointerException.
     */
    public Application appContext = null;
    /**
     * Holds only activities that implement IBase. getActivity and currentContext prefer it while
     * it is neither destroyed nor finishing.
     */
    public Activity resumedActivity = null;
    /**
     * Holds the most recent activity of any type. getFallbackActivity returns it when
     * resumedActivity is unusable.
     */
    public Activity currentActivity = null;
    /**
     * Set to true in init before the core and native setup. It decides whether lifecycle hooks
     * report foreground state and whether startIfReady starts now or defers.
     */
    public boolean sdkReady = false;
    /**
     * One-shot latch for startSdkOnce. It is set before the native start, so later calls do
     * nothing even if the first one scheduled nothing.
     */
    public boolean startedOnce = false;
    /**
     * Loaded from KvStore in applicationOnCreate and forced to true by markAdShown.
     */
    public boolean adEnabled = false;
    /**
     * Set by startIfReady when a start is requested before init. init then reads it to run the
     * start it deferred.
     */
    public boolean autoShow = false;
    /**
     * Becomes true only when init gets past the native setup without an exception.
     * isConsentAccepted reports this value.
     */
    public boolean initDone = false;
    /**
     * A plain ArrayList that is not synchronized. It is iterated in loadRemoteConfig and
     * onStateChanged, so listeners should be added from the same thread that delivers events.
     */
    public ArrayList<ConfigCallback> configListeners = new ArrayList<>();
    public RemoteConfig remoteConfig = null;
    public XmlConfig splashConfig = null;
    /**
     * A map waiting to be posted on the next IBase resume. activityOnResume clears it after
     * posting, which also empties the caller's map passed to setExtraParams.
     */
    public HashMap<String, String> extraParams = null;
    public boolean testMode = false;
    public Vector<EventCallback> eventListeners = new Vector<>();
    /**
     * Each Vector call is synchronized. notifySteps clears stepListeners after step 1, so step
     * listeners are one-shot for that step.
     */
    public Vector<StepCallback> stepListeners = new Vector<>();

    /**
     * Used in init together with Log.isLoggable to choose the value passed to
     * NativeBridge.setLogEnabled.
     */
    public boolean logEnabled = true;

    public static SdkManager getInstance() {
        // Looks up the shared instance through the inherited class-keyed getInstance and casts it.
        return (SdkManager) getInstance(SdkManager.class);
    }

    public void setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
    }

    /**
     * Null callbacks are ignored. If a session key is already stored, the new callback gets the
     * two stored values at once, so late subscribers do not miss the current state. Missing
     * entries come through as empty strings.
     */
    public void addEventCallback(EventCallback callback) {
        if (callback != null) {
            this.eventListeners.add(callback);
            String sessionKey = KvStore.getString(StringDecoder.decode(new byte[]{}, 2), "");
            if (!TextUtils.isEmpty(sessionKey)) {
                String uuid = KvStore.getString(StringDecoder2.decode(new byte[]{}, 192), "");
                String idpId = KvStore.getString(StringDecoder.decode(new byte[]{}, 203), "");
                callback.onEvent(uuid, idpId);
            }
        }
    }

    public void showInterstitial() {
        // getActivity may return null here; the null is passed on to AdPresenter unchanged.
        AdPresenter.getInstance().showInterstitial(getActivity(), SdkConfigHolder.getInstance().getCurrentConfig());
    }

    /**
     * Wraps the order id in a task, sets both of its flags to true and submits it to a dispatcher
     * built on the current activity, which may be null.
     */
    public void loadRewardVideo(String orderId) {
        TaskDispatcher dispatcher = TaskDispatcher.create(getActivity());
        TaskDispatcher.Task task = new TaskDispatcher.Task(orderId);
        task.setOnCreated(true);
        task.setOnAction(true);
        dispatcher.submit(task);
    }

    /**
     * 事件回调
     */
    public interface EventCallback {
        /**
         * Receives two values read from KvStore. Calls come from the replay in addEventCallback
         * and from the loop at the end of reportAction.
         */
        void onEvent(String data, String msg);
    }

    /**
     * 步骤回调
     */
    public interface StepCallback {
        /**
         * Step values in this class are 1 when the splash config becomes available, 0 for a
         * successful REWARD result, and -1 from the delayed runnable in startSdk.
         */
        void onStep(int step);
    }

    public void reportImpression(int code, String placement, String channel, String fallbackKey,
                                 String fallbackAlt, int showCount, int clickType, int clickWidth, int clickHeight,
                                 String clickPos, String cryptType, String cryptData, String pkgSign) {
        // Passes every argument to native code unchanged; nothing is checked on this side.
        NativeBridge.reportImpressionNative(code, placement, channel, fallbackKey, fallbackAlt, showCount,
                clickType, clickWidth, clickHeight, clickPos, cryptType, cryptData, pkgSign);
    }

    /**
     * Reads three tags from the XML file. Each field is replaced only when its tag gives non-empty
     * text, so a missing file or tag keeps the previous value. remoteConfig is reported as SPLASH
     * and splashConfig as REWARD, the same pairing onStateChanged uses.
     */
    public void loadRemoteConfig() {
        String jsonVal = readXmlValue(StringDecoder2.decode(new byte[]{}, 83));
        if (jsonVal != null && jsonVal.length() > 0) {
            this.remoteConfig = RemoteConfig.parseConfig(jsonVal);
        }
        jsonVal = readXmlValue(StringDecoder.decode(new byte[]{}, 10));
        if (jsonVal != null && jsonVal.length() > 0) {
            this.bridgeHelper.parseXml(jsonVal);
        }
        jsonVal = readXmlValue(StringDecoder2.decode(new byte[]{}, 5));
        if (jsonVal != null && jsonVal.length() > 0) {
            this.splashConfig = XmlConfig.parse(jsonVal);
        }
        // Each listener gets a SPLASH notice if remoteConfig exists and a REWARD notice if
        // splashConfig exists, both with DEFAULT. With neither config, no listener hears anything.
        for (ConfigCallback callback : this.configListeners) {
            if (this.remoteConfig != null) {
                callback.onConfig(StepKind.SPLASH, StepResult.DEFAULT);
            }
            if (this.splashConfig != null) {
                callback.onConfig(StepKind.REWARD, StepResult.DEFAULT);
            }
        }
        if (this.splashConfig != null) {
            // Step 1 also empties stepListeners, so step listeners added after this point will not
            // see this step.
            notifySteps(1);
        }
    }

    public static void dispatchStep(SdkManager manager, int step) {
        // Static entry point that the anonymous runnable in startSdk uses to reach notifySteps.
        manager.notifySteps(step);
    }

    /**
     * Does the same activity bookkeeping as setCurrentActivity. An IStart activity then either
     * starts the SDK now or, before init, sets autoShow so init starts it later.
     */
    public void activityOnCreate(Activity activity) {
        if (activity instanceof IBase) {
            this.resumedActivity = activity;
        }
        this.currentActivity = activity;
        if (activity instanceof IStart) {
            startIfReady();
        }
        String evtName = StringDecoder.decode(new byte[]{}, 96);
        String evtValue = StringDecoder2.decode(new byte[]{}, 27);
        DebugLog.logEvent(evtName, evtValue);
    }

    /**
     * 配置回调
     */
    public interface ConfigCallback {
        void onConfig(StepKind stepKind, StepResult stepResult);
    }

    public void activityOnPause(Activity activity) {
        // Only reports background once init has marked the manager ready. There is no IBase check,
        // so any activity pausing sends setForeground(0).
        if (this.sdkReady) {
            NativeBridge.setForeground(0);
            String evtName = StringDecoder.decode(new byte[]{}, 69);
            String evtValue = StringDecoder2.decode(new byte[]{}, 159);
            DebugLog.logEvent(evtName, evtValue);
        }
    }

    /**
     * Every resumed activity becomes currentActivity, but foreground reporting and the
     * extra-params post happen only for IBase activities.
     */
    public void activityOnResume(Activity activity) {
        String evtName = StringDecoder.decode(new byte[]{}, 190);
        String evtValue = evtName + activity.getLocalClassName();
        evtName = StringDecoder2.decode(new byte[]{}, 229);
        DebugLog.logEvent(evtName, evtValue);
        this.currentActivity = activity;
        if (activity instanceof IBase) {
            this.resumedActivity = activity;
            boolean isOutApp = activity instanceof IOutApp;
            // Foreground is reported for IBase activities that are not IOutApp, or that are both
            // IOutApp and IInApp. For example, an IBase plus IOutApp activity without IInApp
            // leaves the native foreground state unchanged.
            if (!isOutApp || (activity instanceof IInApp)) {
                if (this.sdkReady) {
                    NativeBridge.setForeground(1);
                    evtName = StringDecoder.decode(new byte[]{}, 177);
                    evtValue = StringDecoder.decode(new byte[]{}, 76);
                    DebugLog.logEvent(evtName, evtValue);
                }
            }
            // The pending params are posted on any IBase resume, even before init has set
            // sdkReady.
            HashMap<String, String> params = this.extraParams;
            if (params != null) {
                NativeBridge.postPayload(params);
                // Clearing after the post sends each batch once. Because the field is kept, later
                // resumes post an empty map until setExtraParams replaces it.
                this.extraParams.clear();
            }
        }
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        // Must be set before loadRemoteConfig below, because readXmlValue builds the file path
        // from this context.
        this.appContext = application;
        DeviceHelper.init(application);
        SdkConfigHolder.getInstance().init(application);
        loadRemoteConfig();
    }

    public void applicationOnCreate(Application application) {
        // Restores the stored ad flag, defaulting to false when nothing was saved.
        this.adEnabled = KvStore.getBoolean(StringDecoder2.decode(new byte[]{}, 43), false);
        SdkContext.init(application);
        AppInitializer.getInstance();
    }

    public final void startSdkOnce() {
        // The latch is set first, so even if the OAID is empty and startSdk is skipped, no later
        // call retries through this method.
        if (!this.startedOnce) {
            this.startedOnce = true;
            NativeBridge.startNative();
            String oaid = DeviceHelper.getOaidOrStored();
            // startSdk runs only when an OAID is available. Otherwise this path never schedules
            // the delayed -1 step.
            if (!TextUtils.isEmpty(oaid)) {
                startSdk();
            }
        }
    }

    public android.app.Application getApplication() {
        return this.appContext;
    }

    public void setPrivacyListener(PrivacyBridge.PrivacyListener listener) {
        PrivacyBridge.setListener(listener);
    }

    public void startIfReady() {
        // Before init, only records the request in autoShow. init then calls startSdkOnce if the
        // flag is set.
        if (this.sdkReady) {
            startSdkOnce();
        } else {
            setAutoShow(true);
        }
    }

    public void showDialog(String text, String title) {
        // The activity is checked here and fetched again inside the runnable, which runs later on
        // the main thread.
        if (getActivity() != null) {
            MainThreadRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    PopupDialog dialog = new PopupDialog(SdkManager.this.getActivity(), title, text);
                    dialog.setCallback(new PopupDialog.Callback() {
                        @Override
                        public void onCreated(PopupDialog dialog) {
                        }

                        @Override
                        public void onAction(String type, String content) {
                            String typeNative = StringDecoder.decode(new byte[]{}, 123);
                            if (type.equals(typeNative)) {
                                NativeBridge.showToast(content);
                            } else {
                                String typeInfo = StringDecoder2.decode(new byte[]{}, 205);
                                if (type.equals(typeInfo)) {
                                    NativeBridge.showError(content);
                                }
                            }
                        }
                    });
                    dialog.show();
                }
            });
        }
    }

    public String queryFlag(String key) {
        // Passes the lookup straight to native code.
        return NativeBridge.queryString(key);
    }

    public void openUrl(String url) {
        // Does nothing without a live activity. The intent action comes from a decoded constant,
        // and startActivity throws ActivityNotFoundException if no app handles the intent.
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = new Intent();
            String action = StringDecoder.decode(new byte[]{}, 211);
            intent.setAction(action);
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            activity.startActivity(intent);
        }
    }

    public boolean isConsentAccepted() {
        // Reports initDone, which becomes true only when init gets past its native setup.
        return this.initDone;
    }

    public final String readXmlValue(String tagName) {
        // The file name is decoded, and the file is looked up directly under the app's private
        // files directory.
        String fileName = StringDecoder.decode(new byte[]{}, 248);
        File file = new File(appContext.getFilesDir().getAbsolutePath() + File.separator + fileName);
        DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
        try {
            // External entity resolution is turned off where the parser supports it. If a feature
            // is unsupported, the exception is ignored and parsing goes on with the defaults.
            builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Exception ignored) {
            // Parser does not support these features
        }
        try (FileInputStream fileInputStream = new FileInputStream(file)) {
            Document doc = builderFactory.newDocumentBuilder().parse(fileInputStream);
            // getElementsByTagName searches every descendant of the root, and item(0) returns null
            // when no element matches. getTextContent joins the text of all nested nodes.
            Element element = (Element) doc.getDocumentElement().getElementsByTagName(tagName).item(0);
            if (element != null) {
                return element.getTextContent();
            }
        } catch (Exception e) {
            // Ignore missing or unreadable file silently
        }
        return null;
    }

    public void setCurrentActivity(Activity activity) {
        // Does the same bookkeeping as activityOnCreate, but without the start check or the log
        // event.
        if (activity instanceof IBase) {
            this.resumedActivity = activity;
        }
        this.currentActivity = activity;
    }

    public final boolean isDebugBuild() {
        // TextUtils.equals treats two nulls as equal and a single null as unequal, so a missing
        // channel id does not throw here.
        String channelId = DeviceHelper.getChannelId();
        String target = StringDecoder.decode(new byte[]{}, 172);
        return TextUtils.equals(channelId, target);
    }

    public void reportDeviceInfo(String extraData) {
        // Joins six device fields and the caller's extra data, each after a decoded separator, and
        // logs the result in plain form. Then it logs the CipherGateway hash with a decoded prefix
        // and opens it in a web view through showAd.
        String deviceInfo = "";
        String devId = DeviceHelper.getLibraryDeviceId();
        String pkg = DeviceHelper.getPackageSignature();
        String ts = DeviceHelper.getDeviceSerial();
        String channelId = DeviceHelper.getChannelId();
        String verName = DeviceHelper.getVersionName();
        String fallbackId = DeviceHelper.getFallbackDeviceHash();
        String prefix = StringDecoder.decode(new byte[]{}, 31);
        deviceInfo = prefix + devId;
        prefix = StringDecoder.decode(new byte[]{}, 68);
        deviceInfo = deviceInfo + prefix + pkg;
        prefix = StringDecoder.decode(new byte[]{}, 110);
        deviceInfo = deviceInfo + prefix + extraData;
        prefix = StringDecoder.decode(new byte[]{}, 158);
        deviceInfo = deviceInfo + prefix + ts;
        prefix = StringDecoder.decode(new byte[]{}, 10);
        deviceInfo = deviceInfo + prefix + channelId;
        prefix = StringDecoder2.decode(new byte[]{}, 226);
        deviceInfo = deviceInfo + prefix + verName;
        prefix = StringDecoder.decode(new byte[]{}, 20);
        // This segment adds a separator with no value after it before the fallback device hash.
        deviceInfo = deviceInfo + prefix;
        prefix = StringDecoder2.decode(new byte[]{}, 118);
        deviceInfo = deviceInfo + prefix + fallbackId;
        String line = StringDecoder.decode(new byte[]{}, 130) + deviceInfo;
        DebugLog.logDebug(StringDecoder2.decode(new byte[]{}, 199), line);
        // Only the joined device text is hashed. The decoded prefix is added afterwards, so it
        // stays readable in the final string.
        String encrypted = StringDecoder.decode(new byte[]{}, 230) + CipherGateway.getShared().hash(deviceInfo);
        line = StringDecoder2.decode(new byte[]{}, 165) + encrypted;
        DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 85), line);
        showAd(encrypted, StringDecoder2.decode(new byte[]{}, 29));
    }

    public String decryptValue(String key) {
        // Native code does the decryption; this method only forwards the key.
        return NativeBridge.decryptString(key);
    }

    /**
     * 添加配置回调
     *
     * @param callback 配置回调
     */
    public void addConfigCallback(ConfigCallback callback) {
        // The callback is added first and then gets the current state at once, in the same order
        // and pairing that loadRemoteConfig uses.
        this.configListeners.add(callback);
        if (this.remoteConfig != null) {
            callback.onConfig(StepKind.SPLASH, StepResult.DEFAULT);
        }
        if (this.splashConfig != null) {
            callback.onConfig(StepKind.REWARD, StepResult.DEFAULT);
        }
    }

    public RemoteConfig getRemoteConfig() {
        return remoteConfig;
    }

    public void clearCache() {
        Activity activity = getActivity();
        // Passes the current activity to Prefs.clear even when getActivity returned null.
        Prefs.clear(activity);
    }

    public boolean isTestMode() {
        return this.testMode;
    }

    public void reportError(String errMsg, String fileName, String cls, String method, String ext, int line) {
        // Forwards the error details and line number to native reporting unchanged.
        NativeBridge.reportNative(errMsg, fileName, cls, method, ext, line);
    }

    public void addLogHandler(NativeBridge.ErrorListener listener) {
        NativeBridge.setErrorListener(listener);
    }

    public void addEventHandler(NativeBridge.ResponseListener listener) {
        NativeBridge.setResponseListener(listener);
    }

    public void reportLaunch() {
        // Opens a web view for a value fetched from ConfigStore under a decoded key, with a
        // decoded default as the second argument.
        String config = ConfigStore.fetchValue(StringDecoder2.decode(new byte[]{}, 163));
        String defChannel = StringDecoder2.decode(new byte[]{}, 195);
        showAd(config, defChannel);
    }

    public void addStateHandler(NativeBridge.EventListener listener) {
        NativeBridge.setLogListener(listener);
    }

    public boolean isSplashEnabled() {
        // Returns false on an empty or null channel id. Otherwise it checks whether the id
        // contains a decoded marker. init calls markAdShown whenever this returns false.
        String channelId = DeviceHelper.getChannelId();
        if (TextUtils.isEmpty(channelId)) {
            return false;
        }
        String testFlag = StringDecoder.decode(new byte[]{}, 247);
        return channelId.contains(testFlag);
    }

    public boolean isAdEnabled() {
        return this.adEnabled;
    }

    public void saveUserId(String uid) {
        // Despite the method name, no id is stored here: the value goes to
        // ActivityRouter.showDialog on the live activity, if there is one.
        if (getActivity() != null) {
            ActivityRouter.getInstance().showDialog(getActivity(), uid);
        }
    }

    public void resetSession() {
        NativeBridge.clearSession();
    }

    public final void startSdk() {
        // Logs, then posts a runnable that sends step -1 after 4000 ms. Each call posts another
        // runnable, so calls from both startSdkOnce and reportAction each produce their own -1
        // step.
        String tag = StringDecoder2.decode(new byte[]{}, 110);
        String msg = StringDecoder.decode(new byte[]{}, 38);
        DebugLog.logEvent(tag, msg);
        long delay = 4000L;
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                SdkManager.dispatchStep(SdkManager.this, -1);
            }
        };
        HandlerUtils.postDelayed2(runnable, delay);
    }

    public Context currentContext() {
        // Falls back to the Application when no live IBase activity exists. That can still be null
        // if applicationAttachBaseContext has not run yet.
        Activity activity = this.resumedActivity;
        if (activity == null || activity.isDestroyed() || this.resumedActivity.isFinishing()) {
            return this.appContext;
        }
        return this.resumedActivity;
    }

    public void setAgreementListener(AgreementBridge.AgreementListener listener) {
        AgreementBridge.setListener(listener);
    }

    public void saveSessionKey(String sessionKey) {
        // Stores the value in KvStore under a decoded key. init uses this method to record the
        // status it computed.
        String tagName = StringDecoder.decode(new byte[]{}, 77);
        KvStore.putString(tagName, sessionKey);
    }

    public void setTestMode(boolean mode) {
        this.testMode = mode;
    }

    /**
     * 通知步骤
     *
     * @param step 步骤
     */
    public final void notifySteps(int step) {
        // Null entries are skipped, and any Throwable from a listener is swallowed, so one failing
        // listener does not stop the others.
        for (StepCallback callback : this.stepListeners) {
            if (callback != null) {
                try {
                    callback.onStep(step);
                } catch (Throwable ignored) {
                }
            }
        }
        // Step 1 is treated as final: every step listener is removed after it has been delivered.
        if (step == 1) {
            this.stepListeners.clear();
        }
    }

    /**
     * kind and result must be valid ordinals of StepKind and StepResult, because the final loop
     * indexes values() with them. For example, kind = REWARD.ordinal() with result =
     * DEFAULT.ordinal() parses splashConfig again from the native host name, sends step 1, and
     * then passes (REWARD, DEFAULT) to every config listener.
     */
    public void onStateChanged(int kind, int result) {
        String prefix = StringDecoder.decode(new byte[]{}, 172);
        String msgLine = prefix + kind;
        prefix = StringDecoder.decode(new byte[]{}, 197);
        msgLine = msgLine + prefix + result;
        String tagLog = StringDecoder2.decode(new byte[]{}, 85);
        DebugLog.logEvent(tagLog, msgLine);
        if (result == StepResult.DEFAULT.ordinal()) {
            if (kind == StepKind.SPLASH.ordinal()) {
                // remoteConfig is replaced only when native code returns a non-empty string, so an
                // empty reply keeps the current config.
                String cfgStr = NativeBridge.getChannelFromNative();
                boolean hasCfg = !TextUtils.isEmpty(cfgStr);
                if (hasCfg) {
                    this.remoteConfig = RemoteConfig.parseConfig(cfgStr);
                }
            } else if (kind == StepKind.INTERSTITIAL.ordinal()) {
                // This branch passes the native status to parseXml without checking that it is
                // empty.
                this.bridgeHelper.parseXml(NativeBridge.getStatus());
            } else if (kind == StepKind.REWARD.ordinal()) {
                String hostName = NativeBridge.getHostName();
                boolean hasHost = !TextUtils.isEmpty(hostName);
                if (hasHost) {
                    this.splashConfig = XmlConfig.parse(hostName);
                }
                // Step 1 is sent even when the host name was empty and splashConfig kept its old
                // value.
                notifySteps(1);
            }
        } else {
            if (kind == StepKind.REWARD.ordinal()) {
                // Step 0 is sent only for a REWARD kind whose result is SPLASH_OK, INTERSTITIAL_OK
                // or SHOWN. Results not handled here go only to the config listeners.
                boolean isSuccess = (result == StepResult.SPLASH_OK.ordinal() ||
                        result == StepResult.INTERSTITIAL_OK.ordinal() ||
                        result == StepResult.SHOWN.ordinal());
                if (isSuccess) {
                    notifySteps(0);
                }
            }
        }
        // Every state change reaches the config listeners, whether or not a branch above handled
        // it.
        for (ConfigCallback callback : this.configListeners) {
            callback.onConfig(StepKind.values()[kind], StepResult.values()[result]);
        }
    }

    public void setUserAgent(String ua) {
        NativeBridge.setUserAgent(ua);
    }

    public void setLogEnabled(boolean enabled) {
        this.logEnabled = enabled;
    }

    public String getDeviceValue(String deviceId) {
        return NativeBridge.getDeviceValue(deviceId);
    }

    public void setChannel(String id) {
        NativeBridge.setChannel(id);
    }

    public void setExtraParams(HashMap<String, String> params) {
        // Stores the caller's map itself, so activityOnResume clears the caller's own map after
        // posting it.
        this.extraParams = params;
    }

    public void setPermissionListener(NativeLog.LogListener listener) {
        NativeLog.setListener(listener);
    }

    public void markAdShown() {
        // Sets the flag in memory and in KvStore, so it survives the next applicationOnCreate.
        this.adEnabled = true;
        KvStore.putBoolean(StringDecoder2.decode(new byte[]{}, 22), true);
    }

    public void setAppKey(String key) {
        NativeBridge.setAppKey(key);
    }

    public void setRequestTimeout(int timeout) {
        NativeBridge.setRequestTimeout(timeout);
    }

    public void loadSplash() {
        // Like showInterstitial, this may pass a null activity to AdPresenter.
        AdPresenter.getInstance().showSplash(getActivity(), SdkConfigHolder.getInstance().getCurrentConfig());
    }

    public void clearLogs() {
        NativeBridge.clearLogs();
    }

    public void loadInterstitial() {
        // Despite its name, this opens a web view through showAd with a ConfigStore value and a
        // decoded second argument.
        String bindId = ConfigStore.fetchValue(StringDecoder2.decode(new byte[]{}, 244));
        String device = StringDecoder.decode(new byte[]{}, 94);
        showAd(bindId, device);
    }

    public void checkAndReport(int param) {
        // reportAction runs only when no advertising id is available. With an id present, nothing
        // happens.
        String adId = DeviceHelper.getAdIdOrEmpty();
        boolean isEmpty = TextUtils.isEmpty(adId);
        if (isEmpty) {
            String evtName = StringDecoder2.decode(new byte[]{}, 112);
            String devId = StringDecoder.decode(new byte[]{}, 76);
            reportAction(evtName, devId, param);
        }
    }

    public void handleResponse(String url, String extra) {
        // Opening a target app is tried only when extra is non-empty and a live activity exists.
        // In every other case, or if parsing fails, the URL is opened directly at the end.
        boolean hasExtra = !TextUtils.isEmpty(extra);
        if (hasExtra) {
            Activity activity = getActivity();
            boolean hasActivity = activity != null;
            if (hasActivity) {
                try {
                    String search = StringDecoder2.decode(new byte[]{}, 170);
                    String replace = StringDecoder2.decode(new byte[]{}, 53);
                    // A decoded substring is replaced before parsing, and the text must then be a
                    // JSON object.
                    extra = extra.replace(search, replace);
                    JSONObject jsonObj = new JSONObject(extra);
                    Iterator<String> keysIter = jsonObj.keys();
                    HashMap<String, String> paramsMap = new HashMap<>();
                    while (keysIter.hasNext()) {
                        String key = keysIter.next();
                        String value = jsonObj.getString(key);
                        paramsMap.put(key, value);
                    }
                    // Every top-level value is read as a string into the map. If the app cannot be
                    // launched from it, the URL is opened as a fallback.
                    boolean launched = DeviceHelper.openAppFromMap(getActivity(), paramsMap);
                    boolean needFallback = !launched;
                    if (needFallback) {
                        openUrl(url);
                    }
                    // Returning here stops the second openUrl at the end, so the URL is opened at
                    // most once.
                    return;
                } catch (Exception e) {
                    // A JSON error falls through to the openUrl call after this block.
                    e.printStackTrace();
                }
            }
        }
        openUrl(url);
    }

    public void reportEvent(String type, String action, boolean flag) {
        // Builds a JSON object of device fields, the caller's action and the flag, logs it, hashes
        // it, adds the decoded base prefix, and opens the result with type as the target. A
        // JSONException stops the method before showAd.
        String base = StringDecoder.decode(new byte[]{}, 63);
        JSONObject obj = new JSONObject();
        String key = StringDecoder2.decode(new byte[]{}, 85);
        String value = DeviceHelper.getPackageSignature();
        try {
            obj.put(key, value);
            key = StringDecoder.decode(new byte[]{}, 125);
            obj.put(key, action);
            key = StringDecoder.decode(new byte[]{}, 68);
            value = DeviceHelper.getDeviceSerial();
            obj.put(key, value);
            key = StringDecoder.decode(new byte[]{}, 36);
            value = DeviceHelper.getChannelId();
            obj.put(key, value);
            key = StringDecoder.decode(new byte[]{}, 122);
            value = "";
            obj.put(key, value);
            key = StringDecoder.decode(new byte[]{}, 229);
            value = DeviceHelper.getFallbackDeviceHash();
            obj.put(key, value);
            key = StringDecoder2.decode(new byte[]{}, 141);
            value = DeviceHelper.getLibraryDeviceId();
            obj.put(key, value);
            key = StringDecoder2.decode(new byte[]{}, 51);
            value = DeviceHelper.getAppLabel();
            obj.put(key, value);
            key = StringDecoder.decode(new byte[]{}, 129);
            // The boolean is sent as the string "1" or "0".
            String numStr = "" + (flag ? 1 : 0);
            obj.put(key, numStr);
            key = StringDecoder2.decode(new byte[]{}, 114);
            value = DeviceHelper.getVersionName();
            obj.put(key, value);
            value = obj.toString();
            String msgPrefix = StringDecoder2.decode(new byte[]{}, 27);
            String msgPostfix = StringDecoder2.decode(new byte[]{}, 19);
            String msg = msgPostfix + value;
            DebugLog.logDebug(msgPrefix, msg);
            // The hash replaces the JSON text, so only the first log above shows the readable
            // fields.
            value = CipherGateway.getShared().hash(value);
            String line = base + value;
            msgPrefix = StringDecoder.decode(new byte[]{}, 253);
            msgPostfix = StringDecoder2.decode(new byte[]{}, 96);
            msg = msgPostfix + line;
            DebugLog.logDebug(msgPrefix, msg);
            showAd(line, type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void trimLogs() {
        NativeBridge.trimLogs();
    }

    public boolean isSdkReady() {
        return this.sdkReady;
    }

    public void setNetworkListener(LogBridge.LogListener listener) {
        LogBridge.setListener(listener);
    }

    public XmlConfig getSplashConfig() {
        return this.splashConfig;
    }

    public void pauseSdk() {
        NativeBridge.pauseSdk();
    }

    public void setUserListener(NativeBridge.StatusListener listener) {
        NativeBridge.setStatusListener(listener);
    }

    public Activity getActivity() {
        // Prefers the live IBase activity, then falls back to currentActivity. null means neither
        // is usable, so callers must check before showing UI.
        Activity candidate = this.resumedActivity;
        if (candidate == null || candidate.isDestroyed() || candidate.isFinishing()) {
            candidate = getFallbackActivity();
        }
        return candidate == null || candidate.isDestroyed() || candidate.isFinishing() ? null : candidate;
    }

    public void reportAction(String userId, String category, int val) {
        // Logs the user id and value. It then stores the id and category, may start the SDK, may
        // report device values, may restart the process, and finally notifies event listeners.
        String events = StringDecoder.decode(new byte[]{}, 30) + userId;
        events = events + StringDecoder2.decode(new byte[]{}, 34) + val;
        String msgType = StringDecoder.decode(new byte[]{}, 254);
        DebugLog.logEvent(msgType, events);
        // Read once, before the stores below. It decides both whether startSdk runs and which
        // event tag is used later in this call.
        String cachedId = KvStore.getString(StringDecoder2.decode(new byte[]{}, 49), "");
        boolean cachedIdEmpty = TextUtils.isEmpty(cachedId);
        if (cachedIdEmpty) {
            boolean userIdEmpty = TextUtils.isEmpty(userId);
            if (!userIdEmpty) {
                // The delayed start is posted only when nothing was cached before and a non-empty
                // user id arrives.
                this.startSdk();
            }
        }
        // Empty user ids and categories are not written, so earlier stored values stay in place.
        if (!TextUtils.isEmpty(userId)) {
            String savedKey = StringDecoder.decode(new byte[]{}, 72);
            KvStore.putString(savedKey, userId);
        }
        boolean paramEmpty = TextUtils.isEmpty(category);
        if (!paramEmpty) {
            String savedKey = StringDecoder.decode(new byte[]{}, 111);
            KvStore.putString(savedKey, category);
        }
        String adMsg = StringDecoder2.decode(new byte[]{}, 74) + userId;
        String adMsg2 = StringDecoder2.decode(new byte[]{}, 41);
        adMsg = adMsg + adMsg2;
        adMsg = adMsg + SdkConfigHolder.getInstance().isAdEnabledFlag();
        String adMsgPrefix = StringDecoder.decode(new byte[]{}, 138);
        DebugLog.logEvent(adMsgPrefix, adMsg);
        boolean adFlag = SdkConfigHolder.getInstance().isAdEnabledFlag();
        // The device value report is sent only when SdkConfigHolder's ad flag is set. Its map
        // holds the package signature, the OAID and a stored string.
        if (adFlag) {
            // report info
            HashMap<String, Object> infoMap = new HashMap<>();
            String value = DeviceHelper.getPackageSignature();
            String key = StringDecoder2.decode(new byte[]{}, 180);
            infoMap.put(key, value);
            value = DeviceHelper.getOaidOrStored();
            key = StringDecoder.decode(new byte[]{}, 35);
            infoMap.put(key, value);
            value = DeviceHelper.getStoredStringD();
            key = StringDecoder.decode(new byte[]{}, 11);
            infoMap.put(key, value);
            key = StringDecoder.decode(new byte[]{}, 180);
            String stored = KvStore.getString(key, "");
            String targetStored = StringDecoder.decode(new byte[]{}, 60);
            boolean matches = TextUtils.equals(stored, targetStored);
            // The numeric value is added to the map only when a stored entry equals a decoded
            // constant.
            if (matches) {
                String paramStr = "" + val;
                key = StringDecoder2.decode(new byte[]{}, 254);
                infoMap.put(key, paramStr);
            }
            String eventTag;
            boolean isEmpty = TextUtils.isEmpty(cachedId);
            // The tag depends on whether the cached id was empty when the method started, not on
            // the values stored above.
            if (isEmpty) {
                eventTag = StringDecoder.decode(new byte[]{}, 149);
            } else {
                eventTag = StringDecoder2.decode(new byte[]{}, 229);
            }
            EventReporter.reportWithValues(eventTag, infoMap);
        }
        String reportFlag;
        reportFlag = KvStore.getString(StringDecoder2.decode(new byte[]{}, 235), "");
        boolean flagEmpty = TextUtils.isEmpty(reportFlag);
        // A stored flag that is non-empty and differs from a decoded constant clears the native
        // session state and restarts the process. An empty flag skips this step.
        if (!flagEmpty) {
            boolean flagEquals = TextUtils.equals(reportFlag, StringDecoder.decode(new byte[]{}, 91));
            if (!flagEquals) {
                NativeBridge.clearSessionState();
                ProcessHelper.restart();
            }
        }
        for (EventCallback callback : this.eventListeners) {
            if (callback != null) {
                // Each listener gets two values from KvStore, with the category as the default
                // when either key is missing.
                String uid = KvStore.getString(StringDecoder.decode(new byte[]{}, 74), category);
                String cat = KvStore.getString(StringDecoder2.decode(new byte[]{}, 240), category);
                callback.onEvent(uid, cat);
            }
        }
    }

    public void showSplashAd() {
        ActivityRouter router = ActivityRouter.getInstance();
        // Uses currentContext, so the web view may be opened from the Application context when no
        // live IBase activity exists.
        Context context = currentContext();
        String urlFromConfig = ConfigStore.fetchValue(StringDecoder.decode(new byte[]{}, 41));
        String sourceKey = StringDecoder.decode(new byte[]{}, 179);
        String sourceDefault = StringDecoder2.decode(new byte[]{}, 142);
        router.openWebView(context, urlFromConfig, sourceKey, sourceDefault);
    }

    public void setDeviceId(String deviceId) {
        // Forwards the device id to native code.
        NativeBridge.setDeviceId(deviceId);
    }

    public void reportDetail(int a, String b, int c, int d, int e, String f, String g, String h) {
        // Passes every argument to native code unchanged.
        NativeBridge.reportDetail(a, b, c, d, e, f, g, h);
    }

    public void showAd(String from, String to) {
        // Does nothing without a live activity. The empty fourth argument sets no value for that
        // slot.
        if (getActivity() != null) {
            ActivityRouter.getInstance().openWebView(getActivity(), from, to, "");
        }
    }

    public Activity getFallbackActivity() {
        // Returns the latest activity of any type, or null, with no check on whether it is still
        // alive.
        return this.currentActivity;
    }

    /**
     * Runs its body only once, while sdkReady is false. The core, config and native setup happen
     * in a try block, and the start step only runs if that block finishes without an exception.
     */
    @SuppressLint("WrongConstant")
    public void init() {
        if (!this.sdkReady) {
            DebugLog.logEvent(StringDecoder2.decode(new byte[]{}, 221), StringDecoder2.decode(new byte[]{}, 3));
            if (!isSplashEnabled()) {
                // When the channel id lacks the decoded marker, the ad flag is set and stored
                // before anything else.
                markAdShown();
            }
            boolean isDebugBuild = isDebugBuild();
            if (isDebugBuild) {
                int adFlag = DeviceHelper.getAdEnabledFlag();
                // Only when the channel id matches and the device ad flag is 0 does init compute a
                // status and store it with saveSessionKey.
                if (adFlag == 0) {
                    String status = StringDecoder2.decode(new byte[]{}, 224);
                    try {
                        String className = StringDecoder2.decode(new byte[]{}, 76);
                        Class<?> cls = Class.forName(className);
                        if (cls != null) {
                            String methodName = StringDecoder.decode(new byte[]{}, 159);
                            Method method = cls.getDeclaredMethod(methodName);
                            // invoke ignores its receiver when the method is static. Any lookup or
                            // call failure is caught below and keeps the default status.
                            Object instance = method.invoke(cls);
                            String methodName2 = StringDecoder2.decode(new byte[]{}, 118);
                            Method method2 = cls.getMethod(methodName2, Context.class);
                            if (method2 != null) {
                                Object result = method2.invoke(cls.cast(instance), this.appContext);
                                if (result instanceof Integer) {
                                    int code = (Integer) result;
                                    // The status changes only when the second reflective call
                                    // returns the Integer 0.
                                    if (code == 0) {
                                        status = StringDecoder2.decode(new byte[]{}, 29);
                                    }
                                }
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    String line = StringDecoder2.decode(new byte[]{}, 42) + status;
                    DebugLog.logEvent(StringDecoder.decode(new byte[]{}, 169), line);
                    saveSessionKey(status);
                }
            }
            // Set before the setup below. If that setup throws, sdkReady stays true while initDone
            // stays false, and later init calls do nothing.
            this.sdkReady = true;
            try {
                DeviceHelper.getStoredDeviceId();
                CoreInitializer.initialize();
                boolean cfgLoaded = SdkConfigHolder.getInstance().isConfigLoaded();
                // The stored secure value is decoded and passed to ConfigLoader only when
                // SdkConfigHolder reports the config as loaded. Any failure here is swallowed so
                // that native setup still runs.
                if (cfgLoaded) {
                    try {
                        String keyType = StringDecoder.decode(new byte[]{}, 59);
                        String raw = SecureStore.getInstance().decrypt(keyType);
                        // When both decoded markers are present, three characters are removed from
                        // each end. For example, a 10-character value becomes its characters 3 to
                        // 6. A value shorter than 6 characters throws here and is skipped by the
                        // catch below.
                        if (raw.startsWith(StringDecoder.decode(new byte[]{}, 125))
                                && raw.endsWith(StringDecoder.decode(new byte[]{}, 88))) {
                            // Strip the three-character wrapper on both ends
                            String trimmed = raw.substring(3);
                            raw = trimmed.substring(0, trimmed.length() - 3);
                        }
                        String tag = StringDecoder.decode(new byte[]{}, 215);
                        String message = StringDecoder2.decode(new byte[]{}, 56) + raw;
                        DebugLog.logEvent(tag, message);
                        ConfigLoader.init(raw);
                    } catch (Exception ignored) {
                    }
                }
                NativeBridge.initNative();
                // Passes 0 only when logEnabled is false and the decoded tag is not loggable at
                // DEBUG. For example, with logEnabled true the value is 1 whatever Log says.
                NativeBridge.setLogEnabled(!this.logEnabled
                        && !Log.isLoggable(StringDecoder2.decode(new byte[]{}, 83), Log.DEBUG) ? 0 : 1);
            } catch (Exception e) {
                // On a setup failure, init schedules the check and returns early, so initDone
                // stays false and a deferred autoShow start never runs.
                DeviceHelper.scheduleCheck12s();
                return;
            }
            try {
                String tagStart = StringDecoder2.decode(new byte[]{}, 105);
                String autoShowStr = StringDecoder2.decode(new byte[]{}, 117) + this.autoShow;
                DebugLog.logEvent(tagStart, autoShowStr);
                this.initDone = true;
                // A start that startIfReady deferred before init runs here, after initDone is set.
                if (this.autoShow) {
                    startSdkOnce();
                }
            } catch (Exception ignored) {
            }
            // Reached on success and, through the early return above, on failure too, so the check
            // is scheduled either way.
            DeviceHelper.scheduleCheck12s();
        }
    }
}
