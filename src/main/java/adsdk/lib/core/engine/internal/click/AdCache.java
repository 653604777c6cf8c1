/*
 * Turns an ad click into an action: opening an installed app by deeplink or package name, starting
 * an app download and install, opening an intent URL in one target app, or showing a landing page.
 * onAreaClick classifies the clicked area, stores the click type on the model and passes it to
 * dispatchClick. dispatchClick throttles clicks and runs handleClick on a background executor.
 * handleClick stores the model in adInfo, which InstallListenerImpl and PackageReceiver later
 * read, so every event they report refers to the ad handled most recently. Receivers are
 * registered lazily during handling and removed after the awaited install is seen or by release.
 */
package adsdk.lib.core.engine.internal.click;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import app.ad.tracking.AdTrackingReporter;
import app.lifecycle.AdInfoCache;
import app.download.PopupManager;
import ads.install.AdInstallManager;
import ads.install.DownloadTask;
import app.activation.ActivationLauncher;
import ads.install.InstallListener;
import ads.install.InstallReceiver;
import ads.launch.UrlLauncherFactory;
import app.ui.sizing.AppDirs;
import app.ui.sizing.Logger;
import app.ui.sizing.DigestUtil;
import app.ui.sizing.SdkContext;
import app.ui.sizing.ThreadHelper;
import app.ui.sizing.ThreadPools;
import app.identifier.DeviceInfo;
import adsdk.lib.core.engine.internal.util.io.FileIo;
import textcodec.runtime.core.decode.impl.StringDecoder;
import textcodec.runtime.core.decode.impl.StringDecoder2;

/**
 * Holds click state for one ad at a time; T is the ad model type that the reporter accepts.
 */
public class AdCache<T extends BaseAdInfo> {

    /**
     * Handed to the downloader and to the install receiver; it starts with no delegate, so its
     * callbacks only log and report unless the field is replaced.
     */
    public InstallListener installListener = new InstallListenerImpl(null);

    /**
     * Reports download and install steps for the current adInfo. Only onDownloadReady,
     * onInstallFailed, onDownloadPaused, onDownloadFailed and onDownloadComplete forward to
     * delegate, and only when it is non-null.
     */
    public class InstallListenerImpl implements InstallListener {
        // 外接的listener
        public InstallListener delegate;

        public InstallListenerImpl(InstallListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onDownloadReady(DownloadTask task, String savedFile) {
            Logger.debugVarargs(StringDecoder2.decode(new byte[]{}, 161));
            reporter.reportEvent(AdEvent.APP_DOWNLOAD_SUCCESS, adInfo);
            if (delegate != null) {
                delegate.onDownloadReady(task, savedFile);
            }
            if (FileIo.fileExists(savedFile)) {
                reporter.reportEvent(AdEvent.APP_INSTALL_START, adInfo);
                DeviceInfo.installApk(context, savedFile);
            }
        }

        @Override
        public void onInstallStart() {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 170));
            reporter.reportEvent(AdEvent.APP_INSTALL_START, adInfo);
        }

        @Override
        public void onError() {
            Logger.debug(StringDecoder.decode(new byte[]{}, 176), StringDecoder.decode(new byte[]{}, 166));
            reporter.reportEvent(AdEvent.APP_DOWNLOAD_CANCEL, adInfo);
        }

        @Override
        public void onProgress(int progress) {
            Logger.error(StringDecoder.decode(new byte[]{}, 174), StringDecoder.decode(new byte[]{}, 242) + progress);
            reporter.reportEvent(AdEvent.APP_INSTALL_FAIL, adInfo);
        }

