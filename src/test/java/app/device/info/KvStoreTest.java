package app.device.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.sizing.SdkContext;

/** The start (Application from the manifest → the hub) initialises the stores; values written are read back. */
@RunWith(RobolectricTestRunner.class)
public class KvStoreTest {

    @Test
    public void storesKeepValuesAfterStart() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(SdkContext.getContext() instanceof Application);

        KvStore.putString("test.name", "player");
        KvStore.putInt("test.level", 7);
        KvStore.putLong("test.time", 123456789L);
        JsonPrefs.putString2("area.", "token", "abc");
        JsonPrefs.putInt2("area.", "count", 3);

        assertEquals("player", KvStore.getString("test.name", ""));
        assertEquals(7, KvStore.getInt("test.level", 0));
        assertEquals(123456789L, KvStore.getLong("test.time", 0L));
        assertTrue(KvStore.contains("test.name"));
        KvStore.remove("test.name");
        assertEquals("", KvStore.getString("test.name", ""));

        // JsonPrefs keeps its values in its preferences file under area + key
        assertEquals("abc", JsonPrefs.prefs.getString("area.token", ""));
        assertEquals("abc", JsonPrefs.getString("area.", "token", ""));
        assertEquals(3, JsonPrefs.getInt("area.", "count", 0));

        // the start recorded the install and start time
        assertTrue(FirstLaunchTimer.getInstance().installTime > 0);
    }
}
