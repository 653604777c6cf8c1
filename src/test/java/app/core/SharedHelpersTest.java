/*
 * Checks three shared helpers under Robolectric: BaseManager's per-class instance registry,
 * TextCodec's UTF-8 Base64 round trip, and DensityUtil's dp and px conversions. Each test stands
 * alone, and only the density test sets a resource qualifier, which fixes the scale factor its
 * expected numbers rest on.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.device.info.TextCodec;
import app.ui.sizing.DensityUtil;

/** The rules of the shared helpers that the managers, requests and layouts rest on. */
@RunWith(RobolectricTestRunner.class)
public class SharedHelpersTest {

    /**
     * Kept with a private constructor, so the test obtains it only through BaseManager.getInstance
     * and never with new.
     */
    public static class ProbeManager extends BaseManager {
        private ProbeManager() {
        }
    }

    public static class OtherManager extends BaseManager {
    }

    @Test
    public void baseManagerKeepsOneInstancePerClass() {
        ProbeManager first = BaseManager.getInstance(ProbeManager.class);
        assertSame(first, BaseManager.getInstance(ProbeManager.class));
        // A different subclass must get its own instance, so the registry is keyed by the exact
        // class, not by the shared base type.
        assertNotSame(first, BaseManager.getInstance(OtherManager.class));
    }

    @Test
    public void textCodecRoundTripsUtf8ThroughOneLineBase64() {
        // The two escaped characters are non-ASCII, so multibyte UTF-8 is exercised. The list of
        // 40 numbers makes the text long enough that a line-wrapping Base64 encoder would insert a
        // newline.
        StringBuilder json = new StringBuilder("{\"name\":\"\u6e38\u620f\",\"list\":[");
        for (int i = 0; i < 40; i++) {
            json.append(i).append(',');
        }
        json.append("0]}");
        String encoded = TextCodec.encodeToString(json.toString());
        assertFalse(encoded.contains("\n"));
        // The two bytes of "{}" pad out to one four-character group ending in '='.
        assertEquals("e30=", TextCodec.encodeToString("{}"));
        assertEquals(json.toString(), TextCodec.decodeToString(encoded));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void densityUtilConvertsAtTheScreenDensity() {
        Context context = RuntimeEnvironment.getApplication();
        // At xhdpi the density is 2, so 10 dp gives 20 px and 300 dp gives 600 px. 0.3 dp (0.6 px)
        // comes out as 1, and 20 px converts back to 10 dp.
        assertEquals(20, DensityUtil.dpToPx(context, 10f));
        assertEquals(1, DensityUtil.dp2px(context, 0.3f));
        assertEquals(600, DensityUtil.toPixels(context, 300f));
        assertEquals(10, DensityUtil.pxToDp(context, 20));
    }
}
