/*
 * Drives a native ad from load through view registration to a click, then checks what that click
 * starts. loadAndShow serves the server's ads through serveAdsFromServer, waits for load success,
 * attaches a 200x100 view to the base class's container and registers it. The first test uses a
 * custom-scheme landing URL and inspects the activity Robolectric records. The second swaps the
 * landing URL for a package name and action URL, finds the DownloadTask that AdInstallManager
 * registered, and feeds it download progress events by hand.
 */
package ads.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.miui.zeus.mimo.sdk.NativeAd;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ads.install.AdInstallManager;
import ads.install.DownloadTask;
import app.ad.nativeloader.NativeAdDataHolder;
import app.download.worker.ProgressEvent;

/**
 * Click handling of a native ad: a landing URL that is not a web page is launched as a browsable
 * intent; the click on an app-download ad starts the APK download, and the download's end installs it.
 */
public class ClickInstallAdSdkTest extends AdSdkTestBase {

    private View loadAndShow(JsonObject ad, final List<String> events) throws Exception {
        server.setAds(ad);
        serveAdsFromServer();
        NativeAd nativeAd = new NativeAd();
        nativeAd.load("slot-native", new NativeAd.NativeAdLoadListener() {
            @Override
            public void onAdLoadSuccess(NativeAdDataHolder adData) {
                events.add("loaded");
            }

            @Override
            public void onAdLoadFailed(int code, String message) {
                events.add("failed " + code);
            }
        });
        // The events list is the failure message, so a failed load shows its "failed <code>"
        // entry.
        assertTrue(events.toString(), await(() -> events.contains("loaded")));
        View adView = new View(activity);
        // The view gets a fixed size inside the base class's resumed, visible activity, so it has
        // real bounds when registered.
        container.addView(adView, new ViewGroup.LayoutParams(200, 100));
        nativeAd.registerAdView(adView, new NativeAd.NativeAdInteractionListener() {
            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdClick() {
                events.add("click");
            }
        });
        return adView;
    }

    @Test
    public void clickLaunchesAnAppLandingUrl() throws Exception {
        JsonObject ad = ad(61);
        ad.addProperty("landingPageUrl", "mimogame://landing/61");
        List<String> events = new CopyOnWriteArrayList<>();
        loadAndShow(ad, events).performClick();
        // Waiting matters because the launch may arrive after the click returns. The peek leaves
        // the intent queued, so the next line reads the same one.
        assertTrue(await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent launched = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("mimogame://landing/61", launched.getDataString());
        assertTrue(launched.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertTrue(events.contains("click"));
    }

    @Test
    public void downloadAdClickDownloadsAndInstalls() throws Exception {
        final String apkUrl = server.url("/apk/game-62.apk");
        JsonObject ad = ad(62);
        // With no landing URL, and a package name and action URL set, the click is expected to
        // start downloading actionUrl rather than open a page.
        ad.remove("landingPageUrl");
        ad.addProperty("packageName", "com.example.game62");
        ad.addProperty("actionUrl", apkUrl);
        List<String> events = new CopyOnWriteArrayList<>();
        loadAndShow(ad, events).performClick();
        // findTask polls AdInstallManager's registered downloaders until a task for this URL
        // appears.
        assertTrue(await(() -> findTask(apkUrl) != null));
        DownloadTask task = findTask(apkUrl);
        assertEquals("com.example.game62", task.packageName);

        // The download's events, as the app's downloader posts them for this task (its worker can't
        // post them here: the keys of its input data are hidden strings).
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "game-62.apk");
        // The server's file body is written to a real cache file so the path carried by the
        // progress events points at an existing APK.
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(StandInAdServer.get(apkUrl));
        }
        // STARTED at 0 and then DONE at 100 for the task's own downloadId are what move the task
        // to STATUS_SUCCESSFUL and on to install.
        task.onProgressEvent(new ProgressEvent(task.downloadId, ProgressEvent.STARTED, 0, apk.getPath()));
        task.onProgressEvent(new ProgressEvent(task.downloadId, ProgressEvent.DONE, 100, apk.getPath()));
        assertEquals(DownloadTask.STATUS_SUCCESSFUL, task.status);
        // tracked matches each name inside the recorded actions' params, and all three steps must
        // be recorded before the timeout.
        assertTrue(await(() -> tracked("APP_START_DOWNLOAD") && tracked("APP_DOWNLOAD_SUCCESS")
                && tracked("APP_INSTALL_START")));
        assertNotNull("the install screen is opened",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static DownloadTask findTask(String url) {
        // Values are cast to DownloadTask, and null values are skipped. The first task whose url
        // equals the argument is returned, otherwise null.
        for (Object task : AdInstallManager.getInstance().downloaders.values()) {
            if (task != null && url.equals(((DownloadTask) task).url)) {
                return (DownloadTask) task;
            }
        }
        return null;
    }
}
