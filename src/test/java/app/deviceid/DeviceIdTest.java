package app.deviceid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.text.TextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

import app.sdk.bridge.PayBridge;

/** The device id is derived from the device's own values: the same device gives the same UUID. */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest {

    @Test
    public void deviceIdIsStable() {
        RuntimeEnvironment.getApplication();
        DeviceIdManager manager = DeviceIdManager.getInstance();
        manager.resolveDeviceId();
        String id = manager.deviceId;
        assertNotNull(id);
        assertEquals(id, UUID.fromString(id).toString());

        DeviceIdManager again = new DeviceIdManager();
        again.resolveDeviceId();
        assertEquals(id, again.deviceId);

        // Unity asks PayBridge for it; the answer is kept and repeats
        String dnid = PayBridge.getInstance().getDnid();
        assertFalse(TextUtils.isEmpty(dnid));
        assertEquals(dnid, PayBridge.getInstance().getDnid());
    }
}
