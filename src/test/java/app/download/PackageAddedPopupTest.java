package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * An app installed from an ad: the PACKAGE_ADDED broadcast reaches PackageAddedReceiver (manifest),
 * which hands the ad of that package to PopupManager; the popup it queues carries the app's data.
 * An ad whose download began more than an hour before is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class PackageAddedPopupTest {

    @Test
    public void packageAddedQueuesPopupWithAppData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        PopupManager.getInstance().addAdInfo(adInfo(5, "com.example.game", now));
        PopupManager.getInstance().addAdInfo(adInfo(6, "com.example.old", now - 2 * 3600 * 1000L));

        PackageAddedReceiver receiver = manifestReceiver(app);
        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        receiver.onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.old")));

        // both ads were taken; only the recent one waits as a popup, with the app's data
        assertNull(PopupManager.getInstance().removeAdInfo("com.example.game"));
        assertNull(PopupManager.getInstance().removeAdInfo("com.example.old"));
        Map<Long, DownloadInfo> pending = pendingPopups();
        assertFalse(pending.containsKey(6L));
        DownloadInfo info = pending.get(5L);
        assertNotNull(info);
        assertEquals("com.example.game", info.getPackageName());
        assertEquals("Example Games", info.getBrand());
        assertEquals("http://127.0.0.1/icon.png", info.getIconUrl());
        assertEquals(5000L, info.getExposedTimeMillis());
    }

    private static BaseAdInfo adInfo(long id, String packageName, long downloadStart) {
        return new Gson().fromJson("{\"id\":" + id + ",\"packageName\":\"" + packageName + "\",\"brand\":\"Example Games\","
                + "\"iconUrl\":\"http://127.0.0.1/icon.png\",\"popupActivate\":true,\"downloadStartTime\":" + downloadStart + ","
                + "\"parameters\":{\"popStyle\":\"\",\"popExposedTime\":\"5\"}}", BaseAdInfo.class);
    }

    // Robolectric registers the manifest's receivers by their actions only (not the "package" data
    // scheme), so the test hands the broadcast to the registered receiver itself.
    private static PackageAddedReceiver manifestReceiver(Application app) {
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver() instanceof PackageAddedReceiver
                    && wrapper.getIntentFilter().hasAction(Intent.ACTION_PACKAGE_ADDED)) {
                return (PackageAddedReceiver) wrapper.getBroadcastReceiver();
            }
        }
        throw new AssertionError("PackageAddedReceiver is not registered for PACKAGE_ADDED");
    }

    @SuppressWarnings("unchecked")
    private static Map<Long, DownloadInfo> pendingPopups() throws Exception {
        Field field = PopupManager.class.getDeclaredField("pendingPopups");
        field.setAccessible(true);
        return (Map<Long, DownloadInfo>) field.get(PopupManager.getInstance());
    }
}
