package ad.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.landarex.UnityBridgeActivity;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import ad.banner.core.AdAdapter;
import ad.banner.core.AdBannerManager;
import ad.banner.core.AdRequest;
import ad.banner.core.NativeAdProxy;
import ads.sdk.AdSdkTestBase;
import app.ads.view.AdContentView;
import com.ads.source.SourceAdapter;
import com.draletec.bridge.PluginBridge;

/**
 * Unity's ad calls (PluginBridge's statics) on the launched game activity, through AdBannerManager,
 * the SourceAdapter plugin and ActionRouter to the loaders, with ads from the stand-in ad server.
 *
 * Hidden strings are empty at run time, which shapes what these calls can reach:
 * - the manager finds a slot by the value under its (hidden, so empty) id key: the game's JSON
 *   carries the id under "id" (AdRequest's key) and under "";
 * - the adapter's name is hidden, so a slot names the adapter "" (no "placement"), and the asset
 *   config's tag name is hidden, so the config gives no class name: the test loads the plugin with
 *   AdBannerManager.loadPlugin, as the config would;
 * - ActionRouter routes a slot by comparing its action with hidden names, so no load/show/close
 *   by action gets past it: the loaders are started where ActionRouter would start them, on the
 *   server's ads handed over as AdSdkTestBase.serveAdsFromServer does;
 * - a slot of the empty type keeps its native content (NativeAdProxy); the native view dispatch
 *   then picks can't be made (see NativeAdViewsTest), and the launcher gives no slot container.
 * Results reach Unity as UnityBridgeActivity.adevent's messages (level 3 = result, mode 0 = success).
 */
public class UnityAdCallsTest extends AdSdkTestBase {
    private ActivityController<UnityBridgeActivity> controller;
    private AdBannerManager manager;

    @Before
    public void launchGame() {
        UnityPlayer.sentMessages.clear();
        manager = AdBannerManager.getInstance();
        manager.ads.clear();
        manager.adPlugins.clear();
        manager.containerViews.clear();
        manager.layoutState = 1;
        ActionRouter.instance = null;
        MiMoSdkInitializer.instance = null;
        NativeAdProxy.instance = null;
        SplashAd2.instance = null;
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        controller = Robolectric.buildActivity(UnityBridgeActivity.class, launch).setup();
        idle(0);
        manager.loadPlugin(SourceAdapter.class.getName());
    }

