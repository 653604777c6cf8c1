package ads.sdk;

import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Banner: load from the server's ads (its image from the ad asset cache), then show it in the
 * container. The banner layouts are looked up by hidden names, so rendering ends in the render
 * failure that the interaction listener gets.
 */
public class BannerAdSdkTest extends AdSdkTestBase {

    @Test
    public void standardBannerLoadThenShow() throws Exception {
        loadThenShow(ad(21));
    }

    @Test
    public void templateBannerLoadThenShow() throws Exception {
        // A banner of the new templates goes to the template banner presenter.
        JsonObject ad = ad(22);
        ad.addProperty("templateType", "banner_template_2");
        loadThenShow(ad);
    }

    private void loadThenShow(JsonObject ad) throws Exception {
        server.setAds(ad);
        cacheFromServer(ad.get("imageUrl").getAsString());
        serveAdsFromServer();
        final List<String> events = new CopyOnWriteArrayList<>();
        final BannerAd bannerAd = new BannerAd();
        bannerAd.loadAd("slot-banner", new BannerAd.BannerLoadListener() {
            @Override
            public void onBannerAdLoadSuccess() {
                events.add("loaded");
            }

            @Override
            public void onAdLoadFailed(int code, String message) {
                events.add("failed " + code);
            }
        });
        assertTrue(events.toString(), await(() -> events.contains("loaded")));

        bannerAd.showAd(activity, container, 1f, new BannerAd.BannerInteractionListener() {
            @Override
            public void onAdClick() {
                events.add("click");
            }

            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdDismiss() {
                events.add("dismiss");
            }

            @Override
            public void onRenderFail(int code, String message) {
                events.add("render failed " + code);
            }

            @Override
            public void onRenderSuccess() {
                events.add("rendered");
            }
        });
        int renderFail = MimoAdError.ERROR_3000.ERROR_CODE;
        assertTrue(events.toString(), await(() -> events.contains("render failed " + renderFail)));
    }
}
