package ads.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;
import com.xiaomi.analytics.AdAction;
import com.xiaomi.analytics.Tracker;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.ad.nativeloader.NativeAdDataHolder;

/**
 * Native ad: load the data from the server's ads, register the app's own view; once the view has been
 * visible for half a second the exposure is reported, and a click opens the landing page. Both are
 * tracked with the analytics stand-in.
 */
public class NativeAdSdkTest extends AdSdkTestBase {

    @Test
    public void loadExposureAndClick() throws Exception {
        server.setAds(ad(41));
        serveAdsFromServer();
        final List<String> events = new CopyOnWriteArrayList<>();
        final NativeAdDataHolder[] data = new NativeAdDataHolder[1];
        NativeAd nativeAd = new NativeAd();
        nativeAd.load("slot-native", new NativeAd.NativeAdLoadListener() {
            @Override
            public void onAdLoadSuccess(NativeAdDataHolder adData) {
                data[0] = adData;
                events.add("loaded");
            }

            @Override
            public void onAdLoadFailed(int code, String message) {
                events.add("failed " + code);
            }
        });
        assertTrue(events.toString(), await(() -> events.contains("loaded")));
        assertEquals("Summary 41", data[0].summary);

        View adView = new View(activity);
        container.addView(adView, new ViewGroup.LayoutParams(200, 100));
        NativeAd.NativeAdInteractionListener interaction = new NativeAd.NativeAdInteractionListener() {
            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdClick() {
                events.add("click");
            }
        };
        nativeAd.registerAdView(adView, interaction);
        // the view bound again (as a recycled view is): only the last binding watches it
        nativeAd.registerAdView(adView, interaction);
        assertTrue(events.toString(), await(() -> events.contains("show")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, Collections.frequency(events, "show"));

        adView.performClick();
        assertTrue(await(() -> events.contains("click")));
        assertTrue(await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent landing = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), landing.getComponent().getClassName());
        assertTrue(await(() -> tracked("VIEW") && tracked("CLICK")));
        // the click carries the ad's click monitor URLs
        assertTrue(await(() -> new ArrayList<>(Tracker.tracked).stream().anyMatch(record -> record.action instanceof AdAction
                && ((AdAction) record.action).getAdMonitors().toString().contains("/monitor/click/41"))));
    }
}
