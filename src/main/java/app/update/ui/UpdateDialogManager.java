/*
 * Runs an in-app update flow for the running app. handleVersionCheck wraps a map of remote
 * settings in ConfigSettings and, depending on the ConfigStore auto-show flag and the remote
 * version, either shows a small confirmation dialog or hands the settings to scheduleDownload,
 * which posts an UpdateDialogTask one second later. showDialog builds a full-screen update dialog,
 * sizes it for landscape or portrait, and wires its two image buttons for mode 1 (the negative
 * button ends the process) or mode 2 (the dialog can be closed). The download methods each submit
 * a DownloadScheduler task for the settings URL, store the returned id back in the settings, and
 * listen for progress events to update views and report events to EventTracker. A cached file path
 * in JsonPrefs that still exists on disk decides whether a button installs the file through
 * ApkInstaller or starts a download; the downloader and updateInfo fields and the auto-show flag
 * carry state between calls.
 */
package app.update.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.work.WorkManager;

import com.launcher.SdkUtils;
import com.evtelin.EventTracker;
import com.yh.wddwwg.mig.R;

import app.core.BaseManager;
import app.ui.sizing.DensityUtil;
import app.download.worker.DownloadScheduler;
import app.download.worker.ProgressEvent;
import app.device.info.ApkInstaller;
import app.device.info.DebugLog;
import app.device.info.HandlerUtils;
import app.device.info.JsonPrefs;
import app.config2.ConfigStore;
import app.ads.bridge.SdkManager;
import app.text.codec.strings.decode.StringDecoder;
import app.text.codec.strings.decode.StringDecoder2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Gets its instance through BaseManager; each method below keeps its own state in the fields and
 * in the ConfigSettings object it is handed, which it mutates (download id, started and ready
 * flags).
 */
