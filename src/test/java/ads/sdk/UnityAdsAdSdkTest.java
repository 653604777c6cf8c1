/*
 * Tests the static ads API through one placement. Initialize registers the listener for ready,
 * start and finish events. Load then has to report the placement as ready and loaded before it
 * returns. Showing goes on asynchronously and, in this setup, ends in a show failure whose error
 * and message the test checks as one exact string.
 */
package ads.sdk;

import static org.junit.Assert.assertTrue;

import com.cyretro.ads.IUnityAdsListener;
import com.cyretro.ads.IUnityAdsLoadListener;
import com.cyretro.ads.IUnityAdsShowListener;
import com.cyretro.ads.UnityAds;
import com.cyretro.ads.UnityAdsLoadOptions;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The Unity Ads API the game's plugin calls: a placement is ready at once, and showing it plays a
 * rewarded video through the MiMo reward loader; its request can't complete (hidden request method
 * name), so the show listener gets the failure.
 */
public class UnityAdsAdSdkTest extends AdSdkTestBase {

    @Test
    public void loadIsReadyAndShowReportsTheRewardOutcome() throws Exception {
        final List<String> events = new CopyOnWriteArrayList<>();
        // The initialize listener records ready, start and finish events, so any of them appears
        // in failure messages.
        UnityAds.initialize(activity, "game", new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String placementId) {
                events.add("ready " + placementId);
            }

            @Override
            public void onUnityAdsStart(String placementId) {
                events.add("start " + placementId);
            }

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
                events.add("finish " + placementId + " " + result);
            }
        });
        UnityAds.load("rewardedVideo", new UnityAdsLoadOptions(), new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
                events.add("loaded " + placementId);
            }
        });
        // No wait is used here: both the ready and the loaded events must already be recorded when
        // load returns.
        assertTrue(events.toString(), events.contains("ready rewardedVideo") && events.contains("loaded rewardedVideo"));
        assertTrue(UnityAds.isReady("rewardedVideo"));

        // Show returns before its outcome, so the result is awaited below instead of checked at
        // once.
        UnityAds.show(activity, "rewardedVideo", new IUnityAdsShowListener() {
            @Override
            public void onUnityAdsShowStart(String placementId) {
                events.add("show start " + placementId);
            }

            @Override
            public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                events.add("show complete " + placementId + " " + state);
            }

            @Override
            public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                events.add("show failure " + placementId + " " + error + " " + message);
            }
        });
        // The expected string joins the placement, the error's enum name NO_CONNECTION and the
        // message SKIPPED; any other error or message keeps the wait from succeeding.
        assertTrue(events.toString(), await(() -> events.contains("show failure rewardedVideo NO_CONNECTION SKIPPED")));
    }
}
