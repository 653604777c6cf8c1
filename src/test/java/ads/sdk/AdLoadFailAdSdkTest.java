package ads.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.server.http.Error;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

import ad.loader.cache.AdCache;

/**
 * The ad request path (dispatcher, load queue, fetch task, HTTP client) from the public banner class:
 * the server answers with an error and the load listener's error gets it. (The client already fails
 * on the hidden request method name, so the load ends as a request with no response.)
 */
public class AdLoadFailAdSdkTest extends AdSdkTestBase {

    @Test
    public void failedLoadReachesTheListenersError() throws Exception {
        assertNotNull("the start initialises the ad asset cache", AdCache.getInstance());
        server.adsStatus = 500;
        final AtomicInteger errorCode = new AtomicInteger(Integer.MIN_VALUE);
        new BannerAd().loadAd("slot-banner", new BannerAd.BannerLoadListener() {
            @Override
            public void onBannerAdLoadSuccess() {
                errorCode.set(0);
            }

            @Override
            public void onAdLoadFailed(int code, String message) {
                errorCode.set(code);
            }
        });
        assertTrue(await(() -> errorCode.get() != Integer.MIN_VALUE));
        assertEquals(Error.NULL_RESPONSE.value(), errorCode.get());
    }
}