        @Override
        public void onInstallSuccess() {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 12), StringDecoder2.decode(new byte[]{}, 10));
        }

        @Override
        public void onInstallFailed(DownloadTask task, int reason) {
            Logger.debugVarargs(StringDecoder2.decode(new byte[]{}, 160));
            reporter.reportEvent(AdEvent.APP_DOWNLOAD_FAIL, adInfo);
            if (delegate != null) {
                delegate.onInstallFailed(task, reason);
            }
        }


        @Override
        public void onDownloadPaused(DownloadTask task) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 208), StringDecoder2.decode(new byte[]{}, 187));
            if (delegate != null) {
                delegate.onDownloadPaused(task);
            }
        }

        @Override
        public void onDownloadFailed(DownloadTask task, int reason) {
            Logger.debugVarargs(StringDecoder2.decode(new byte[]{}, 250));
            if (delegate != null) {
                delegate.onDownloadFailed(task, reason);
            }
        }

        @Override
        public void onDownloadComplete(DownloadTask task) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 181), StringDecoder2.decode(new byte[]{}, 24));
            // cloneInfo returns null for a null adInfo, so the start time is stamped only on a
            // non-null copy, yet addAdInfo is called either way.
            BaseAdInfo cloneInfo = cloneInfo(adInfo);
            if (cloneInfo != null) {
                cloneInfo.setDownloadStartTime(System.currentTimeMillis());
            }
            PopupManager.getInstance().addAdInfo(cloneInfo);
            reporter.reportEvent(AdEvent.APP_START_DOWNLOAD, adInfo);
            if (delegate != null) {
                delegate.onDownloadComplete(task);
            }
        }
    }

    /**
     * Set from getApplicationContext, so receivers registered here and activities started from
     * here are tied to the application, not the caller's Activity.
     */
    public Context context;
    public InstallReceiver installReceiver;
    /**
     * Last task returned by AdInstallManager; downloadApp checks its paused flag, status and file
     * path before starting another download.
     */
    public DownloadTask downloadTask;
    /**
     * Built from SdkContext's context rather than the constructor argument.
     */
    public ActivationLauncher deeplinkValidator;
    public AdTrackingReporter<T> reporter;
    /**
     * Non-null only while registered; registerPackageReceiver treats null as "not registered yet".
     */
    public PackageReceiver packageReceiver;

    /**
     * Assigned by handleClick and read later by the listener and receiver callbacks and by
     * saveAdFile's background task.
     */
    public T adInfo;
    /**
     * Time in milliseconds of the last accepted click; starting at 0 lets the first click pass,
     * because the current time minus 0 is far above 1000.
     */
    public long lastClickTime = 0;


    public AdCache(Context context, AdTrackingReporter<T> reporter) {
        this.context = context.getApplicationContext();
        this.reporter = reporter;
        deeplinkValidator = new ActivationLauncher(SdkContext.getContext());
    }

    /**
     * Waits for a package broadcast naming adInfo's package. On a match it reports install success
     * and removes both receivers. When isAA is true it also tries the deeplink and reports which
     * launch path worked, then saves the ad file.
     */
    public class PackageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                String action = intent.getAction();
                if ((action.equals(StringDecoder.decode(new byte[]{}, 136))
                        || action.equals(StringDecoder2.decode(new byte[]{}, 235)))
                        && intent.getData() != null) {
                    // For a data URI of the form scheme:name this yields name, the part compared
                    // with adInfo's package name.
                    String packageName = intent.getData().getSchemeSpecificPart();
                    if (TextUtils.equals(adInfo.getPackageName(), packageName)) {
                        Logger.debug(StringDecoder2.decode(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 249));
                        reporter.reportEvent(AdEvent.APP_INSTALL_SUCCESS, adInfo);

                        // Both receivers are removed once the awaited install is seen, so later
                        // package broadcasts no longer produce reports for this ad.
                        unregisterInstallReceiver();
                        try {
                            // unregisterReceiver throws IllegalArgumentException for a receiver
                            // that is not registered; the catch keeps that from skipping the
                            // launch and save steps below. The field is cleared only when
                            // unregistering succeeds.
                            AdCache.this.context.unregisterReceiver(packageReceiver);
                            packageReceiver = null;
                        } catch (IllegalArgumentException e) {
                            Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 182), StringDecoder.decode(new byte[]{}, 26), e);
                        }

                        if (adInfo.isAA()) {
                            boolean recallSuccess = tryDeeplink(adInfo);
                            if (recallSuccess) {
                                // Success with an empty deeplink is reported as a package-name
                                // launch, otherwise as a deeplink launch; handleClick makes the
                                // same split.
                                if (TextUtils.isEmpty(adInfo.getDeeplink())) {
                                    reporter.reportEvent(AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, adInfo);
                                } else {
                                    reporter.reportEvent(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, adInfo);
                                }
                            } else {
                                reporter.reportEvent(AdEvent.APP_LAUNCH_FAIL_DEEPLINK, adInfo);
                            }
                        }

                        saveAdFile();
                    }
                }
            }
        }
    }

    public final void saveAdFile() {
        // The runnable reads adInfo when it runs, not when it is scheduled, so a handleClick in
        // between changes which action URL is digested.
        ThreadPools.workerPool.execute(new Runnable() {
            @Override
            public void run() {
                // The file name is a fixed prefix, the digest of the action URL and a fixed
                // suffix, placed under the app's external files path.
                FileIo.save(AppDirs.getExternalFilesPath(context) + StringDecoder2.decode(new byte[]{}, 127)
                        + DigestUtil.digestString(adInfo.getActionUrl()) + StringDecoder2.decode(new byte[]{}, 215));
            }
        });
    }

    public final boolean hasIntentUrlPrefix(String deeplink) {
        // A null argument throws NullPointerException, so callers check for empty first, as
        // openIntentUrl does.
        return deeplink.startsWith(StringDecoder.decode(new byte[]{}, 110)) || deeplink.startsWith(StringDecoder2.decode(new byte[]{}, 101));
    }

    /**
     * With an area, the click type comes from ClickEventType.typeOf. A disabled type is logged and
     * dropped; every other type is logged, stored on the model and dispatched. Without an area,
     * the model is dispatched with whatever click type it already carries.
     */
    public void onAreaClick(T adModel, ClickAreaType areaId) {
        if (adModel == null) {
            Logger.error(StringDecoder.decode(new byte[]{}, 105), StringDecoder.decode(new byte[]{}, 230));
            return;
        }

        if (areaId != null) {
            ClickEventType clickEventType = ClickEventType.typeOf(areaId, adModel);
            if (clickEventType == ClickEventType.CLICK_DISABLE) {
                String log;
                String tag;
                // Download ads and other ads get different log text, but in both cases the click
                // is dropped.
                if (adModel.isAppDownloadAd()) {
                    log = StringDecoder2.decode(new byte[]{}, 198) + areaId.getDescribe() + StringDecoder2.decode(new byte[]{}, 190);
                    tag = StringDecoder2.decode(new byte[]{}, 12);
                } else {
                    log = StringDecoder2.decode(new byte[]{}, 0) + areaId.getDescribe() + StringDecoder2.decode(new byte[]{}, 220);
                    tag = StringDecoder2.decode(new byte[]{}, 147);
                }
                Logger.debug(tag, log);
                return;
            }

            String log, tag;
            switch (clickEventType) {
                case DEFAULT:
                    if (adModel.isAppDownloadAd()) {
                        log = StringDecoder.decode(new byte[]{}, 127) + areaId.getDescribe() + StringDecoder2.decode(new byte[]{}, 129);
                        tag = StringDecoder2.decode(new byte[]{}, 181);
                    } else {
                        log = StringDecoder.decode(new byte[]{}, 14) + areaId.getDescribe() + StringDecoder.decode(new byte[]{}, 152);
                        tag = StringDecoder.decode(new byte[]{}, 159);
                    }
                    Logger.debug(tag, log);
                    break;
                case CLICK_AUTO_DOWNLOAD:
                    log = StringDecoder.decode(new byte[]{}, 229) + areaId.getDescribe() + StringDecoder2.decode(new byte[]{}, 60);
                    tag = StringDecoder2.decode(new byte[]{}, 161);
                    Logger.debug(tag, log);
                    break;
                case CLICK_NO_AUTO_DOWNLOAD:
                    log = StringDecoder.decode(new byte[]{}, 11) + areaId.getDescribe() + StringDecoder.decode(new byte[]{}, 116);
                    tag = StringDecoder2.decode(new byte[]{}, 231);
                    Logger.debug(tag, log);
                    break;
                default:
                    break;
            }
            // The model is the only thing dispatchClick and handleClick receive, so the type must
            // be stored on it before dispatch.
            adModel.setClickEventType(clickEventType);

            dispatchClick(adModel);
        } else {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 173), StringDecoder2.decode(new byte[]{}, 97));
            dispatchClick(adModel);
        }
    }

    /**
     * Applies the same classification as onAreaClick, but only answers yes or no and neither sets
     * the type nor dispatches. A null model returns false; a null area returns true.
     */
    public boolean checkClickAllowed(T adModel, ClickAreaType areaId) {
        if (adModel == null) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 7), StringDecoder2.decode(new byte[]{}, 254));
            return false;
        }

        if (areaId != null) {
            ClickEventType clickEventType = ClickEventType.typeOf(areaId, adModel);
            if (clickEventType == ClickEventType.CLICK_DISABLE) {
                String log, tag;
                if (adModel.isAppDownloadAd()) {
                    log = StringDecoder.decode(new byte[]{}, 0) + areaId.getDescribe() + StringDecoder.decode(new byte[]{}, 93);
                    tag = StringDecoder.decode(new byte[]{}, 32);
                } else {
                    log = StringDecoder2.decode(new byte[]{}, 48) + areaId.getDescribe() + StringDecoder.decode(new byte[]{}, 105);
                    tag = StringDecoder.decode(new byte[]{}, 201);
                }
                Logger.debug(tag, log);
                return false;
            }
        }
        return true;
    }

    // Ignores clicks that follow the previous one within a second.
    public final boolean allowClick() {
        long timeNow = System.currentTimeMillis();
        // With lastClickTime 5000, a click at 5800 is rejected and leaves the time at 5000, so a
        // click at 6001 passes; rejected clicks do not extend the window.
        if (timeNow - lastClickTime > 1000) {
            lastClickTime = timeNow;
            return true;
        }
        return false;
    }


    /**
     * The throttle runs on the caller's thread, and handleClick then runs on
     * ThreadHelper.EXECUTOR, so click handling never blocks the caller.
     */
    public void dispatchClick(final T adModel) {
        if (!allowClick()) {
            return;
        }
        ThreadHelper.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                handleClick(adModel);
            }
        });
    }

    /**
     * Returns true only when the validator accepts and launchUrl reports a launch. Any Throwable
     * from either call is logged and yields false, so callers fall back to other launch paths.
     */
    public final boolean tryDeeplink(BaseAdInfo adModel) {
        boolean recallSuccess = false;
        try {
            String deeplink = adModel.getDeeplink();
            // Launches the deeplink only when the target app passes the signature check
            if (deeplinkValidator.isValid(adModel.getValidationInfo(), adModel.getPackageName(), deeplink)) {
                recallSuccess = launchUrl(adModel.getDeeplink(), adModel.getPackageName());
            }
        } catch (Throwable t) {
            Logger.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 244), StringDecoder.decode(new byte[]{}, 117), t);
        }
        return recallSuccess;
    }

    /**
     * Download ads go one of two ways. An installed app is launched by deeplink, falling back to
     * its package name. For an app not yet installed, the intent URL opens when set, else the
     * download starts. Other ads try a non-empty deeplink first; any path that does not return
     * early ends at openLandingPage.
     */
    public final void handleClick(final T adModel) {
        if (adModel == null) {
            Logger.error(StringDecoder.decode(new byte[]{}, 72), StringDecoder2.decode(new byte[]{}, 108));
            return;
        }
        // Set before any receiver is registered for this click, so callbacks triggered by it read
        // this model.
        adInfo = adModel;
        String landingPageType = adModel.getJumpTargetType();
        // Computed once and passed on; in openLandingPage a match sends even network URLs to
        // launchUrl instead of the web view.
        boolean matchesJumpType = TextUtils.equals(StringDecoder.decode(new byte[]{}, 53), landingPageType);

        if (adModel.isAppDownloadAd()) {

            boolean isAppInstalled = DeviceInfo.isAppInstalled(context, adModel.getPackageName());
            if (isAppInstalled) {
                boolean recallSuccess = tryDeeplink(adModel);
                if (!recallSuccess) {
                    // deeplink 唤端失败, 尝试运行 app
                    reportPackageLaunch(adModel);
                } else {
                    if (TextUtils.isEmpty(adModel.getDeeplink())) {
                        reporter.reportEvent(AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, adModel);
                    } else {
                        reporter.reportEvent(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, adModel);
                    }
                }
                return;
            } else {
                // Float card data takes precedence over the landing page URL as the URI to open.
                String uri = !TextUtils.isEmpty(adModel.getFloatCardData()) ? adModel.getFloatCardData() : adModel.getLandingPageUrl();
                String log = StringDecoder2.decode(new byte[]{}, 112) + uri + StringDecoder.decode(new byte[]{}, 134);
                Logger.debug(StringDecoder.decode(new byte[]{}, 159), log);
                // Registered before the branch, so an install is detected whether it follows a
                // direct download or the intent URL.
                registerPackageReceiver();
                if (TextUtils.isEmpty(uri)) {
                    downloadApp(adModel);
                    return;
                } else {
                    // Only the URI path registers the install receiver; the download path gets
                    // install callbacks through installListener passed to the downloader.
                    registerInstallReceiver(adModel.getPackageName());
                    // A missing prefix, a target app below the required version, or a failed
                    // activity start returns false, and control falls through to openLandingPage.
                    boolean isDeeplink = openIntentUrl(uri);
                    if (isDeeplink) {
                        return;
                    }
                }
            }
        } else {
            if (!TextUtils.isEmpty(adModel.getDeeplink())) {
                boolean recallSuccess = tryDeeplink(adModel);
                if (recallSuccess) {
                    reporter.reportEvent(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, adModel);
                    return;
                }
            }
        }
        openLandingPage(adModel, matchesJumpType);
    }

    /**
     * Always reports the launch start first; a null package name is reported as a failure without
     * attempting a launch.
     */
    public final void reportPackageLaunch(T adModel) {
        reporter.reportEvent(AdEvent.APP_LAUNCH_START_PACKAGENAME, adModel);
        if (adModel.getPackageName() != null && DeviceInfo.launchApp(context, adModel.getPackageName())) {
            reporter.reportEvent(AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, adModel);
        } else {
            reporter.reportEvent(AdEvent.APP_LAUNCH_FAIL_PACKAGENAME, adModel);
        }
    }

    public final void registerPackageReceiver() {
        // The null check keeps repeated clicks from registering a second receiver.
        if (packageReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(StringDecoder.decode(new byte[]{}, 24));
            intentFilter.addAction(StringDecoder2.decode(new byte[]{}, 95));
            intentFilter.addDataScheme(StringDecoder.decode(new byte[]{}, 145));
            this.packageReceiver = new PackageReceiver();
            registerExported(packageReceiver, intentFilter);
        }
    }

    public final boolean launchUrl(String uriStr, String thirdApp) {
        Logger.debugVarargs(StringDecoder2.decode(new byte[]{}, 107));
        // A new launcher is created on each call; thirdApp is null when called from
        // openLandingPage.
        return UrlLauncherFactory.create().launch(context, uriStr, thirdApp);
    }

    // Installs a finished download; else reuses the current download task where possible, or starts a new one.
    public final void downloadApp(T adModel) {

        // A paused task blocks both a reinstall and a new downloader, so clicking an ad whose
        // download is paused has no effect here.
        if (downloadTask != null && downloadTask.paused) {
            // nothing to do
        } else if (downloadTask != null && downloadTask.status == DownloadTask.STATUS_SUCCESSFUL && FileIo.fileExists(downloadTask.filePath)) {
            // A finished task whose file still exists is installed again directly; if the file is
            // gone, the else branch gets a downloader.
            DeviceInfo.installApk(context, downloadTask.filePath);
        } else {
            // Passing installListener routes the downloader's callbacks into InstallListenerImpl.
            downloadTask = AdInstallManager.getInstance().getOrCreateDownloader(context, adModel, installListener);
        }
    }

    public final BaseAdInfo cloneInfo(BaseAdInfo source) {
        if (source == null) {
            return null;
        }
        return source.cloneByJson();
    }

    public final boolean openIntentUrl(String uri) {
        // Returns true only when startActivity did not throw; every other outcome returns false.
        if (!TextUtils.isEmpty(uri) && hasIntentUrlPrefix(uri)) {
            if (isTargetAppSupported(context)) {
                try {
                    Intent intent = new Intent();
                    Uri contentUrl = Uri.parse(uri);
                    intent.setData(contentUrl);

                    // Pinning the intent to one package keeps other apps from resolving the URI.
                    intent.setPackage(StringDecoder.decode(new byte[]{}, 9));
                    // Starting an activity from the application context, outside an Activity,
                    // needs FLAG_ACTIVITY_NEW_TASK. The other two flags keep the launched task out
                    // of recents and allow a separate task for it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                    Context appContext = context.getApplicationContext();
                    appContext.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 51), StringDecoder.decode(new byte[]{}, 242), e);
                }
            }
        }
        return false;
    }

    // Requires a minimum version code of the target app.
    public boolean isTargetAppSupported(Context context) {
        // A target app below version code 1914670 makes openIntentUrl return false, so the click
        // moves on to the landing page.
        return DeviceInfo.getVersionCode(context, StringDecoder2.decode(new byte[]{}, 4)) >= 1914670;
    }

    public final void openLandingPage(T adModel, boolean matchesJumpType) {
        String landingPageUrl = adModel.getLandingPageUrl();
        // An empty URL does nothing, not even the start report.
        if (!TextUtils.isEmpty(landingPageUrl)) {
            reporter.reportEvent(AdEvent.APP_H5_LAUNCH_START, adModel);
            // An http or https URL opens in WebViewActivity unless matchesJumpType is true.
            // Everything else, such as a custom-scheme URL, goes to launchUrl with no target app.
            if (URLUtil.isNetworkUrl(landingPageUrl) && !matchesJumpType) {
                openWebView(context, adModel);
            } else {
                launchUrl(adModel.getLandingPageUrl(), null);
            }
        }
    }

    public final void openWebView(Context context, T adModel) {
        try {
            if (adModel == null) {
                return;
            }
            if (TextUtils.isEmpty(adModel.getLandingPageUrl())) {
                return;
            }
            // The intent carries only the ad id, and the model is placed in AdInfoCache under that
            // same id.
            AdInfoCache.put(adModel.getId(), adModel);
            Intent webIntent = new Intent(context, WebViewActivity.class);
            // The context passed in may be the application context, which needs
            // FLAG_ACTIVITY_NEW_TASK to start an activity.
            webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            webIntent.putExtra(StringDecoder2.decode(new byte[]{}, 253), adModel.getId());
            webIntent.putExtra(StringDecoder.decode(new byte[]{}, 32), StringDecoder.decode(new byte[]{}, 209));
            context.startActivity(webIntent);
            Logger.info(StringDecoder2.decode(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 240));
        } catch (Exception e) {
            Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 172), StringDecoder2.decode(new byte[]{}, 131), e);
        }
    }

    public void unregisterInstallReceiver() {
        // An exception is logged rather than thrown; if unregisterReceiver throws, the field stays
        // set.
        try {
            if (installReceiver != null) {
                installReceiver.clearListener();
                context.unregisterReceiver(installReceiver);
                installReceiver = null;
            }
        } catch (Exception e) {
            Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 71), StringDecoder.decode(new byte[]{}, 48), e);
        }
    }

    public final void registerInstallReceiver(String packageName) {
        // Registers only while installReceiver is null. The package name is fixed at first
        // registration, so until it is unregistered, later clicks reuse a receiver bound to the
        // earlier package.
        if ((installListener != null && null == installReceiver)) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(StringDecoder2.decode(new byte[]{}, 74));
            this.installReceiver = new InstallReceiver(packageName);
            this.installReceiver.setListener(installListener);
            registerExported(installReceiver, intentFilter);
        }
    }

    // Receivers of other apps' broadcasts must say so from Android 13 on
    public final void registerExported(BroadcastReceiver receiver, IntentFilter intentFilter) {
        // Android 13 (TIRAMISU) and later need an explicit export flag here; earlier versions use
        // the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, intentFilter);
        }
    }

    public void release() {
        // Besides PackageReceiver after a matching install, only this method unregisters the
        // receivers. One exception skips the rest of the block, so a failure on the install
        // receiver leaves the package receiver registered.
        try {
            if (installReceiver != null) {
                installReceiver.clearListener();
                context.unregisterReceiver(installReceiver);
                installReceiver = null;
            }

            if (packageReceiver != null) {
                context.unregisterReceiver(packageReceiver);
                packageReceiver = null;
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 119), StringDecoder.decode(new byte[]{}, 121));
        }
    }
}
