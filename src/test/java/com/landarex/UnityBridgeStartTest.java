/*
 * Starts the manifest's launcher activity as the system would and checks the start-up chain around
 * it. This covers the Application's SDK setup, the service registries and the holders that track
 * the current activity. It also covers the calls Unity makes on UnityBridgeActivity, answered
 * through PayBridge, intents, dialogs, the fee table and messages sent back through UnityPlayer.
 * launch keeps each controller so tearDown can destroy the activity. Sent messages are cleared
 * between tests because UnityPlayer keeps them in a static list.
 */
package com.landarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

import app.ads.bridge.SdkManager;
import app.lifecycle.ActivityTracker;
import app.lifecycle.CurrentActivity;
import app.sdk.bridge.PayBridge;
import app.ui.sizing.SdkContext;
import framework.core.api.service.registry.ServiceDirectory;
import framework.core.api.service.registry.contract.SdkService;
import game.server.GameServer;

/** The start: the Application from the manifest, the launcher, and Unity's calls on it. */
@RunWith(RobolectricTestRunner.class)
public class UnityBridgeStartTest {
    /**
     * Held so tearDown can end the activity's lifecycle; it is null when a test has already
     * destroyed the activity itself.
     */
    private ActivityController<UnityBridgeActivity> controller;

    private UnityBridgeActivity launch(Intent extras) {
        Application app = RuntimeEnvironment.getApplication();
        // Looking up the launch intent checks that the manifest declares a launcher, and it is the
        // intent the system would start with.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("launcher in the manifest", intent);
        if (extras != null) {
            // Extras carry the launch data a deep link would bring; launch(null) starts with none.
            intent.putExtras(extras);
        }
        controller = Robolectric.buildActivity(UnityBridgeActivity.class, intent).setup();
        // Idling runs whatever setup posted to the main thread before the tests inspect any state.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Destroying the launcher clears it from the holders, as the first test checks, so a
            // later test does not see a stale activity.
            controller.pause().stop().destroy();
        }
        // The list is static, so one test's messages would otherwise be counted in the next.
        UnityPlayer.sentMessages.clear();
    }

    @Test
    public void launcherStartsAfterTheApplicationsInit() {
        UnityBridgeActivity activity = launch(null);
        Application app = RuntimeEnvironment.getApplication();
        // SdkContext keeps the first Application of the process (one per sandbox here)
        assertNotNull(SdkContext.getApplication());
        // SdkManager must hold this sandbox's Application, the same object the runner created.
        assertSame(app, SdkManager.getInstance().getApplication());
        assertTrue(SdkManager.getInstance().isSdkReady());
        // the registries were read and their services are there
        assertFalse(ServiceDirectory.getServices(SdkService.class).isEmpty());
        // the current-activity holders know the launcher
        assertSame(activity, CurrentActivity.getInstance().get());
        assertSame(activity, SdkManager.getInstance().getActivity());
        // The tracker's list ends with the most recent activity, and its last entry must resolve
        // to the launcher.
        assertSame(activity, ActivityTracker.getInstance().activities.get(ActivityTracker.getInstance().activities.size() - 1).get());
        // gameManager is the PayBridge singleton itself, so Unity's calls on the activity and on
        // PayBridge reach the same object.
        assertSame(activity.gameManager, PayBridge.getInstance());
        // keys are let through 600 ms after the resume
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(activity.getKeyEnable());
        // once the launcher is destroyed, no dialog or page is opened on it
        controller.pause().stop().destroy();
        controller = null;
        assertNull(SdkManager.getInstance().getActivity());
    }

    @Test
    public void unityCallsAreAnsweredThroughPayBridge() throws Exception {
        Intent deeplink = new Intent();
        // The extra must come back unchanged inside the JSON text that getLaunchOption returns.
        deeplink.putExtra("room", "42");
        UnityBridgeActivity activity = launch(deeplink);
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), activity.getPkgName());
        // the launch extras went ActivityLifecycleDelegate.handleDeeplink -> PayBridge -> getLaunchOption
        assertEquals("42", new JSONObject(activity.getLaunchOption()).getString("room"));
    }

    @Test
    public void unityCallsReachTheProjectsToastLinksExitDialogAndFeeTable() throws Exception {
        UnityBridgeActivity activity = launch(null);
        activity.showToast("Level up!");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Level up!", ShadowToast.getTextOfLatestToast());

        // openDeepLink returns 1 once it has started a view intent for the link.
        assertEquals(1, activity.openDeepLink("game://room/42"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("game://room/42", started.getDataString());

        // no pay channel brings its own exit dialog, so the project's is shown
        assertFalse(activity.isSupportExit());
        // With no channel exit, openExitGame shows a dialog instead of finishing, so the activity
        // stays open.
        activity.openExitGame();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(activity.isFinishing());

        // Fee item 2 of the default pay type is code p002 priced 600. getDefaultFeeItem(2) returns
        // the same JSON, and the unknown id 99 returns an empty string rather than null.
        JSONObject fee = new JSONObject(activity.getFeeItemByTypeAndId(activity.getDefaultPayType(), 2));
        assertEquals("p002", fee.getString("code"));
        assertEquals(600, fee.getInt("price"));
        assertEquals(fee.toString(), activity.getDefaultFeeItem(2));
        assertEquals("", activity.getDefaultFeeItem(99));
    }

    @Test
    public void serverAnswerIsPostedBackToUnity() {
        UnityBridgeActivity activity = launch(null);
        // Cleared after launch, so only messages caused by netCashLogin are counted.
        UnityPlayer.sentMessages.clear();
        activity.netCashLogin();
        shadowOf(Looper.getMainLooper()).idle();
        // GameServer records each request in order, so the last entry belongs to the login just
        // made.
        String[] request = GameServer.requests.get(GameServer.requests.size() - 1);
        assertEquals("netCash", request[0]);
        assertEquals("login", request[1]);
        // EventBus event 7 -> requestNetCashInfoCallUnity -> UnitySendMessage with the answer, once
        // (a late post of an earlier test's thread may reach Unity too)
        List<String> answers = new ArrayList<>();
        // The list is copied before iterating because a post from another thread may still add to
        // it.
        for (String[] message : new ArrayList<>(UnityPlayer.sentMessages)) {
            if (message[2].contains("login")) {
                answers.add(message[2]);
            }
        }
        assertEquals(1, answers.size());
        String arg = answers.get(0);
        // The argument must begin with 0 and end with an empty JSON object; passing it as the
        // message shows the actual text when the assertion fails.
        assertTrue(arg, arg.startsWith("0") && arg.endsWith("{}"));
    }
}
