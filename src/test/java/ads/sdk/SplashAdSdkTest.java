/*
 * Tests the splash loader against the test server and the shared AdCache. One test runs the public
 * loadAndShow path to the end and expects both a load success and a render failure carrying error
 * 3001. The other drives the loader directly. It starts an image download that is still pending
 * and a repeating countdown, releases the loader, then completes the download. After real and
 * main-looper time pass, it requires that no callback at all was recorded.
 */
package ads.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import org.junit.Test;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ad.loader.cache.AdCache;
import app.ad.splash.SplashAdLoader;

/**
 * Splash: load from the server's ads, preload the image (from the ad asset cache) and show it in the
 * container. The splash layout's resource type is a hidden string, so rendering ends in the render
 * failure that the listener gets.
 */
public class SplashAdSdkTest extends AdSdkTestBase {

    @Test
    public void loadAndShowReachesTheListener() throws Exception {
        server.setAds(ad(31));
        cacheFromServer(server.url("/img/31.png"));
        serveAdsFromServer();
        final List<String> events = new CopyOnWriteArrayList<>();
        new SplashAd().loadAndShow(container, "slot-splash", listener(events));
        // The code of the render error is read from the error constant, so the expected "failed
        // <code>" entry follows that constant.
        int renderFail = MimoAdError.ERROR_3001.ERROR_CODE;
        // Waiting on "render failed" first means "loaded" and the failure code are checked only
        // once rendering has finished.
        assertTrue(events.toString(), await(() -> events.contains("render failed")));
        assertTrue(events.toString(), events.contains("loaded") && events.contains("failed " + renderFail));
    }

    @Test
    public void releasedLoaderShowsNoLateImageAndStopsItsCountdown() throws Exception {
        server.setAds(ad(32));
        String imageUrl = server.url("/img/32.png");
        AdCache cache = AdCache.getInstance();
        // Precondition: the image must not be cached yet, so loadImage has to wait for the pending
        // download and can't use a local path.
        assertNull(cache.getLocalPath(imageUrl));
        // the image's download is under way
        cache.pendingUrls.add(imageUrl);
        final List<String> events = new CopyOnWriteArrayList<>();
        SplashAdLoader loader = new SplashAdLoader();
        loader.splashListener = listener(events);
        // The ad comes straight from the server's list, so the load skips the request step and
        // begins at the image.
        loader.loadImage(server.fetchAds().get(0));
        // the countdown that runs while a splash is shown
        loader.nativeLoader.timer.schedule(1000, 1000, () -> events.add("tick"));

        // Release happens before the image arrives and before the countdown's first tick, which is
        // due at 1000 ms.
        loader.release();
        cacheFromServer(imageUrl);
        cache.pendingUrls.remove(imageUrl);
        // The download finishes only after release: the file is cached, taken off the pending list
        // and announced to listeners.
        cache.notifySuccess(imageUrl);
        // Sleeping covers work on other threads. Idling the looper for 1500 ms moves its clock
        // past the first tick at 1000 ms, so a surviving countdown would add "tick".
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // An empty list means no tick, no "loaded" and no "show" reached the released loader.
        assertEquals("[]", events.toString());
    }

    private static SplashAd.SplashAdListener listener(final List<String> events) {
        return new SplashAd.SplashAdListener() {
            @Override
            public void onAdLoaded() {
                events.add("loaded");
            }

            @Override
            public void onAdLoadFailed(int code, String message) {
                events.add("failed " + code);
            }

            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdClick() {
                events.add("click");
            }

            @Override
            public void onAdDismissed() {
                events.add("dismissed");
            }

            @Override
            public void onAdRenderFailed() {
                events.add("render failed");
            }
        };
    }
}
