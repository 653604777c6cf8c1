package nativead.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;

import org.junit.Test;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ad.loader.cache.AdCache;
import ad.reward.video.loader.RewardVideoAdManager;
import ad.reward.video.loader.RewardVideoLoader;
import ads.sdk.AdSdkTestBase;
import adsdk.RewardAdBridge;
import adsdk.callback.ResultCallback;
import app.lifecycle.CurrentActivity;

/**
 * The reward video loader and the feed ad cache, driven by the MiMo public classes the program calls,
 * on ads the stand-in server serves (their assets put in the ad asset cache as its downloader would).
 */
public class RewardAndFeedLoaderTest extends AdSdkTestBase {

    @Test
    public void rewardVideoReachesTheRewardCallback() throws Exception {
        JsonObject ad = ad(21);
        ad.addProperty("videoUrl", server.url("/video/21.mp4"));
        server.setAds(ad);
        cacheFromServer(server.url("/img/21.png"));
        cacheFromServer(server.url("/video/21.mp4"));
        serveAdsFromServer();
        final List<String> rewards = new CopyOnWriteArrayList<>();

        // The Unity Ads replacement plays a rewarded video: load, cache the assets, show.
        RewardAdBridge.showRewardedAd(new ResultCallback() {
            @Override
            public void onReward(boolean completed, String placementId) {
                rewards.add(completed + " " + placementId);
            }
        }, "slot-reward");
        final Activity host = CurrentActivity.getInstance().get();
        assertNotNull(host);
        final Intent[] started = new Intent[1];
        assertTrue(await(() -> (started[0] = shadowOf(host).getNextStartedActivity()) != null));
        assertEquals(RewardVideoAdActivity.class.getName(), started[0].getComponent().getClassName());
        // The activity's extra (its key is a hidden string, empty at run time) names the ad.
        assertEquals(21L, started[0].getLongExtra("", -1));

        // The reward activity (a stand-in that plays nothing) finds the show listener by the ad's id;
        // playing the video to its end, it tells the listener as the player does.
        RewardVideoAd.RewardVideoInteractionListener listener = RewardVideoAdManager.getInstance().getListener(21);
        assertNotNull(listener);
        listener.onAdPresent();
        listener.onVideoComplete();
        listener.onReward();
        listener.onAdDismissed();
        assertEquals("[true slot-reward]", rewards.toString());
    }

    @Test
    public void rewardVideoLoadThatDownloadsItsImageSucceedsOnce() throws Exception {
        String image = server.url("/img/22.png");
        AdCache cache = AdCache.getInstance();
        cache.pendingUrls.add(image); // its download is under way
        final List<String> events = new CopyOnWriteArrayList<>();
        RewardVideoLoader loader = new RewardVideoAd().loader;
        loader.loadListener = new RewardVideoAd.RewardVideoLoadListener() {
            @Override
            public void onAdRequestSuccess() {
            }

            @Override
            public void onAdLoadSuccess() {
                events.add("loaded");
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                events.add("failed " + errorCode);
            }
        };
        server.setAds(ad(22));
        loader.bindAdInfo(server.fetchAds().get(0));

        cacheFromServer(image);
        cache.pendingUrls.clear();
        cache.notifySuccess(image);
        // a later download, of another ad's asset, is no news to this loader
        cache.notifySuccess(server.url("/img/23.png"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[loaded]", events.toString());
    }

    @Test
    public void feedAdIsCachedAndShown() throws Exception {
        server.setAds(ad(31));
        String imagePath = cacheFromServer(server.url("/img/31.png"));
        serveAdsFromServer();
        final List<String> events = new CopyOnWriteArrayList<>();

        final FeedAd feedAd = new FeedAd();
        feedAd.load("slot-feed", new FeedAd.FeedLoadListener() {
            @Override
            public void onAdRequestSuccess() {
                events.add("requested");
            }

            @Override
            public void onAdResourceCached() {
                events.add("cached");
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                events.add("failed " + errorCode);
            }
        });
        assertTrue(await(() -> events.contains("cached")));
        assertEquals("[requested, cached]", events.toString());
        assertEquals(imagePath, feedAd.loader.adInfo.getImgLocalPath());

        FeedAd.FeedInteractionListener interaction = new FeedAd.FeedInteractionListener() {
            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdClick() {
                events.add("click");
            }

            @Override
            public void onAdClosed() {
                events.add("closed");
            }

            @Override
            public void onRenderFail(int errorCode, String errorMsg) {
                events.add("render failed " + errorCode);
            }

            @Override
            public void onVideoStart() {
            }

            @Override
            public void onVideoPause() {
            }

            @Override
            public void onVideoResume() {
            }
        };
        // an ad shown before it has loaded reports no show
        new FeedAd().showAd(activity, container, interaction);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(events.contains("show"));

        feedAd.showAd(activity, container, interaction);
        assertTrue(await(() -> events.contains("show")));
        assertSame(feedAd.loader.adInfo, feedAd.loader.controller.adInfo);
    }
}
