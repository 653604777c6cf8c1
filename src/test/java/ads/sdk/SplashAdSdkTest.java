package ads.sdk;

import static org.junit.Assert.assertTrue;

import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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
        new SplashAd().loadAndShow(container, "slot-splash", new SplashAd.SplashAdListener() {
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
        });
        int renderFail = MimoAdError.ERROR_3001.ERROR_CODE;
        assertTrue(events.toString(), await(() -> events.contains("render failed")));
        assertTrue(events.toString(), events.contains("loaded") && events.contains("failed " + renderFail));
    }
}
