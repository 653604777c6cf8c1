/*
 * Reads JSON config files from an asset folder to collect class names, then creates those classes
 * by reflection and keeps the ModuleBase ones in a map keyed by class name.
 * applicationAttachBaseContext runs loadConfig and then reInit, so the name list is filled before
 * either creation pass; init later walks the same list through initExts. Both passes share the
 * extensions map, so a module created by reInit is reused by initExts rather than built again. The
 * class also forwards application and activity lifecycle events to registered listeners and passes
 * payment results to a single listener.
 */
package app.lifecycle.module;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import app.core.BaseManager;
import app.device.info.AssetUtils;
import app.device.info.DebugLog;
import app.ads.bridge.SdkManager;
import app.security.CipherGateway;
import app.text.codec.string.decoder.StringDecoder;
import app.text.codec.string.decoder.StringDecoder2;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class PluginManager extends BaseManager {
    /**
     * Listeners get every lifecycle event in the order they were added; null entries and
     * duplicates are accepted, and nulls are skipped at dispatch.
     */
    private final ArrayList<LifecycleListener> lifecycleListeners = new ArrayList<>();
    /**
     * Class names from the asset configs, in file-listing order; a class named by two files
     * appears twice.
     */
    private final ArrayList<String> extClassNames = new ArrayList<>();

    /**
     * Lets init run its creation pass at most once per instance.
     */
    private boolean initialized = false;
    /**
     * Lets reInit run its pass at most once, independently of initialized.
     */
    private boolean reInitialized = false;

    /**
     * Only one listener is held; setting another replaces it, and null turns payment results off.
     */
    private PayResultListener payResultListener = null;


    // 用于保存所有初始化过的插件
    private HashMap<String, ModuleBase> extensions = new HashMap<String, ModuleBase>();

    /**
     * Gets the instance from BaseManager, keyed by this class.
     */
    public static PluginManager getInstance() {
        return BaseManager.getInstance(PluginManager.class);
    }

    /**
     * The list is cleared first, so each call replaces the names rather than adding to them.
     */
    public void loadConfig(Context context) {
        extClassNames.clear();
        AssetManager assetManager = context.getAssets();
        try {
            String path = CipherGateway.getShared().hash(

StringDecoder.decode(new byte[]{}, 104));
            // The folder is named by the hash CipherGateway returns for a decoded string; a
            // missing or empty folder leaves the list empty.
            String[] fileNames = assetManager.list(path);
            if (fileNames != null && fileNames.length > 0) {
                for (String fileName : fileNames) {
                    // Files without the decoded suffix are skipped.
                    if (!fileName.endsWith(

StringDecoder.decode(new byte[]{}, 172))) continue;
                    String jsonString =

AssetUtils.readAsset(path +

StringDecoder.decode(new byte[]{}, 110) + fileName, context);
                    // Empty content is skipped without parsing.
                    if (!TextUtils.isEmpty(jsonString)) {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        if (jsonObject.has(

StringDecoder2.decode(new byte[]{}, 231))) {
                            // getString throws JSONException if its key is absent, and because the
                            // catch sits outside the loop, that error or any parse error stops the
                            // remaining files while keeping the names already added.
                            String moduleName =

jsonObject.getString(

StringDecoder2.decode(new byte[]{}, 205));
                            extClassNames.add(moduleName);
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Calls each non-null listener in list order; the pause, resume and application dispatchers
     * below follow the same pattern.
     */
    public void activityOnCreate(Activity activity) {
        for (LifecycleListener listener : lifecycleListeners) {
            if (listener != null) listener.onActivityCreate(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (LifecycleListener listener : lifecycleListeners) {
            if (listener != null) listener.onActivityPause(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (LifecycleListener listener : lifecycleListeners) {
            if (listener != null) listener.onActivityResume(activity);
        }
    }

    public void addLifeCycleListener(LifecycleListener lifecycleListener) {
        lifecycleListeners.add(lifecycleListener);
    }

    /**
     * loadConfig must come first because reInit walks extClassNames; listeners get the attach
     * callback only after reInit's pass.
     */
    public void applicationAttachBaseContext(Application application) {
        loadConfig(application);
        reInit();
        for (LifecycleListener listener : lifecycleListeners) {
            if (listener != null) listener.onApplicationAttachBaseContext(application);
        }
    }

    public void applicationOnCreate(Application application) {
        for (LifecycleListener listener : lifecycleListeners) {
            if (listener != null) listener.onApplicationCreate(application);
        }
    }

    /**
     * The log line is written on every call, but classes are created only on the first call, so
     * names added by a later loadConfig are not picked up here.
     */
    public void init() {
        String extClassNamesStr =

StringDecoder2.decode(new byte[]{}, 122) +

extClassNames.toString();
        DebugLog.logMessage(

StringDecoder.decode(new byte[]{}, 28), extClassNamesStr);
        if (!initialized) {
            initialized = true;
            for (String className : extClassNames) {
                initExts(className);
            }
        }


    }

    /**
     * Trace for a module X that reInit already created: running is true but inited is false, so X
     * is found in extensions and init runs on it; this branch does not set inited, so each further
     * call with X repeats init.
     */
    public void initExts(String className) {
        String initExtsMsg =

StringDecoder.decode(new byte[]{}, 220) +
                className;
        DebugLog.logMessage(

StringDecoder2.decode(new byte[]{}, 61), initExtsMsg);

        ClassLoader classLoader = PluginManager.class.getClassLoader();
        try {
            if (extensions.containsKey(className)) {
                String message =

StringDecoder.decode(new byte[]{}, 65) + className;
                DebugLog.logWarning(

StringDecoder2.decode(new byte[]{}, 82), message);
                ModuleBase baseClass = extensions.get(className);
                if (baseClass != null && !baseClass.inited) {
                    DebugLog.logWarning(

StringDecoder.decode(new byte[]{}, 222), StringDecoder2.decode(new byte[]{}, 47));
                    baseClass.init(SdkManager.getInstance().getApplication());
                }
                return;
            }
            Class clazz =
                    classLoader.loadClass(className);
            // newInstance needs an accessible no-arg constructor; a missing class, constructor or
            // method, or any exception thrown, is caught below and printed, and nothing is stored.
            Object obj = clazz.newInstance();
            if (obj == null) return;
            if (obj instanceof ModuleBase) {
                DebugLog.logWarning(

StringDecoder.decode(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 184));
                ModuleBase baseClass = (ModuleBase) obj;
                // The instance is stored only after init returns, so if init throws, a later call
                // builds a new instance.
                baseClass.inited = true;
                baseClass.init(SdkManager.getInstance().getApplication());
                extensions.put(className, baseClass);
            } else {
                // classes that are not modules are initialised through a reflective method taking a Context
                String methodName =
                        StringDecoder2.decode(new byte[]{}, 90);
                // Non-module instances are not stored, so each call creates a fresh object and
                // invokes again; getDeclaredMethod finds only methods declared on the class
                // itself, not inherited ones, and the argument is currentContext rather than the
                // application.
                Method method =
      clazz.getDeclaredMethod(methodName, Context.class);
                if (method != null) {
                    method.invoke(obj, SdkManager
.getInstance().currentContext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void onPayResult(int payCode, long payPrice) {
        // The field is read once, so the null check and the call use the same listener even if
        // setOnPayResult runs in between.
        PayResultListener listener = payResultListener;
        if (listener != null) {
            listener.onPayResult2(payCode, payPrice);
        }
    }

    /**
     * Follows initExts for each listed class but calls release instead of init, sets running
     * instead of inited, and drops exceptions.
     */
    public void reInit() {
        if (!reInitialized) {
            reInitialized = true;
            for (String className : extClassNames) {
                ClassLoader classLoader = PluginManager.class.getClassLoader();
                try {
                    if (extensions.containsKey(className)) {
                        String message =

StringDecoder.decode(new byte[]{}, 6) + className;
                        DebugLog.logWarning(

StringDecoder.decode(new byte[]{}, 81), message);
                        ModuleBase baseClass = extensions.get(className);
                        // A module already in the map gets release only while its running flag is
                        // false.
                        if (baseClass != null && !baseClass.running) {
                            DebugLog.logWarning(

StringDecoder2.decode(new byte[]{}, 156), StringDecoder2.decode(new byte[]{}, 26));
                            baseClass.release(SdkManager.getInstance().getApplication());
                        }
                        continue;
                    }
                    Class clazz =
                            classLoader.loadClass(className);
                    Object obj = clazz.newInstance();
                    if (obj == null) continue;
                    if (obj instanceof ModuleBase) {
                        DebugLog.logWarning(

StringDecoder2.decode(new byte[]{}, 41), StringDecoder.decode(new byte[]{}, 57));
                        ModuleBase baseClass = (ModuleBase) obj;
                        baseClass.running = true;
                        baseClass.release(SdkManager.getInstance().getApplication());
                        extensions.put(className, baseClass);
                    } else {
                        String methodName =

StringDecoder2.decode(new byte[]{}, 82);
                        Method method =
                                clazz.getDeclaredMethod(methodName, Context.class);
                        if (method != null) {
                            method.invoke(obj, SdkManager
                                    .getInstance().currentContext());
                        }
                    }
                } catch (Exception e) {
                    // failures are ignored silently; the next class is tried
                }
            }
        }

    }

    // Whether the asset configs name the module (PayBridge.isExistModule).
    public boolean isModuleLoaded(String moduleName) {
        // Checks only the configured names; a class that failed to load still counts.
        return extClassNames.contains(moduleName);
    }

    public void setOnPayResult(PayResultListener payResultListener) {
        this.payResultListener = payResultListener;
    }

    /**
     * Each method is called by the matching PluginManager dispatcher;
     * onApplicationAttachBaseContext comes after config loading and reInit.
     */
    public interface LifecycleListener {
        void onApplicationCreate(Application application);

        void onActivityCreate(Activity activity);

        void onActivityPause(Activity activity);

        void onActivityResume(Activity activity);

        void onApplicationAttachBaseContext(Application application);
    }

    public interface PayResultListener {
        /**
         * Receives the code and price given to onPayResult unchanged, and is not called while no
         * listener is set.
         */
        void onPayResult2(int payCode, long payPrice);
    }
}
