/*
 * Tests interstitial loading and showing through the test ad server and the shared AdCache. The
 * first test seeds ad 51, caches its image, loads, then shows over the activity and polls for a
 * visible dialog. The second test drives the loader directly: both image URLs are marked pending,
 * two ads are prepared back to back on one loader, and only the second image completes. Every
 * listener callback is turned into a string in one thread-safe list that the assertions read.
 */
package ads.sdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.miui.zeus.mimo.sdk.InterstitialAd;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ad.loader.cache.AdCache;
import app.ad.interstitial.InterstitialAdLoader;

/**
 * Interstitial: load from the server's ads (image from the ad asset cache), then show it over the
 * activity (the MiMo interstitial UI controller's dialog).
 */
public class InterstitialAdSdkTest extends AdSdkTestBase {

    @Test
    public void loadThenShowOverTheActivity() throws Exception {
        server.setAds(ad(51));
        // Caching the image before loadAd means the load starts with image 51 already in the ad
        // cache.
        cacheFromServer(server.url("/img/51.png"));
        serveAdsFromServer();
        // A copy-on-write list is used because the listener may add events from another thread
        // while the test thread reads them.
        final List<String> events = new CopyOnWriteArrayList<>();
        InterstitialAd interstitialAd = new InterstitialAd();
        interstitialAd.loadAd("slot-interstitial", listener(events));
        // Passing events.toString() as the message prints every recorded callback, including any
        // "failed <code>", if the wait times out.
        assertTrue(events.toString(), await(() -> events.contains("loaded")));
        // This runs only after "loaded" is seen, so it requires the request callback to have
        // arrived no later than the load callback.
        assertTrue(events.contains("requested"));

        interstitialAd.show(activity, null);
        // Showing is polled rather than asserted at once, and the dialog must also be showing, not
        // just created.
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aLoadThatReplacesOneStillDownloadingCompletesWithItsOwnImage() throws Exception {
        String firstImage = server.url("/img/52.png");
        String secondImage = server.url("/img/53.png");
        // AdCache is a singleton, so the pending URLs added here are the ones the loader sees.
        AdCache cache = AdCache.getInstance();
        // the images' downloads are under way
        cache.pendingUrls.add(firstImage);
        cache.pendingUrls.add(secondImage);
        final List<String> events = new CopyOnWriteArrayList<>();
        // The loader is taken from a fresh ad and given the listener directly, so the test calls
        // prepareAd itself instead of going through loadAd.
        InterstitialAdLoader loader = new InterstitialAd().loader;
        loader.adListener = listener(events);
        server.setAds(ad(52));
        loader.prepareAd(server.fetchAds().get(0));
        // Replacing the server's ads makes the next fetch return ad 53, so the two prepareAd calls
        // get different ads.
        server.setAds(ad(53));
        loader.prepareAd(server.fetchAds().get(0));

        // Only the second image completes and the first stays unfinished, so "loaded" can only
        // come from the ad that replaced it.
        cacheFromServer(secondImage);
        cache.pendingUrls.clear();
        cache.notifySuccess(secondImage);
        assertTrue(events.toString(), await(() -> events.contains("loaded")));
    }

    private static InterstitialAd.InterstitialAdLoadListener listener(final List<String> events) {
        return new InterstitialAd.InterstitialAdLoadListener() {
            @Override
            public void onAdRequestSuccess() {
                events.add("requested");
            }

            @Override
            public void onAdLoadSuccess() {
                events.add("loaded");
            }

            @Override
            public void onAdLoadFailed(int code, String message) {
                events.add("failed " + code);
            }
        };
    }
}