    @After
    public void closeGame() {
        controller.pause().stop().destroy();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The game's JSON for a slot. */
    private static String slot(int id, String type) {
        return "{\"id\":\"" + id + "\",\"\":\"" + id + "\",\"type\":\"" + type + "\",\"placementId\":\"slot-" + id + "\"}";
    }

    /** Whether Unity got a result for the slot (success or failure). */
    private static boolean resultSent(boolean success) {
        for (String[] message : new ArrayList<>(UnityPlayer.sentMessages)) {
            if (message[2].contains("level=3") && message[2].contains(success ? "mode=0" : "mode=-1")) {
                return true;
            }
        }
        return false;
    }

    /** The content an ad source makes of an ad of the server. */
    private AdContentView content(AdRequest request, long adId) throws Exception {
        server.setAds(ad(adId));
        com.miui.zeus.mimo.sdk.server.api.BaseAdInfo info = server.fetchAds().get(0);
        AdContentView content = new AdContentView(RuntimeEnvironment.getApplication(), request);
        content.setAdTitle(info.getBrand());
        content.setDescription(info.getSummary());
        content.setSubtitle(info.getButtonName());
        content.setImageUrls(Collections.singletonList(info.getAssetImageUrl()));
        byte[] png = StandInAdServer.get(info.getAssetImageUrl());
        content.setCoverImage(BitmapFactory.decodeByteArray(png, 0, png.length));
        return content;
    }

    @Test
    public void registerHoldsTheSlotUntilTheMediationSdkIsReady() {
        PluginBridge.setAppId(slot(1, "banner"));
        idle(0);
        AdRequest request = manager.getAdById(1);
        assertEquals(AdRequest.STATE_PREPARED, request.getState());
        assertSame(request, ActionRouter.getInstance().pendingRequests.get("1"));

        // A slot no adapter serves fails back to Unity.
        PluginBridge.setAppId("{\"id\":\"11\",\"type\":\"banner\",\"placement\":\"other\"}");
        idle(0);
        assertTrue(resultSent(false));
    }

    @Test
    public void openMarksTheSlotToShowAndHandsItToTheAdapter() {
        PluginBridge.setAppId(slot(2, "banner"));
        PluginBridge.postWithDelay(slot(2, "banner"));
        idle(0);
        assertEquals(AdRequest.STATE_PREPARED, manager.getAdById(2).getState());
        idle(150);
        AdRequest request = manager.getAdById(2);
        assertEquals(AdRequest.STATE_LOADING, request.getState());
        assertTrue(request.ready);
    }

    @Test
    public void closedSlotIsDroppedAtTheNextCleanup() {
        PluginBridge.setAppId(slot(3, "banner"));
        PluginBridge.setAppId(slot(4, "banner"));
        PluginBridge.postWithDelay(slot(3, "banner"));
        idle(150);
        AdRequest request = manager.getAdById(3);

        PluginBridge.recordEventWithPriority(slot(3, "banner"), false, 2);
        assertEquals(2, request.action);
        PluginBridge.recordEvent(slot(3, "banner"), true);
        assertEquals(AdRequest.STATE_CLOSED, request.getState());
        // The close goes to the adapter (ActionRouter.routeAction matches no hidden action name).
        PluginBridge.clearTag(slot(3, "banner"));
        idle(0);
        assertSame(request, manager.getAdById(3));

        // Another slot's timeout cleans up: the closed slot goes with it.
        PluginBridge.setTag(slot(4, "banner"));
        idle(0);
        assertNull(manager.getAdById(3));
        assertNull(manager.getAdById(4));
    }

    @Test
    public void timedOutSlotFailsBackToUnityAndIsDropped() {
        PluginBridge.setAppId(slot(10, "banner"));
        idle(0);
        final boolean[] released = {false};
        manager.getAdById(10).addReleaseCallback(new AdRequest.AdRequestCallback() {
            @Override
            public void onRelease() {
                released[0] = true;
            }
        });

        PluginBridge.setTag(slot(10, "banner"));
        idle(0);
        assertTrue(resultSent(false));
        assertNull(manager.getAdById(10));
        assertTrue(released[0]);
    }

    @Test
    public void mediationSdkStartsForTheAdapterAndRoutesTheHeldSlot() {
        PluginBridge.setAppId(slot(5, "banner"));
        idle(0);
        assertFalse(MiMoSdkInitializer.getInstance().isInitialized());

        // The adapter's splash entry (the plugin's call) starts the SDK with its app id.
        AdAdapter adapter = manager.findPluginByName("");
        // The held request goes on to SplashAd2; with the hidden container names empty the launcher gives
        // it no slot container, and the splash loader stops there.
        assertThrows(NullPointerException.class, () -> adapter.openSplash("2882303761517", "slot-splash", "5", ""));
        assertTrue(MiMoSdkInitializer.getInstance().isInitialized());
        assertNotNull(SplashAd2.getInstance().listener);
    }

    @Test
    public void mediationSdkInitFailureKeepsTheHeldSlots() {
        PluginBridge.setAppId(slot(6, "banner"));
        idle(0);

        // Unity's ad-source JSON names the adapter and app id under the same hidden key: no app id.
        assertEquals(1, PluginBridge.submitEvent("{\"\":\"\"}"));
        idle(0);
        assertFalse(MiMoSdkInitializer.getInstance().isInitialized());
        assertFalse(ActionRouter.getInstance().syncing);
        assertSame(manager.getAdById(6), ActionRouter.getInstance().pendingRequests.get("6"));
    }

    @Test
    public void requestsMadeWhileTheMediationSdkStartsAreAllRoutedOnceItIsReady() throws Exception {
        JsonObject ad = ad(12);
        server.setAds(ad);
        serveAdsFromServer();
        cacheFromServer(ad.get("imageUrl").getAsString());
        ActionRouter router = ActionRouter.getInstance();
        router.syncing = true; // an earlier request has started the SDK
        final AdRequest[] held = new AdRequest[2];
        for (int i = 0; i < held.length; i++) {
            HashMap<String, String> params = new HashMap<>();
            params.put(AdRequest.KEY_ID, String.valueOf(12 + i));
            params.put(AdRequest.KEY_PLACEMENT_ID, "slot-" + (12 + i));
            held[i] = new AdRequest(params);
            router.sendAction(held[i], "feed");
        }
        router.syncing = false;
        router.initSession("2882303761517", "feed");
        assertTrue(await(() -> held[0].loaded && held[1].loaded));
    }

    @Test
    public void bannerContainerCollapsesAndShows() {
        assertEquals(1, PluginBridge.getPendingCount());
        PluginBridge.flushAll();
        idle(0);
        assertEquals(0, PluginBridge.getPendingCount());
        PluginBridge.flush();
        idle(0);
        assertEquals(1, PluginBridge.getPendingCount());
    }

    @Test
    public void nativeDataIsKeptForTheSlotAndDroppedWithIt() throws Exception {
        PluginBridge.setAppId(slot(7, ""));
        idle(0);
        AdRequest request = manager.getAdById(7);
        AdContentView content = content(request, 7);
        request.onContentReady(content);
        assertSame(content, NativeAdProxy.getInstance().getNativeData(7));
        assertSame(content, manager.findAdSource(request));
        // Unity reads the ad's texts as JSON
        JSONObject data = new JSONObject(controller.get().getNativeData("7"));
        assertEquals(content.getAdTitle(), data.getString("title"));
        assertEquals(content.getImageUrls().get(0), data.getJSONArray("imageUrls").getString(0));

        PluginBridge.setTag(slot(7, ""));
        idle(0);
        assertNull(NativeAdProxy.getInstance().getNativeData(7));
    }

    @Test
    public void templateBannerLoadsFromTheServerIntoTheNativeStore() throws Exception {
        JsonObject ad = ad(8);
        ad.addProperty("h5Template", "<html><body>ad</body></html>");
        server.setAds(ad);
        serveAdsFromServer();
        PluginBridge.setAppId(slot(8, ""));
        idle(0);
        final AdRequest request = manager.getAdById(8);

        ActionRouter.getInstance().templateLoader.requestLoad(request);
        assertTrue(await(() -> NativeAdProxy.getInstance().getNativeData(8) != null));
        AdContentView content = (AdContentView) NativeAdProxy.getInstance().getNativeData(8);
        assertTrue(content.getExtraData() instanceof MMTemplateAd);
        assertTrue(request.loaded);
    }

    @Test
    public void feedAdLoadsFromTheServerAndIsClosedByTheGame() throws Exception {
        JsonObject ad = ad(9);
        server.setAds(ad);
        serveAdsFromServer();
        cacheFromServer(ad.get("imageUrl").getAsString());
        PluginBridge.setAppId(slot(9, "feed"));
        idle(0);
        final AdRequest request = manager.getAdById(9);

        // ActionRouter would start the feed manager for the slot's action.
        FeedAdManager feed = ActionRouter.getInstance().feedManager;
        feed.onLoadAd(request);
        assertTrue(await(() -> request.loaded));
        assertNotNull(feed.mFeedAds.get(9));

        // Shown in a container the slot's binder places (the feed view's layout is looked up by a
        // hidden name, so it stays empty).
        feed.onAdBound(request, manager.createAdListener(request));
        idle(0);
        assertNotNull(feed.mContainers.get(9));

        // Loading the slot again first takes the shown ad down.
        feed.loadAd(request);
        assertNull(feed.mContainers.get(9));

        feed.onDestroyAd(request);
        idle(0);
        assertNull(feed.mFeedAds.get(9));
        assertNull(feed.mContainers.get(9));
        assertTrue(resultSent(true));
    }
}
