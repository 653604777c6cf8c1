package com.talmetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import analytics.bridge.TrackerHub;
import analytics.bridge.UsageStore;
import analytics.bridge.UsageTimer;
import app.common.text.StringDecoder2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Game analytics as the program runs it: the Application starts from the manifest, the launcher
 * is looked up and started, and Unity's TJ calls are made on it by name, as Unity does. They go
 * through PayBridge and AnalyticsDispatcher to AnalyticsSdk, whose plug-ins (named in
 * assets/analytics/trackers.xml) are the Umeng adapter and the in-house report adapter. Hidden
 * strings are empty at run time, so event-name prefixes are empty, and a test that needs one of the
 * program's own keys reads it through the same decoder call as the program.
 */
@RunWith(RobolectricTestRunner.class)
public class GameAnalyticsTest {

    private ActivityController<? extends Activity> controller;
    private Activity launcher;

    @Before
    public void setUp() throws Exception {
        MobclickAgent.events.clear();
        UMGameAgent.payments.clear();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        controller = Robolectric.buildActivity(cls, launch).setup();
        launcher = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void closeGame() {
        controller.pause().stop().destroy();
    }

    // Unity's call of one of the launcher's public methods.
    private void unity(String method, Object... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            types[i] = args[i] instanceof HashMap ? HashMap.class : args[i].getClass();
        }
        launcher.getClass().getMethod(method, types).invoke(launcher, args);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<MobclickAgent.Event> umengEvents(String name) {
        List<MobclickAgent.Event> found = new ArrayList<>();
        synchronized (MobclickAgent.events) {
            for (MobclickAgent.Event e : MobclickAgent.events) {
                if (name.equals(e.name)) {
                    found.add(e);
                }
            }
        }
        return found;
    }

    // Jobs 6, 7, 9: a TJ event with params reaches the Umeng agent with its params.
    @Test
    public void tjEventReachesUmengWithItsParams() throws Exception {
        HashMap<String, String> pairs = new HashMap<>();
        pairs.put("shop", "gems");
        unity("TJCustomEvent", "open_shop", pairs);

        List<MobclickAgent.Event> events = umengEvents("open_shop");
        assertEquals(1, events.size());
        assertEquals("gems", events.get(0).params.get("shop"));
    }

    // Job 8: the host's pay calls reach the Umeng game agent.
    @Test
    public void payReachesUmengGameAgent() {
        AnalyticsBridge.pay3(6.0, 60.0, 2);
        AnalyticsBridge.pay2(12.0, "gem_pack", 3, 120.0, 5);

        assertEquals(2, UMGameAgent.payments.size());
        assertEquals(6.0, (Double) UMGameAgent.payments.get(0)[0], 0);
        assertEquals(60.0, (Double) UMGameAgent.payments.get(0)[1], 0);
        assertEquals(2, UMGameAgent.payments.get(0)[2]);
        assertEquals("gem_pack", UMGameAgent.payments.get(1)[1]);
        assertEquals(5, UMGameAgent.payments.get(1)[4]);
    }

    // Job 6: level start and finish are key behaviour, sent to Umeng under the level id.
    @Test
    public void levelStartAndFinishReachUmeng() throws Exception {
        unity("startLevel", "12");
        unity("finishLevel", "12", "win");

        assertEquals(2, umengEvents("12").size());
    }

    // Job 13: play time accumulates across resume and pause, and the stored total is loaded again.
    @Test
    public void playTimeAccumulatesAcrossResumeAndPause() {
        UsageTimer timer = TrackerHub.getHub().listeners.get(0);
        assertNotNull(timer);
        long start = timer.totalDuration;

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        controller.pause();
        long first = timer.totalDuration;
        assertTrue(first >= start + 30);

        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        controller.pause();
        assertTrue(timer.totalDuration >= first + 20);

        UsageTimer reloaded = new UsageTimer();
        reloaded.onStart();
        assertEquals(timer.totalDuration, reloaded.totalDuration);
    }

    // Job 14: each counted event (the program's own key) raises its type's counter by the same step.
    @Test
    public void eventCounterCountsEachEvent() throws Exception {
        String countedKey = StringDecoder2.decode(new byte[]{}, 18);
        HashMap<String, String> data = new HashMap<>();
        data.put(StringDecoder2.decode(new byte[]{}, 70), "coins");
        int start = UsageStore.getInstance().getCount("coins");

        unity("TJCustomEvent", countedKey, new HashMap<>(data));
        int step = UsageStore.getInstance().getCount("coins") - start;
        unity("TJCustomEvent", countedKey, new HashMap<>(data));

        assertTrue(step > 0);
        assertEquals(start + 2 * step, UsageStore.getInstance().getCount("coins"));
    }
}