public class UpdateDialogManager
extends BaseManager {
    /**
     * Set by handleVersionCheck from the incoming map and compared there with a fixed value to
     * decide whether the confirmation dialog appears.
     */
    public String remoteVersion;
    /**
     * Null until one of the download methods assigns it from DownloadScheduler.getInstance; the
     * dialog click handlers check it for null before cancelling, and the install checks require it
     * to be non-null in their first condition.
     */
    public DownloadScheduler downloader;
    /**
     * Written only by scheduleDownload, so getUpdateInfo returns null until a download has been
     * scheduled at least once.
     */
    public ConfigSettings updateInfo;

    /**
     * Returns the object BaseManager.getInstance keeps for this class, cast to this type.
     */
    public static UpdateDialogManager getManager() {
        return (UpdateDialogManager) BaseManager.getInstance(UpdateDialogManager.class);
    }

    /**
     * Static read of the updateInfo field of the given manager; no copy is made, so callers see
     * later changes to the same settings object.
     */
    public static ConfigSettings getUpdateInfo(UpdateDialogManager manager) {
        return manager.updateInfo;
    }

    /**
     * Stores the settings before posting, so they are already in updateInfo when the task runs one
     * second (1000 ms) later on the handler used by HandlerUtils; the force flag and activity are
     * passed through to the task unchanged.
     */
    public final void scheduleDownload(Activity activity, ConfigSettings downloadInfo, boolean force) {
        this.updateInfo = downloadInfo;
        HandlerUtils.postDelayed(new UpdateDialogTask(this, force, activity, downloadInfo), 1000L);
    }

    /**
     * Static entry that delegates to scheduleDownload on the given manager with the same
     * arguments.
     */
    public static void startUpdate(UpdateDialogManager manager, Activity activity, ConfigSettings updateInfo, boolean force) {
        manager.scheduleDownload(activity, updateInfo, force);
    }

    /**
     * Static entry that delegates to showDialog on the given manager; mode selects the button
     * behaviour described there.
     */
    public static void showUpdateDialog(UpdateDialogManager manager, Activity activity, int layoutId, ConfigSettings updateInfo, int mode) {
        manager.showDialog(activity, layoutId, updateInfo, mode);
    }

    /**
     * Submits a resumable, Wi-Fi-only download whose priority, thread count, directory and task id
     * come from the settings, then listens on it. Only STARTED and DONE produce an event report;
     * PROGRESS updates the views, and every other status, FAILED included, is ignored.
     */
    public void downloadUpdate(Activity activity, ProgressBar progressBar, TextView statusView, ConfigSettings updateInfo, int mode) {
        DownloadScheduler.DownloadTask downloadTask = new DownloadScheduler.DownloadTask(updateInfo.getUrl());
        downloadTask.setResumable(true);
        downloadTask.setWifiOnly(true);
        downloadTask.setPriority(updateInfo.getPriority());
        downloadTask.setThreads(updateInfo.getThreads());
        // The directory is taken from getMessage, the same getter showDialog uses for the dialog
        // body text.
        downloadTask.setDirectory(updateInfo.getMessage());
        downloadTask.setId(updateInfo.getTaskId());
        this.downloader = DownloadScheduler.getInstance(activity);
        // The id returned by submit is the key for addListener below and is also stored in the
        // settings for later use by other code.
        long downloadId = this.downloader.submit(downloadTask);
        updateInfo.setDownloadId(downloadId);
        this.downloader.addListener(downloadId, new DownloadScheduler.TaskListener(){

            @Override
            public void onEvent(ProgressEvent downloadProgress) {
                Map<String, Object> params;
                String eventName;
                // STARTED and DONE leave the switch with eventName and params set and reach the
                // single report call at the end; PROGRESS and default return early, so they never
                // reach it.
                switch (downloadProgress.getStatus()) {
                    case ProgressEvent.STARTED: {
                        params = new HashMap<String, Object>();
                        params.put(StringDecoder2.decode(new byte[]{}, 237), Integer.valueOf(mode));
                        eventName = StringDecoder2.decode(new byte[]{}, 123);
                        break;
                    }
                    case ProgressEvent.PROGRESS: {
                        // Progress of 0 is skipped, so the status text stays hidden and the
                        // started flag stays false until the first positive value arrives.
                        if (downloadProgress.getProgress() > 0) {
                            statusView.setVisibility(View.VISIBLE);
                            // Shows the number followed by a fixed suffix, for example progress 42
                            // shows 42 then the suffix, while the bar moves to the same value.
                            statusView.setText(downloadProgress.getProgress() + StringDecoder2.decode(new byte[]{}, 251));
                            progressBar.setProgress(downloadProgress.getProgress());
                            // showDialog and the bind methods read this flag to choose the
                            // in-progress icon or text and which dismiss event to report.
                            updateInfo.setDownloadStarted(true);
                        }
                        return;
                    }
                    case ProgressEvent.DONE: {
                        params = new HashMap<String, Object>();
                        params.put(StringDecoder.decode(new byte[]{}, 62), Integer.valueOf(mode));
                        eventName = StringDecoder2.decode(new byte[]{}, 204);
                        break;
                    }
                    default:
                        return;
                }
                EventTracker.report(eventName, params);
            }
        });
    }

    /**
     * Reads versionCode of the running package; if the package lookup fails the stack trace is
     * printed and 0 is returned.
     */
    public static int getVersionCode(Activity activity) {
        int version = 0;
        PackageManager pm = activity.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(activity.getPackageName(), 0);
            version = pi.versionCode;
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Chooses between the confirmation dialog and a scheduled update dialog, then resets the
     * auto-show flag when the remote version already matches the installed version code.
     */
    public void handleVersionCheck(HashMap<String, String> updateMap, Activity activity, boolean force) {
        ConfigSettings versionSettings = new ConfigSettings(updateMap);
        // remoteVersion keeps the raw map value; it is both logged and compared below.
        this.remoteVersion = updateMap.get(StringDecoder2.decode(new byte[]{}, 147));
        String versionInfo = StringDecoder2.decode(new byte[]{}, 206) + this.remoteVersion;
        Log.v(StringDecoder.decode(new byte[]{}, 86), versionInfo);
        // The empty default makes a missing entry behave like an empty one in the isEmpty checks,
        // so no work is cancelled on the first run.
        String cachedUpdateUrl = JsonPrefs.getString(StringDecoder.decode(new byte[]{}, 163), StringDecoder.decode(new byte[]{}, 126), "");
        // With auto-show on, a remote version equal to the fixed value shows only the confirmation
        // dialog and schedules nothing; any other value takes the same path as the auto-show-off
        // branch.
        if (ConfigStore.getInstance().isAutoShow()) {
            if (this.remoteVersion.equals(StringDecoder.decode(new byte[]{}, 161))) {
                // Inflates a fixed layout and fetches its title and button by fixed ids, unlike
                // showDialog, which looks up ids by name at runtime.
                View confirmView = LayoutInflater.from(activity).inflate(R.layout.f5_, null);
                final LinearLayout confirmLayout = (LinearLayout)confirmView;
                final TextView confirmTitle = (TextView)confirmLayout.findViewById(R.id.jh6);
                final TextView confirmBtn = (TextView)confirmLayout.findViewById(R.id.jfr);
                final Dialog confirmDialog = new Dialog(activity, R.style.t_d);
                confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Not cancelable, so back and outside taps do nothing; the button is the only way
                // to close it.
                confirmDialog.setCancelable(false);
                // The width starts at 300 dp and is cut to 90 percent of the screen when wider
                // than it, for example 900 px on a 720 px screen becomes 720 * 9 / 10 = 648 px.
                int confirmWidth = DensityUtil.dpToPx(activity, 300.0f);
                if (confirmDialog.getWindow() != null) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    confirmDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    int screenWidth = metrics.widthPixels;
                    if (confirmWidth > screenWidth) {
                        confirmWidth = screenWidth * 9 / 10;
                    }
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(confirmWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                confirmDialog.setContentView(confirmLayout, params);
                confirmDialog.show();
                // Cleared right after showing, so a later call while this dialog is up skips this
                // branch and goes straight to the cancel-and-schedule path.
                ConfigStore.getInstance().setAutoShow(false);
                confirmTitle.setText(StringDecoder.decode(new byte[]{}, 127));
                confirmBtn.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        // Pausing goes through SdkManager before the dialog closes; the auto-show
                        // flag is not restored here.
                        SdkManager.getInstance().pauseSdk();
                        confirmDialog.dismiss();
                    }
                });
            } else {
                String logMessage;
                // Any earlier WorkManager work tagged with the cached value is cancelled and the
                // stored entry is blanked, so the cancel is not repeated on the next check.
                if (!TextUtils.isEmpty(cachedUpdateUrl)) {
                    WorkManager.getInstance(activity).cancelAllWorkByTag(cachedUpdateUrl);
                    JsonPrefs.putString2(StringDecoder.decode(new byte[]{}, 103), StringDecoder2.decode(new byte[]{}, 252), "");
                }
                // Both folder and URL must be present to schedule the update dialog; without them
                // nothing is scheduled and the auto-show flag is turned back on.
                if (!TextUtils.isEmpty(versionSettings.getFolder()) && !TextUtils.isEmpty(versionSettings.getUrl())) {
                    logMessage = StringDecoder.decode(new byte[]{}, 149) + versionSettings.getOpenType();
                    DebugLog.logWarning(StringDecoder.decode(new byte[]{}, 3), logMessage);
                    this.scheduleDownload(activity, versionSettings, force);
                } else {
                    ConfigStore.getInstance().setAutoShow(true);
                }
            }
        } else {
            String logMessage;
            // Same cancel-and-clear step as the auto-show branch, reached when auto-show is off.
            if (!TextUtils.isEmpty(cachedUpdateUrl)) {
                WorkManager.getInstance(activity).cancelAllWorkByTag(cachedUpdateUrl);
                JsonPrefs.putString2(StringDecoder.decode(new byte[]{}, 31), StringDecoder2.decode(new byte[]{}, 235), "");
            }
            // Same rule as above: scheduling needs both folder and URL, otherwise the auto-show
            // flag is restored.
            if (!TextUtils.isEmpty(versionSettings.getFolder()) && !TextUtils.isEmpty(versionSettings.getUrl())) {
                logMessage = StringDecoder.decode(new byte[]{}, 100) + versionSettings.getOpenType();
                DebugLog.logWarning(StringDecoder.decode(new byte[]{}, 200), logMessage);
                this.scheduleDownload(activity, versionSettings, force);
            } else {
                ConfigStore.getInstance().setAutoShow(true);
            }
        }
        // Runs after either branch, even when a dialog was just scheduled or shown; the remote
        // version string is compared with the installed code as text, so "57" matches code 57 but
        // "57.0" does not.
        String version = versionSettings.getVersion();
        int versionCode = UpdateDialogManager.getVersionCode(activity);
        String debugMessage = version + StringDecoder2.decode(new byte[]{}, 211) + versionCode;
        Log.v(StringDecoder2.decode(new byte[]{}, 20), debugMessage);
        if (version.equals(String.valueOf(versionCode))) {
            ConfigStore.getInstance().setAutoShow(true);
        }
    }

    /**
     * Download path used by the mode 1 positive button: it disables the image, resets the bar to 0
     * and shows it, then submits a download that may use any network and takes no priority or
     * thread count. The listener turns the image back into a tappable button on DONE or FAILED.
     */
    public void loadDownloadState(Activity activity, ImageView imageView, ProgressBar progressBar, TextView stateText, ConfigSettings updateInfo, int mode) {
        final TextView textView = stateText;
        final ImageView imageView2 = imageView;
        // Kept unclickable while the download runs so repeated taps cannot submit more tasks; DONE
        // and FAILED make it clickable again.
        imageView2.setClickable(false);
        Resources resources = activity.getResources();
        String packageName = activity.getPackageName();
        // Resources are looked up by name at runtime through getIdentifier; a name that does not
        // exist yields id 0.
        int resId = resources.getIdentifier(StringDecoder2.decode(new byte[]{}, 136), StringDecoder2.decode(new byte[]{}, 50), packageName);
        imageView2.setImageResource(resId);
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        // With null settings only the views are reset and no download starts.
        if (updateInfo != null) {
            this.downloader = DownloadScheduler.getInstance(activity);
            DownloadScheduler.DownloadTask downloadTask = new DownloadScheduler.DownloadTask(updateInfo.getUrl());
            downloadTask.setId(updateInfo.getTaskId());
            downloadTask.setDirectory(updateInfo.getMessage());
            downloadTask.setResumable(true);
            downloadTask.setWifiOnly(false);
            long downloadId = this.downloader.submit(downloadTask);
            updateInfo.setDownloadId(downloadId);
            this.downloader.addListener(downloadId, new DownloadScheduler.TaskListener(){

                @Override
                public void onEvent(ProgressEvent downloadProgress) {
                    switch (downloadProgress.getStatus()) {
                        case ProgressEvent.STARTED: {
                            // A stale file path left on the tag is cleared at start, so the
                            // install check in the click handler cannot use a path from an earlier
                            // download.
                            imageView2.setTag(null);
                            Map<String, Object> params0 = new HashMap<String, Object>();
                            params0.put(StringDecoder2.decode(new byte[]{}, 6), Integer.valueOf(mode));
                            EventTracker.report(StringDecoder.decode(new byte[]{}, 187), params0);
                            break;
                        }
                        case ProgressEvent.PROGRESS: {
                            // Non-positive progress is ignored, matching downloadUpdate.
                            if (downloadProgress.getProgress() <= 0) break;
                            textView.setVisibility(View.VISIBLE);
                            textView.setText(downloadProgress.getProgress() + StringDecoder2.decode(new byte[]{}, 63));
                            progressBar.setProgress(downloadProgress.getProgress());
                            updateInfo.setDownloadStarted(true);
                            break;
                        }
                        case ProgressEvent.DONE: {
                            Map<String, Object> params0 = new HashMap<String, Object>();
                            params0.put(StringDecoder.decode(new byte[]{}, 110), Integer.valueOf(mode));
                            EventTracker.report(StringDecoder2.decode(new byte[]{}, 114), params0);
                            Resources resources = activity.getResources();
                            String packageName = activity.getPackageName();
                            int resourceId = resources.getIdentifier(StringDecoder2.decode(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 71), packageName);
                            imageView2.setImageResource(resourceId);
                            imageView2.setClickable(true);
                            // The event message is stored as the tag; the mode 1 click handler
                            // later passes the tag as a file path to ApkInstaller.
                            imageView2.setTag(downloadProgress.getMessage());
                            break;
                        }
                        case ProgressEvent.FAILED: {
                            textView.setVisibility(View.VISIBLE);
                            Resources resources = activity.getResources();
                            String packageName = activity.getPackageName();
                            // On failure the icon changes and the image becomes tappable again, so
                            // the next tap goes back through the click handler and can submit a
                            // new task.
                            int resourceId = resources.getIdentifier(StringDecoder.decode(new byte[]{}, 3), StringDecoder.decode(new byte[]{}, 84), packageName);
                            imageView2.setImageResource(resourceId);
                            imageView2.setClickable(true);
                            // Cancels through the downloader field, which holds whatever scheduler
                            // the most recent download method assigned.
                            UpdateDialogManager.this.downloader.cancel(updateInfo.getUrl());
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds the full-screen update dialog from layoutId, which must have a RelativeLayout root
     * containing the named content layout, top image, message text, progress bar, status text and
     * two image buttons. It sets the buttons' initial state from the cached file and wires them
     * according to mode.
     */
    public final void showDialog(Activity activity, int layoutId, ConfigSettings config, int mode) {
        RelativeLayout bodyLayout = (RelativeLayout)LayoutInflater.from(activity).inflate(layoutId, null);
        Resources resources = activity.getResources();
        String packageName = activity.getPackageName();
        int layoutResId = resources.getIdentifier(StringDecoder.decode(new byte[]{}, 108), StringDecoder2.decode(new byte[]{}, 41), packageName);
        LinearLayout layout = (LinearLayout)bodyLayout.findViewById(layoutResId);
        Resources resources2 = activity.getResources();
        String packageName2 = activity.getPackageName();
        int topResId = resources2.getIdentifier(StringDecoder2.decode(new byte[]{}, 217), StringDecoder.decode(new byte[]{}, 36), packageName2);
        ImageView topImage = (ImageView)bodyLayout.findViewById(topResId);
        // This 60 dp height is used for the top image only in portrait; landscape derives the
        // image height from the overlap instead.
        int imageHeightPx = DensityUtil.dpToPx(activity, 60.0f);
        Dialog updateDialog = new Dialog(activity, R.style.t_d);
        updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        updateDialog.setCancelable(false);
        // If the dialog has no window yet, the inflated layout parameters are kept and no
        // orientation sizing is applied.
        if (updateDialog.getWindow() != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            updateDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;
            int screenHeight = metrics.heightPixels;
            // 300 dp is the reference size for both orientations and is logged together with the
            // screen size.
            int dialogHeightPx = DensityUtil.dpToPx(activity, 300.0f);
            String sizeLog = StringDecoder.decode(new byte[]{}, 176) + dialogHeightPx + StringDecoder.decode(new byte[]{}, 208) + screenWidth + StringDecoder2.decode(new byte[]{}, 30) + screenHeight;
            DebugLog.logWarning(StringDecoder.decode(new byte[]{}, 24), sizeLog);
            // landscape: square content area with the top image overlapping its upper edge
            if (screenWidth > screenHeight) {
                // Worked example at density 2: dialogHeightPx is 600, overlap is 600 / 5 = 120,
                // and on a 540 px tall screen baseSize is 540, so the content is 540 by 420 with a
                // bottom margin of -120. The image is 540 - 2 * 80 = 380 wide and 120 tall.
                int overlap = (int)Math.ceil(dialogHeightPx / 5);
                // baseSize is the smaller of the 300 dp size and the screen height, so the square
                // fits on short landscape screens; the overlap still comes from the 300 dp value.
                int baseSize = dialogHeightPx <= screenHeight ? dialogHeightPx : screenHeight;
                RelativeLayout.LayoutParams dialogParams = new RelativeLayout.LayoutParams(baseSize, baseSize - overlap);
                dialogParams.bottomMargin = -1 * overlap;
                dialogParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                layout.setLayoutParams(dialogParams);
                String dialogSizeLog = StringDecoder2.decode(new byte[]{}, 100) + baseSize;
                DebugLog.logWarning(StringDecoder2.decode(new byte[]{}, 89), dialogSizeLog);
                String overlapLog = StringDecoder2.decode(new byte[]{}, 122) + overlap;
                DebugLog.logWarning(StringDecoder.decode(new byte[]{}, 213), overlapLog);
                int imageMargin = DensityUtil.dpToPx(activity, 40.0f);
                RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(baseSize - imageMargin * 2, overlap);
                // The negative bottom margin pulls the image down over the top edge of the
                // content, which it is placed above through the ABOVE rule on layoutResId.
                imageParams.bottomMargin = DensityUtil.dpToPx(activity, -26.0f);
                imageParams.addRule(RelativeLayout.ABOVE, layoutResId);
                imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                topImage.setLayoutParams(imageParams);
            } else {
                // Portrait uses the full width minus 20 dp on each side with a fixed 300 dp
                // height, and a 60 dp high image inset 60 dp per side that overlaps the content by
                // 22 dp.
                int contentMargin = DensityUtil.dpToPx(activity, 20.0f);
                RelativeLayout.LayoutParams dialogParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dialogHeightPx);
                dialogParams.rightMargin = contentMargin;
                dialogParams.leftMargin = contentMargin;
                dialogParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                layout.setLayoutParams(dialogParams);
                int imageMargin = DensityUtil.dpToPx(activity, 60.0f);
                RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, imageHeightPx);
                imageParams.rightMargin = imageMargin;
                imageParams.leftMargin = imageMargin;
                imageParams.bottomMargin = DensityUtil.dpToPx(activity, -22.0f);
                imageParams.addRule(RelativeLayout.ABOVE, layoutResId);
                imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                topImage.setLayoutParams(imageParams);
            }
        }
        // The body fills the dialog; the window itself is widened to full screen after show, so
        // the sizes set above decide the visible card.
        FrameLayout.LayoutParams dialogLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        dialogLayoutParams.gravity = Gravity.CENTER;
        updateDialog.setContentView(bodyLayout, dialogLayoutParams);
        Resources res3 = activity.getResources();
        String packageName3 = activity.getPackageName();
        int messageResId = res3.getIdentifier(StringDecoder.decode(new byte[]{}, 128), StringDecoder2.decode(new byte[]{}, 243), packageName3);
        TextView messageText = (TextView)bodyLayout.findViewById(messageResId);
        // Lets a message longer than the text view scroll inside it.
        messageText.setMovementMethod(ScrollingMovementMethod.getInstance());
        String messageBody = config.getMessage();
        // An empty message leaves the layout's default text. A message containing the marker is
        // left-aligned and has a regex substitution applied, because replaceAll treats its first
        // argument as a pattern; otherwise it is centered. The result is rendered as HTML either
        // way.
        if (!TextUtils.isEmpty(messageBody)) {
            if (messageBody.contains(StringDecoder2.decode(new byte[]{}, 147))) {
                messageText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                messageBody = messageBody.replaceAll(StringDecoder.decode(new byte[]{}, 175), StringDecoder2.decode(new byte[]{}, 240));
            } else {
                messageText.setGravity(Gravity.CENTER);
            }
            messageText.setText(Html.fromHtml(messageBody));
        }
        Resources res4 = activity.getResources();
        String packageName4 = activity.getPackageName();
        int progressResId = res4.getIdentifier(StringDecoder2.decode(new byte[]{}, 51), StringDecoder.decode(new byte[]{}, 81), packageName4);
        ProgressBar progressBar = (ProgressBar)bodyLayout.findViewById(progressResId);
        Resources res5 = activity.getResources();
        String packageName5 = activity.getPackageName();
        int statusResId = res5.getIdentifier(StringDecoder.decode(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 204), packageName5);
        final TextView statusText = (TextView)bodyLayout.findViewById(statusResId);
        Resources res6 = activity.getResources();
        String packageName6 = activity.getPackageName();
        int positiveResId = res6.getIdentifier(StringDecoder.decode(new byte[]{}, 37), StringDecoder2.decode(new byte[]{}, 105), packageName6);
        ImageView positiveButton = (ImageView)bodyLayout.findViewById(positiveResId);
        Resources res7 = activity.getResources();
        String packageName7 = activity.getPackageName();
        int negativeResId = res7.getIdentifier(StringDecoder.decode(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 117), packageName7);
        final ImageView negativeButton = (ImageView)bodyLayout.findViewById(negativeResId);
        String downloadPath = config.getUrl();
        // The cached path is stored under the download URL; it counts only if non-empty and the
        // file still exists, so a deleted file falls back to the download states.
        String cachedPath = JsonPrefs.getString(StringDecoder.decode(new byte[]{}, 212), downloadPath, "");
        if (!TextUtils.isEmpty(cachedPath) && new File(cachedPath).exists()) {
            progressBar.setProgress(100);
            config.setApkReady(true);
            Resources res8 = activity.getResources();
            String packageName8 = activity.getPackageName();
            int readyResId = res8.getIdentifier(StringDecoder2.decode(new byte[]{}, 174), StringDecoder2.decode(new byte[]{}, 158), packageName8);
            positiveButton.setImageResource(readyResId);
            // The path on the tag is what the install calls read, so the ready state must set both
            // the flag and the tag.
            positiveButton.setTag(cachedPath);
        } else if (config.isDownloadStarted()) {
            config.setApkReady(false);
            Resources res9 = activity.getResources();
            String packageName9 = activity.getPackageName();
            int downloadResId = res9.getIdentifier(StringDecoder.decode(new byte[]{}, 37), StringDecoder2.decode(new byte[]{}, 54), packageName9);
            positiveButton.setImageResource(downloadResId);
        } else {
            config.setApkReady(false);
            Resources res10 = activity.getResources();
            String packageName10 = activity.getPackageName();
            int downloadResId = res10.getIdentifier(StringDecoder.decode(new byte[]{}, 213), StringDecoder2.decode(new byte[]{}, 47), packageName10);
            positiveButton.setImageResource(downloadResId);
        }
        // mode 1: the update cannot be skipped, the negative button closes the app
        if (mode == 1) {
            // In mode 1 the progress bar stays visible so the download inside the dialog can be
            // watched.
            progressBar.setVisibility(View.VISIBLE);
            // Each tap checks the cached file again, because a download may have finished since
            // the dialog opened. It then installs, tries to open the update elsewhere, or starts
            // loadDownloadState.
            positiveButton.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    // Fades the tapped view from transparent to opaque over 300 ms as tap
                    // feedback.
                    ObjectAnimator.ofFloat(v, View.ALPHA, new float[]{0.0f, 1.0f}).setDuration(300L).start();
                    statusText.setVisibility(View.GONE);
                    String path = config.getUrl();
                    String cachedFile = JsonPrefs.getString(StringDecoder.decode(new byte[]{}, 71), path, "");
                    if (!TextUtils.isEmpty(cachedFile) && new File(cachedFile).exists()) {
                        config.setApkReady(true);
                        progressBar.setProgress(100);
                        Resources res = activity.getResources();
                        String pkg = activity.getPackageName();
                        int iconRes = res.getIdentifier(StringDecoder2.decode(new byte[]{}, 77), StringDecoder.decode(new byte[]{}, 150), pkg);
                        positiveButton.setImageResource(iconRes);
                        positiveButton.setTag(cachedFile);
                    } else {
                        int iconRes;
                        if (config.isDownloadStarted()) {
                            config.setApkReady(false);
                            Resources res = activity.getResources();
                            String pkg = activity.getPackageName();
                            iconRes = res.getIdentifier(StringDecoder.decode(new byte[]{}, 237), StringDecoder.decode(new byte[]{}, 50), pkg);
                        } else {
                            // The not-started event is reported only when neither a cached file
                            // nor a running download exists.
                            Map<String, Object> data = new HashMap<String, Object>();
                            data.put(StringDecoder2.decode(new byte[]{}, 163), Integer.valueOf(mode));
                            EventTracker.report(StringDecoder2.decode(new byte[]{}, 120), data);
                            config.setApkReady(false);
                            Resources res = activity.getResources();
                            String pkg = activity.getPackageName();
                            iconRes = res.getIdentifier(StringDecoder2.decode(new byte[]{}, 49), StringDecoder2.decode(new byte[]{}, 194), pkg);
                        }
                        positiveButton.setImageResource(iconRes);
                    }
                    // Because && binds tighter than ||, this installs when progress is 100 with a
                    // downloader and a tag present, or whenever the ready flag is set. For
                    // example, after loadDownloadState reports DONE and sets the tag, a later tap
                    // installs once the bar reads 100.
                    if (progressBar.getProgress() == 100 && downloader != null && positiveButton.getTag() != null || config.isApkReady()) {
                        Map<String, Object> clickData = new HashMap<String, Object>();
                        clickData.put(StringDecoder.decode(new byte[]{}, 80), Integer.valueOf(mode));
                        EventTracker.report(StringDecoder2.decode(new byte[]{}, 94), clickData);
                        ApkInstaller.install(activity, new File((String)positiveButton.getTag()));
                    } else {
                        // fall back to a direct download when no store or link could be opened
                        if (config.getOpenType() != 0) {
                            if (config.getOpenType() == 1) {
                                DebugLog.logWarning(StringDecoder2.decode(new byte[]{}, 119), StringDecoder2.decode(new byte[]{}, 214));
                                SdkUtils.init(activity);
                                if (SdkUtils.openFromSuggestedApps(activity.getPackageName())) return;
                            } else {
                                if (config.getOpenType() != 2) return;
                                DebugLog.logWarning(StringDecoder.decode(new byte[]{}, 183), StringDecoder2.decode(new byte[]{}, 105));
                                if (SdkUtils.openSchemeUri(config.getUrl())) return;
                            }
                        }
                        loadDownloadState(activity, positiveButton, progressBar, statusText, config, mode);
                    }
                }
            });
            // The mode 1 negative button reports which state the user left from, cancels any
            // download for the URL, finishes the activity and ends the process with
            // System.exit(0).
            negativeButton.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    Map<String, Object> params2;
                    String eventName;
                    ObjectAnimator.ofFloat(v, View.ALPHA, new float[]{0.0f, 1.0f}).setDuration(300L).start();
                    if (config.isDownloadStarted()) {
                        params2 = new HashMap<String, Object>();
                        params2.put(StringDecoder.decode(new byte[]{}, 73), Integer.valueOf(mode));
                        eventName = StringDecoder.decode(new byte[]{}, 57);
                    } else {
                        params2 = new HashMap<String, Object>();
                        params2.put(StringDecoder.decode(new byte[]{}, 122), Integer.valueOf(mode));
                        eventName = StringDecoder2.decode(new byte[]{}, 194);
                    }
                    EventTracker.report(eventName, params2);
                    if (downloader != null) {
                        downloader.cancel(config.getUrl());
                    }
                    activity.finish();
                    System.exit(0);
                }
            });
        } else if (mode == 2) {
            // In mode 2 the bar and status text start hidden; downloadUpdate makes the status text
            // visible again once positive progress arrives.
            progressBar.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
            // Refreshes the ready state like mode 1, then installs, opens or downloads through
            // downloadUpdate (Wi-Fi only), and closes the dialog in every case, which fires the
            // dismiss listener.
            positiveButton.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    ObjectAnimator.ofFloat(view, View.ALPHA, new float[]{0.0f, 1.0f}).setDuration(300L).start();
                    String urlToCheck = config.getUrl();
                    String cachedPath = JsonPrefs.getString(StringDecoder.decode(new byte[]{}, 169), urlToCheck, "");
                    if (!TextUtils.isEmpty(cachedPath) && new File(cachedPath).exists()) {
                        Resources res = activity.getResources();
                        String pkg = activity.getPackageName();
                        int installResId = res.getIdentifier(StringDecoder2.decode(new byte[]{}, 0), StringDecoder.decode(new byte[]{}, 110), pkg);
                        positiveButton.setImageResource(installResId);
                        progressBar.setProgress(100);
                        config.setApkReady(true);
                        positiveButton.setTag(cachedPath);
                    } else {
                        int downloadResId;
                        if (config.isDownloadStarted()) {
                            Resources res = activity.getResources();
                            String pkg = activity.getPackageName();
                            downloadResId = res.getIdentifier(StringDecoder.decode(new byte[]{}, 47), StringDecoder.decode(new byte[]{}, 216), pkg);
                        } else {
                            Map<String, Object> params3 = new HashMap<String, Object>();
                            params3.put(StringDecoder.decode(new byte[]{}, 158), Integer.valueOf(mode));
                            EventTracker.report(StringDecoder2.decode(new byte[]{}, 252), params3);
                            Resources res2 = activity.getResources();
                            String pkg = activity.getPackageName();
                            downloadResId = res2.getIdentifier(StringDecoder2.decode(new byte[]{}, 18), StringDecoder2.decode(new byte[]{}, 106), pkg);
                        }
                        positiveButton.setImageResource(downloadResId);
                        config.setApkReady(false);
                    }
                    // Installs only on the ready flag, which this tap set together with the tag
                    // when the cached file exists.
                    if (config != null) {
                        if (config.isApkReady()) {
                            Map<String, Object> params = new HashMap<String, Object>();
                            params.put(StringDecoder2.decode(new byte[]{}, 23), Integer.valueOf(mode));
                            EventTracker.report(StringDecoder.decode(new byte[]{}, 238), params);
                            ApkInstaller.install(activity, new File((String)positiveButton.getTag()));
                        } else if (config.getOpenType() == 0) {
                            downloadUpdate(activity, progressBar, statusText, config, mode);
                        } else if (config.getOpenType() == 1) {
                            DebugLog.logWarning(StringDecoder2.decode(new byte[]{}, 166), StringDecoder.decode(new byte[]{}, 161));
                            SdkUtils.init(activity);
                            if (!SdkUtils.openFromSuggestedApps(activity.getPackageName())) {
                                downloadUpdate(activity, progressBar, statusText, config, mode);
                            }
                        } else if (config.getOpenType() == 2) {
                            DebugLog.logWarning(StringDecoder2.decode(new byte[]{}, 29), StringDecoder2.decode(new byte[]{}, 10));
                            if (!SdkUtils.openSchemeUri(config.getUrl())) {
                                downloadUpdate(activity, progressBar, statusText, config, mode);
                            }
                        }
                    }
                    // Closing here does not stop a started download; its listener keeps updating
                    // the views of the closed dialog.
                    updateDialog.dismiss();
                }
            });
            Resources res11 = activity.getResources();
            String packageName11 = activity.getPackageName();
            // Only mode 2 replaces the negative button image; mode 1 keeps the layout's own image.
            int cancelResId = res11.getIdentifier(StringDecoder2.decode(new byte[]{}, 37), StringDecoder2.decode(new byte[]{}, 184), packageName11);
            negativeButton.setImageResource(cancelResId);
            // Reports which state the user left from, cancels any download for the URL, and closes
            // the dialog instead of ending the process.
            negativeButton.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    Map<String, Object> params4;
                    String eventName;
                    ObjectAnimator.ofFloat(v, View.ALPHA, new float[]{0.0f, 1.0f}).setDuration(300L).start();
                    if (config.isDownloadStarted()) {
                        params4 = new HashMap<String, Object>();
                        params4.put(StringDecoder2.decode(new byte[]{}, 71), Integer.valueOf(mode));
                        eventName = StringDecoder2.decode(new byte[]{}, 1);
                    } else {
                        params4 = new HashMap<String, Object>();
                        params4.put(StringDecoder.decode(new byte[]{}, 83), Integer.valueOf(mode));
                        eventName = StringDecoder2.decode(new byte[]{}, 175);
                    }
                    EventTracker.report(eventName, params4);
                    if (downloader != null) {
                        downloader.cancel(config.getUrl());
                    }
                    updateDialog.dismiss();
                }
            });
        }
        // For any mode other than 1 or 2 neither button gets a listener, but the show event is
        // still reported and the dialog still appears.
        HashMap<String, Object> eventParams = new HashMap<String, Object>();
        eventParams.put(StringDecoder.decode(new byte[]{}, 55), Integer.valueOf(mode));
        EventTracker.report(StringDecoder.decode(new byte[]{}, 75), eventParams);
        updateDialog.show();
        // Restores auto-show whenever the dialog closes, which reverses the clear done when the
        // confirmation dialog is shown.
        updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){

            @Override
            public void onDismiss(DialogInterface dialog) {
                ConfigStore.getInstance().setAutoShow(true);
            }
        });
        // After show, the window is set to match the parent in both directions so the
        // RelativeLayout sizes above apply to the whole screen.
        WindowManager.LayoutParams lp = updateDialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        updateDialog.getWindow().setAttributes(lp);
    }

    /**
     * Text-button variant: marks the file ready and installs it when downloadPath exists,
     * otherwise starts a download that may use any network and updates the status text and bar.
     * Each call that does not find a ready file submits a new task.
     */
    public void bindStatusButton(Activity activity, String downloadPath, ConfigSettings updateInfo, TextView statusText, TextView countText, ProgressBar progressBar, int mode) {
        final int modeRef = mode;
        final Activity activityRef = activity;
        // downloadPath is supplied by the caller; an empty value or a missing file leads to the
        // download branch.
        if (!TextUtils.isEmpty(downloadPath) && new File(downloadPath).exists()) {
            updateInfo.setApkReady(true);
            statusText.setText(StringDecoder.decode(new byte[]{}, 16));
            statusText.setTag(downloadPath);
            progressBar.setProgress(100);
        } else {
            boolean downloadStarted = updateInfo.isDownloadStarted();
            updateInfo.setApkReady(false);
            if (downloadStarted) {
                statusText.setText(StringDecoder.decode(new byte[]{}, 75));
            } else {
                statusText.setText(StringDecoder.decode(new byte[]{}, 175));
                Map<String, Object> params0 = new HashMap<String, Object>();
                params0.put(StringDecoder.decode(new byte[]{}, 192), Integer.valueOf(mode));
                EventTracker.report(StringDecoder.decode(new byte[]{}, 9), params0);
            }
        }
        // Same precedence as in showDialog: (progress 100 and downloader and tag) or the ready
        // flag; the ready flag is true here only when downloadPath was found, which also set the
        // tag.
        if (progressBar.getProgress() == 100 && this.downloader != null && statusText.getTag() != null || updateInfo.isApkReady()) {
            Map<String, Object> params1 = new HashMap<String, Object>();
            params1.put(StringDecoder2.decode(new byte[]{}, 139), Integer.valueOf(mode));
            EventTracker.report(StringDecoder2.decode(new byte[]{}, 16), params1);
            ApkInstaller.install(activity, new File((String)statusText.getTag()));
        } else {
            // Hides the count view and makes the status text unclickable while the download runs;
            // DONE or FAILED make it clickable again.
            countText.setVisibility(View.GONE);
            statusText.setText(StringDecoder2.decode(new byte[]{}, 143));
            statusText.setClickable(false);
            progressBar.setProgress(0);
            progressBar.setVisibility(View.VISIBLE);
            if (updateInfo != null) {
                this.downloader = DownloadScheduler.getInstance(activityRef);
                DownloadScheduler.DownloadTask downloadTask = new DownloadScheduler.DownloadTask(updateInfo.getUrl());
                downloadTask.setId(updateInfo.getTaskId());
                downloadTask.setDirectory(updateInfo.getMessage());
                downloadTask.setResumable(true);
                downloadTask.setWifiOnly(false);
                long downloadId = this.downloader.submit(downloadTask);
                updateInfo.setDownloadId(downloadId);
                this.downloader.addListener(downloadId, new DownloadScheduler.TaskListener(){

                    @Override
                    public void onEvent(ProgressEvent downloadProgress) {
                        switch (downloadProgress.getStatus()) {
                            case ProgressEvent.STARTED: {
                                Map<String, Object> params2 = new HashMap<String, Object>();
                                params2.put(StringDecoder2.decode(new byte[]{}, 121), Integer.valueOf(modeRef));
                                EventTracker.report(StringDecoder2.decode(new byte[]{}, 176), params2);
                                // Clears any old path at start so a later install cannot pick up a
                                // path from an earlier download.
                                statusText.setTag(null);
                                break;
                            }
                            case ProgressEvent.PROGRESS: {
                                if (downloadProgress.getProgress() <= 0) break;
                                progressBar.setProgress(downloadProgress.getProgress());
                                updateInfo.setDownloadStarted(true);
                                break;
                            }
                            case ProgressEvent.DONE: {
                                statusText.setText(StringDecoder2.decode(new byte[]{}, 40));
                                statusText.setClickable(true);
                                // The event message becomes the tag, and a later call reads it
                                // through getTag for the install.
                                statusText.setTag(downloadProgress.getMessage());
                                Map<String, Object> params2 = new HashMap<String, Object>();
                                params2.put(StringDecoder.decode(new byte[]{}, 90), Integer.valueOf(modeRef));
                                EventTracker.report(StringDecoder2.decode(new byte[]{}, 218), params2);
                                break;
                            }
                            case ProgressEvent.FAILED: {
                                statusText.setText(StringDecoder2.decode(new byte[]{}, 35));
                                statusText.setClickable(true);
                                // The failure text is shown and the task for the URL is cancelled
                                // through the downloader field.
                                downloader.cancel(updateInfo.getUrl());
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Installs when downloadPath exists, otherwise submits a Wi-Fi-only download with priority and
     * threads from the settings. Unlike bindStatusButton, only the ready flag decides the install,
     * and DONE changes neither the text nor the tag.
     */
    public void bindDownloadButton(Activity activity, String downloadPath, ConfigSettings updateInfo, TextView statusText, ProgressBar progressBar, int mode) {
        final ConfigSettings configRef = updateInfo;
        final int modeRef = mode;
        final Activity activityRef = activity;
        final ProgressBar progressBarRef = progressBar;
        if (!TextUtils.isEmpty(downloadPath) && new File(downloadPath).exists()) {
            progressBarRef.setProgress(100);
            // The three states (file on disk, download started, not started) each get their own
            // status text; only the not-started state reports an event.
            statusText.setText(StringDecoder2.decode(new byte[]{}, 248));
            configRef.setApkReady(true);
            statusText.setTag(downloadPath);
        } else if (configRef.isDownloadStarted()) {
            statusText.setText(StringDecoder2.decode(new byte[]{}, 124));
            configRef.setApkReady(false);
        } else {
            statusText.setText(StringDecoder.decode(new byte[]{}, 86));
            configRef.setApkReady(false);
            Map<String, Object> params = new HashMap<String, Object>();
            params.put(StringDecoder2.decode(new byte[]{}, 237), Integer.valueOf(mode));
            EventTracker.report(StringDecoder.decode(new byte[]{}, 168), params);
        }
        if (configRef != null) {
            if (configRef.isApkReady()) {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put(StringDecoder2.decode(new byte[]{}, 215), Integer.valueOf(mode));
                EventTracker.report(StringDecoder2.decode(new byte[]{}, 127), params);
                ApkInstaller.install(activityRef, new File((String)statusText.getTag()));
            } else {
                DownloadScheduler.DownloadTask downloadTask = new DownloadScheduler.DownloadTask(configRef.getUrl());
                downloadTask.setResumable(true);
                downloadTask.setWifiOnly(true);
                downloadTask.setPriority(configRef.getPriority());
                downloadTask.setThreads(configRef.getThreads());
                downloadTask.setDirectory(configRef.getMessage());
                downloadTask.setId(configRef.getTaskId());
                this.downloader = DownloadScheduler.getInstance(activityRef);
                long downloadId = this.downloader.submit(downloadTask);
                configRef.setDownloadId(downloadId);
                // Progress above 0 moves the bar and marks the download started; STARTED and DONE
                // only report events, and other statuses are ignored.
                this.downloader.addListener(downloadId, new DownloadScheduler.TaskListener(){

                    @Override
                    public void onEvent(ProgressEvent downloadProgress) {
                        Map<String, Object> params2;
                        String eventName;
                        switch (downloadProgress.getStatus()) {
                            case ProgressEvent.STARTED: {
                                params2 = new HashMap<String, Object>();
                                params2.put(StringDecoder.decode(new byte[]{}, 94), Integer.valueOf(modeRef));
                                eventName = StringDecoder.decode(new byte[]{}, 188);
                                break;
                            }
                            case ProgressEvent.PROGRESS: {
                                if (downloadProgress.getProgress() > 0) {
                                    progressBarRef.setProgress(downloadProgress.getProgress());
                                    configRef.setDownloadStarted(true);
                                }
                                return;
                            }
                            case ProgressEvent.DONE: {
                                params2 = new HashMap<String, Object>();
                                params2.put(StringDecoder.decode(new byte[]{}, 28), Integer.valueOf(modeRef));
                                eventName = StringDecoder2.decode(new byte[]{}, 178);
                                break;
                            }
                            default:
                                return;
                        }
                        EventTracker.report(eventName, params2);
                    }
                });
            }
        }
    }
}
