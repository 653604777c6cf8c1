/*
 * Static entry points that run start-up and the activity lifecycle across the SDK manager, the
 * plug-in manager and the registry services. onAttachBaseContext must come first: it sets up the
 * storage and context holders, then loads the registries that every later loop over
 * ServiceDirectory reads. onApplicationCreate sets up config and reporting, then moves each kind
 * of service through its create and init calls. The activity callbacks pass each event in a fixed
 * order: SdkManager, then PluginManager, then the Logger2, LifecycleService, AppLifecycle and
 * AnalyticsTrackerApi services.
 */
package app.ads.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import analytics.bridge.TrackerHub;
import app.config2.ConfigStore;
import app.core.common.base.service.lifecycle.AppLifecycle;
import app.device.info.DebugLog;
import app.device.info.JsonPrefs;
import app.device.info.KvStore;
import app.lifecycle.ActivityTracker;
import app.lifecycle.CurrentActivity;
import app.lifecycle.module.PluginManager;
import app.report.ReportManager;
import app.sdk.core.common.service.api.AnalyticsTrackerApi;
import app.sdk.core.common.service.api.Logger2;
import app.ui.sizing.SdkContext;
import framework.core.api.service.registry.ServiceDirectory;
import framework.core.api.service.registry.contract.LifecycleService;

/**
 * The start-up hub: the Application (RequestBuilder2) and the game activity's lifecycle
 * (ActivityLifecycleDelegate) call it; it initialises the parts and passes the lifecycle on to
 * them and to the services of the registries.
 */
public final class AdRequest {

    /** The service registries, read once at attach. */
    static final String[] REGISTRIES = {
            "com.seltalor.ServiceRegistry",
            "com.welvonor.ServiceWelvoNor",
            "com.zaldenix.ServiceZaldeNix",
            "com.zalleren.ServiceZalleRen",
            "app.config.xml.PayServiceRegistry",
            "app.sdk.analytics.AnalyticsServiceRegistry",
    };

    private AdRequest() {
    }

    /**
     * The storage and context holders are set up before the managers and services receive their
     * attach call.
     */
    public static void onAttachBaseContext(Application application, Context base) {
        SdkContext.init(application);
        KvStore.init(application);
        JsonPrefs.init(application);
        ad.loader.cache.AdCache.init(application);
        // The level reported here is 1, and onApplicationCreate reports 2.
        StatsReporter.reportLevel(1);
        SdkManager.getInstance().applicationAttachBaseContext(application, base);
        // The plug-in configs are found in the assets by hidden names; without them the
        // lookup fails, which is logged, and the start goes on without plug-ins.
        try {
            PluginManager.getInstance().applicationAttachBaseContext(application);
        } catch (RuntimeException e) {
            DebugLog.logException("AdRequest", "plug-in config not loaded", e);
        }
        // Registries are loaded after SdkManager and PluginManager have attached and before any
        // service loop, since getServices below returns what load found.
        ServiceDirectory.load(REGISTRIES);
        for (Logger2 service : ServiceDirectory.getServices(Logger2.class)) {
            service.warmUp();
        }
        // Each kind of service gets its preparation call (preload, prepare or warmUp) before
        // attachBaseContext, while Logger2 services get only warmUp at this stage.
        for (LifecycleService service : ServiceDirectory.getServices(LifecycleService.class)) {
            service.preload();
            service.attachBaseContext(application, base);
        }
        for (AppLifecycle service : ServiceDirectory.getServices(AppLifecycle.class)) {
            service.prepare();
            service.attachBaseContext(application, base);
        }
        for (AnalyticsTrackerApi service : ServiceDirectory.getServices(AnalyticsTrackerApi.class)) {
            service.warmUp();
            service.attachBaseContext(application, base);
        }
    }

