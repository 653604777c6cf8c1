/*
 * Checks that ApkInstaller.install hands a cached file to the system by starting an activity whose
 * intent carries a content URI. The intent grants read permission on that URI, and it needs a
 * new-task flag because it is started from the Application context rather than from an activity.
 */
package app.device.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** ApkInstaller (the update dialog's install step) starts the installer with a content URI for the file. */
@RunWith(RobolectricTestRunner.class)
public class ApkInstallerTest {

    @Test
    public void installStartsActivityWithContentUri() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getCacheDir(), "update.apk");
        // createNewFile returns false when the file is left over from an earlier run, so exists()
        // keeps the precondition true either way.
        assertTrue(apk.createNewFile() || apk.exists());

        ApkInstaller.install(app, apk);

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        Uri uri = intent.getData();
        assertEquals("content", uri.getScheme());
        assertTrue(uri.getAuthority().startsWith(app.getPackageName()));
        // The URI path must repeat the file's absolute path exactly, while the authority only has
        // to begin with the package name.
        assertEquals(apk.getAbsolutePath(), uri.getPath());
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
