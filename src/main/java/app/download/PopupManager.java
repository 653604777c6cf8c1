/*
 * Queues ad records that ask for an activation popup and shows them one at a time, each offering
 * to open an installed app. addPopup gathers records in memory; after a 300 ms quiet period a
 * main-thread handler moves them into DownloadRecordStore and starts the worker loop in
 * runPopupLoop. The loop takes the store's first record and drops it once it has expired or its
 * package is not installed. Otherwise it waits out the spacing since the last popup and for a
 * focused, matching activity, then builds the popup on the UI thread. Boolean flags shared by the
 * loop and the UI callbacks keep one loop and one popup active and tell the loop to start over
 * when new records arrive.
 */
package app.download;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.miui.zeus.mimo.sdk.activate.ActivatePopupStyleType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import ads.launch.UrlLauncherFactory;
import app.activation.ActivationLauncher;
import app.analytics.AnalyticsTracker;
import app.identifier.DeviceInfo;
import app.lifecycle.CurrentActivity;
import app.ui.activate.popup.PopupController;
import app.ui.sizing.Logger;
import app.ui.sizing.SdkContext;
import app.ui.sizing.ThreadHelper;
import app.ui.sizing.ThreadPools;
import util.text.StringDecoder;
import util.text.StringDecoder2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PopupManager {
    /**
     * Keyed by package name, so a later ad for the same package replaces the earlier one.
     */
    private final Map<String, BaseAdInfo> adInfoByPackage = new HashMap();
    private ActivationLauncher activationLauncher = new ActivationLauncher(SdkContext.getContext());
    /**
     * Set when a popup is handed to the UI thread and cleared in onDismissed; while set, the loop
     * only polls every 300 ms.
     */
    private boolean popupDisplaying;
    /**
     * Set by clearPending when it saves new records; the loop reads it to leave its activity wait
     * and start again from the store's first record.
     */
    private boolean popupLoopRunning;
    /**
     * Set while a runPopupLoop worker is inside its loop, so a second call only runs its callback
     * and returns.
     */
    private boolean popupShowing;
    /**
     * Keyed by record id, so a repeated id before the flush keeps only the newest record.
     */
    private final Map<Long, DownloadInfo> pendingPopups = new HashMap();
    private PopupController currentController;
    private final PopupManager.PopupHandler popupHandler;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialisation makes that creation happen once.
     */
    private static final class Holder {
        private static final PopupManager instance = new PopupManager();

        private Holder() {
        }

        static PopupManager get() {
            return instance;
        }
    }

    private PopupManager() {

        // The handler runs on the main looper, so the delayed flush message is handled on the main
        // thread, which then hands the work to the worker pool.
        this.popupHandler = new PopupManager.PopupHandler(Looper.getMainLooper(), this);
    }

    public static PopupManager getInstance() {
        return PopupManager.Holder.get();
    }

    /**
     * Starts the loop with no callback, so records already in the store get processed if no loop
     * is running.
     */
    public void refresh() {
        this.runPopupLoop(null);
    }

    /**
     * Null ads and ads with a null or empty package name are ignored.
     */
    public void addAdInfo(BaseAdInfo adInfo) {
        if (adInfo != null) {
            String packageName = adInfo.getPackageName();
            if (!TextUtils.isEmpty(packageName)) {
                adInfoByPackage.put(packageName, adInfo);
            }
        }
    }

    /**
     * Returns null when no ad is stored for the package.
     */
    public BaseAdInfo removeAdInfo(String packageName) {
        return adInfoByPackage.remove(packageName);
    }

    /**
     * Ads whose isPopupActivate is false are ignored; upId is passed into the record built from
     * the ad.
     */
    public void addPopup(BaseAdInfo adInfo, long upId) {
        if (adInfo != null) {
            if (adInfo.isPopupActivate()) {
                DownloadInfo record = DownloadInfo.fromAdInfo(adInfo, upId);
                this.pendingPopups.put(record.getRecordId(), record);
                // pending popups are flushed 300 ms after the last addition
                this.popupHandler.removeMessages(1001);
                this.popupHandler.sendEmptyMessageDelayed(1001, 300L);
            }

        }
    }

    /**
     * Moves the pending records into the persistent store from inside the loop's doWork step, so
     * they are saved before the loop checks whether it may start.
     */
    private void clearPending() {
        this.runPopupLoop(new PopupManager.Callback() {
            @Override
            public void onComplete() {
            }

            @Override
            public void doWork() {
                List<DownloadInfo> records = new ArrayList();

                for (Map.Entry<Long, DownloadInfo> entry : PopupManager.this.pendingPopups.entrySet()) {
                    DownloadInfo item = entry.getValue();
                    // Null entries are skipped so only real records reach the store.
                    if (item == null) {
                        continue;
                    }
                    records.add(item);
                }

                PopupManager.this.pendingPopups.clear();
                // A non-empty batch asks any loop already waiting on an activity to restart, so
                // the newly stored records are considered from the first record.
                PopupManager.this.popupLoopRunning = !records.isEmpty();
                DownloadRecordStore.saveRecords(records, true);
            }
        });
    }

    /**
     * doWork runs on the worker thread before anything else; onComplete runs right away if another
     * loop is active, otherwise only after the store is empty.
     */
    public void runPopupLoop(final PopupManager.Callback callback) {
        ThreadPools.workerPool.execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.doWork();
                }

                if (PopupManager.this.popupShowing) {
                    if (callback != null) {
                        callback.onComplete();
                    }
                    return;
                }

                PopupManager.this.popupShowing = true;

                // The loop ends only when the store is empty; each record is shown, removed or the
                // loop restarts.
                while (!DownloadRecordStore.isStoreEmpty()) {
                    if (PopupManager.this.popupDisplaying) {
                        try {
                            Thread.sleep(300L);
                        } catch (Exception e) {
                            String message = e.getMessage();
                            Logger.error(StringDecoder2.decode(new byte[]{}, 192), message);
                        }
                        continue;
                    }

                    final DownloadInfo info = DownloadRecordStore.getFirstRecord();
                    if (info == null) {
                        // A store that reports records but yields no first record is cleared so
                        // the loop can end.
                        DownloadRecordStore.clearRecords();
                        continue;
                    }

                    long currentTime = System.currentTimeMillis();
                    // leaving this block without continuing drops the record
                    check: {
                        if (PopupManager.this.canShow(info, currentTime)) {
                            // Spacing rule: a new popup waits until interval has passed since the
                            // saved time. Example: interval 10000, saved 4000 ms ago gives diff
                            // 4000, so the record must still be showable at now plus 10000 before
                            // a 6000 ms sleep.
                            long interval = info.getExposedIntervalMillis();
                            long savedTime = DownloadRecordStore.getSavedTime();
                            long diff = currentTime - savedTime;
                            if (diff < interval) {
                                long newTime = currentTime + interval;
                                if (!PopupManager.this.canShow(info, newTime)) {
                                    break check;
                                }
                                try {
                                    Thread.sleep(interval - diff);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }

                            Activity activity;
                            // Polls every 300 ms until the current activity has window focus and
                            // the record is ready for it, or until new records set
                            // popupLoopRunning.
                            while (!PopupManager.this.popupLoopRunning) {
                                activity = CurrentActivity.getInstance().get();
                                if (activity != null && activity.hasWindowFocus() && PopupManager.this.isPopupReady(info)) {
                                    break;
                                }

                                try {
                                    Thread.sleep(300L);
                                } catch (InterruptedException e) {
                                    String message = e.getMessage();
                                    Logger.error(StringDecoder.decode(new byte[]{}, 106), message);
                                }
                            }

                            // The flag is consumed here and the loop restarts from the store's
                            // first record without removing the current one.
                            if (PopupManager.this.popupLoopRunning) {
                                PopupManager.this.popupLoopRunning = false;
                                continue;
                            }

                            // Rechecked with a fresh time because the waits above may have let the
                            // record expire or the app be removed.
                            if (PopupManager.this.canShow(info, System.currentTimeMillis())) {
                                PopupManager.this.popupDisplaying = true;
                                ThreadHelper.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        PopupManager.this.showPopup(info, ActivatePopupStyleType.typeOf(info.getPopStyle()), System.currentTimeMillis());
                                    }
                                });
                                // The record is not removed here; onShown removes it, and
                                // popupDisplaying makes the next passes wait until dismissal.
                                continue;
                            }
                        }
                    }

                    // Reached only when a canShow check fails, so expired records and records for
                    // apps that are not installed are discarded.
                    DownloadRecordStore.removeRecord(info);
                }

                PopupManager.this.popupShowing = false;
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * True only when the foreground activity's class name equals the class name saved in the
     * record.
     */
    private boolean isTopActivity(DownloadInfo info) {
        Activity activity = CurrentActivity.getInstance().get();
        if (activity == null) {
            return false;
        } else {
            String activityClassName = info.getActivityClassName();
            String topName = activity.getClass().getName();
            return TextUtils.equals(activityClassName, topName);
        }
    }

    /**
     * A nonzero scene code makes the record ready in any activity; with zero, the matching
     * activity must be on top.
     */
    private boolean isPopupReady(DownloadInfo info) {
        return info.getPopSceneCode() != 0 || this.isTopActivity(info);
    }

    private void showPopup(final DownloadInfo info, final ActivatePopupStyleType popupStyle, final long showTime) {
        String upId = info.getUpId();
        String eventName = StringDecoder.decode(new byte[]{}, 117);
        String eventValue = this.isTopActivity(info) ? StringDecoder.decode(new byte[]{}, 200) : StringDecoder2.decode(new byte[]{}, 165);
        AnalyticsTracker.trackEvent(upId, eventName, eventValue, showTime, "");
        // Any popup still open is dismissed before the new controller is created from the style
        // type.
        this.dismissCurrent();
        this.currentController = popupStyle.create();
        this.currentController.show(info, new PopupController.Listener() {
            @Override
            public void onOpenClick(View view) {
                AnalyticsTracker.trackEvent(info.getUpId(), StringDecoder.decode(new byte[]{}, 228), StringDecoder.decode(new byte[]{}, 172), showTime, "");
                PopupManager.this.dismissCurrent();
                // After a tap on open, the app is launched only if the record's validation info
                // passes.
                PopupManager.this.reportPopup(info);
            }

            @Override
            public void onCancelClick(View view) {
                PopupManager.this.dismissCurrent();
            }

            @Override
            public void onShown() {
                AnalyticsTracker.trackEvent(info.getUpId(), StringDecoder.decode(new byte[]{}, 101), popupStyle == ActivatePopupStyleType.POPUP_A ? StringDecoder2.decode(new byte[]{}, 248) : StringDecoder.decode(new byte[]{}, 5), showTime, "");
                ThreadPools.workerPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Removes the shown record and stores now plus the exposed time as the
                        // saved time that the loop's spacing check measures from.
                        DownloadRecordStore.removeRecord(info);
                        DownloadRecordStore.saveTime(System.currentTimeMillis() + info.getExposedTimeMillis());
                    }
                });
            }

            @Override
            public void onDismissed() {
                // Clearing the flag lets the waiting loop move on to the next record; the saved
                // time becomes the dismissal moment.
                PopupManager.this.popupDisplaying = false;
                PopupManager.this.currentController = null;
                AnalyticsTracker.trackEvent(info.getUpId(), StringDecoder2.decode(new byte[]{}, 118), StringDecoder2.decode(new byte[]{}, 166), showTime, "");
                ThreadPools.workerPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        DownloadRecordStore.saveTime(System.currentTimeMillis());
                    }
                });
            }
        });
    }

    private void dismissCurrent() {
        if (this.currentController != null) {
            this.currentController.dismiss();
            this.currentController = null;
        }

    }

    /**
     * Showable means not expired at the given time and the record's package installed on the
     * device.
     */
    private boolean canShow(DownloadInfo info, long newTime) {
        if (this.isExpired(info, newTime)) {
            return false;
        } else {
            return DeviceInfo.isAppInstalled(SdkContext.getApplication(), info.getPackageName());
        }
    }

    /**
     * Expiry is inclusive: with sort time T and cache 3600000, the record is expired from T plus
     * 3600000 on.
     */
    private boolean isExpired(DownloadInfo info, long time) {
        long elapsed = time - info.getSortTime();
        return elapsed >= info.getInstallCacheMillis();
    }

    /**
     * Failures from validation or launching are caught and logged, so a tap on open never throws
     * to the popup listener.
     */
    private void reportPopup(DownloadInfo info) {
        try {
            String deeplink = info.getDeeplink();
            String packageName = info.getPackageName();
            String signature = info.getValidationInfo();
            boolean valid = this.activationLauncher.isValid(signature, packageName, deeplink);
            if (!valid) {
                return;
            }

            UrlLauncherFactory.create().launch(SdkContext.getApplication(), deeplink, packageName);

        } catch (Throwable error) {
            Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 8), StringDecoder.decode(new byte[]{}, 12), error);
        }

    }

    private static class PopupHandler extends Handler {
        /**
         * A weak reference, so the handler does not keep the manager reachable; a cleared
         * reference makes messages do nothing.
         */
        private WeakReference<PopupManager> manager;

        public PopupHandler(Looper looper, PopupManager manager) {
            super(looper);
            this.manager = new WeakReference(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            if(this.manager == null) {
                return;
            }

            PopupManager mgr = this.manager.get();
            if(mgr == null) {
                return;
            }

            // Message 1001 is the debounced flush sent by addPopup.
            switch(msg.what) {
            case 1001:
                mgr.clearPending();
            default:
            }
        }
    }

    /**
     * Lets a caller run work on the loop's worker thread before the loop starts and be told when
     * the loop is done or already running.
     */
    public interface Callback {
        void doWork();

        void onComplete();
    }
}