    public static void onApplicationCreate(Application application) {
        // ConfigStore and ReportManager come before the managers' create calls, and
        // SdkManager.init follows its applicationOnCreate directly.
        ConfigStore.init(application);
        ReportManager.getInstance().init(application);
        StatsReporter.reportLevel(2);
        SdkManager.getInstance().applicationOnCreate(application);
        SdkManager.getInstance().init();
        com.xiaomi.ad.common.onetrack.OneTrackManager.getInstance().init(application);
        PluginManager.getInstance().applicationOnCreate(application);
        PluginManager.getInstance().init();
        // ActivityTracker registers with the application only after the plug-ins have been
        // initialised.
        ActivityTracker.getInstance().register(application);
        for (LifecycleService service : ServiceDirectory.getServices(LifecycleService.class)) {
            service.onApplicationCreate(application);
            service.init2(application);
        }
        for (AppLifecycle service : ServiceDirectory.getServices(AppLifecycle.class)) {
            service.onApplicationCreated(application);
            service.init(application);
        }
        for (AnalyticsTrackerApi service : ServiceDirectory.getServices(AnalyticsTrackerApi.class)) {
            service.onApplicationCreate(application);
            service.init(application);
        }
        // TrackerHub is initialised after the analytics tracker services and before the Logger2
        // services receive init.
        TrackerHub.getHub().init();
        for (Logger2 service : ServiceDirectory.getServices(Logger2.class)) {
            service.init(application);
        }
        // The config server's address is decrypted from hidden strings; without them the fetch fails,
        // which is logged, and the start goes on without the remote config.
        try {
            // A null callback is passed. The catch also takes LinkageError, so a class that fails
            // to load or link here does not stop start-up.
            app.config.net.RemoteConfig.obtain().fetchConfig(null);
        } catch (RuntimeException | LinkageError e) {
            DebugLog.logException("AdRequest", "remote config not fetched", e);
        }
    }

    public static void onActivityCreated(Activity activity) {
        // The created and resumed activities are recorded before any part is told, so parts that
        // read CurrentActivity see this one.
        CurrentActivity.getInstance().set(activity);
        SdkManager.getInstance().activityOnCreate(activity);
        PluginManager.getInstance().activityOnCreate(activity);
        for (Logger2 service : ServiceDirectory.getServices(Logger2.class)) {
            service.onActivityCreate(activity);
        }
        for (LifecycleService service : ServiceDirectory.getServices(LifecycleService.class)) {
            service.onActivityCreate(activity);
        }
        for (AppLifecycle service : ServiceDirectory.getServices(AppLifecycle.class)) {
            service.onActivityCreated(activity);
        }
        for (AnalyticsTrackerApi service : ServiceDirectory.getServices(AnalyticsTrackerApi.class)) {
            service.onActivityCreate(activity);
        }
        // ConsentGate gets the activity last, after every service has seen its create.
        app.config2.ConsentGate.onLauncherCreate(activity);
    }

    public static void onActivityResumed(Activity activity) {
        CurrentActivity.getInstance().set(activity);
        SdkManager.getInstance().activityOnResume(activity);
        PluginManager.getInstance().activityOnResume(activity);
        for (Logger2 service : ServiceDirectory.getServices(Logger2.class)) {
            service.onActivityResume(activity);
        }
        for (LifecycleService service : ServiceDirectory.getServices(LifecycleService.class)) {
            service.onActivityResume(activity);
        }
        for (AppLifecycle service : ServiceDirectory.getServices(AppLifecycle.class)) {
            service.onActivityResumed(activity);
        }
        for (AnalyticsTrackerApi service : ServiceDirectory.getServices(AnalyticsTrackerApi.class)) {
            service.onActivityResume(activity);
        }
        // On resume TrackerHub gets both the activity and a resume signal, and ReportManager is
        // told the activity started. The pause path mirrors this with notifyStop and
        // onActivityStop.
        TrackerHub.getHub().notifyActivityResumed(activity);
        TrackerHub.getHub().notifyResume();
        ReportManager.getInstance().onActivityStart(activity);
    }

    /**
     * Unlike create and resume, pause doesn't update CurrentActivity, so it keeps pointing at the
     * paused activity until the next create or resume.
     */
    public static void onActivityPaused(Activity activity) {
        SdkManager.getInstance().activityOnPause(activity);
        PluginManager.getInstance().activityOnPause(activity);
        for (Logger2 service : ServiceDirectory.getServices(Logger2.class)) {
            service.onActivityPause(activity);
        }
        for (LifecycleService service : ServiceDirectory.getServices(LifecycleService.class)) {
            service.onActivityPause(activity);
        }
        for (AppLifecycle service : ServiceDirectory.getServices(AppLifecycle.class)) {
            service.onActivityPaused(activity);
        }
        for (AnalyticsTrackerApi service : ServiceDirectory.getServices(AnalyticsTrackerApi.class)) {
            service.onActivityPause(activity);
        }
        TrackerHub.getHub().notifyStop();
        ReportManager.getInstance().onActivityStop(activity);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The activity result is forwarded only to AnalyticsDispatcher; no registry service sees
        // it.
        com.talmetec.hub.AnalyticsDispatcher.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }
}
