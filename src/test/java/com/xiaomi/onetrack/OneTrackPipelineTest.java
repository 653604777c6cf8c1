package com.xiaomi.onetrack;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import com.xiaomi.ad.common.onetrack.OneTrackManager;
import com.xiaomi.onetrack.config.CloudControl;
import com.xiaomi.onetrack.database2.Dispatcher;
import com.xiaomi.onetrack.result.UploadScheduler;
import com.xiaomi.onetrack.util.ConfigUtil;
import com.xiaomi.onetrack.util.oaid.a.g;
import com.xiaomi.onetrack.util.oaid.aidl.IOaidLimitService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The event pipeline's jobs that run here. Hidden strings are empty at run time, so a test that needs
 * one of the program's own keys or actions reads it through the same decoder call as the program.
 */
@RunWith(RobolectricTestRunner.class)
public class OneTrackPipelineTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        OneTrackManager.getInstance().init(app);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private boolean registered(Class<? extends BroadcastReceiver> type) {
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (type.isInstance(w.getBroadcastReceiver())) {
                return true;
            }
        }
        return false;
    }

    // Job 1: the start opens the network gate and registers the event store's receiver.
    @Test
    public void initStartsThePipeline() {
        assertFalse(ConfigUtil.isBlocked(null));
        assertTrue(registered(Dispatcher.class));
    }

    // Job 6: one of the store's broadcasts schedules the tracking-URL pings (and the event upload).
    @Test
    public void storeBroadcastSchedulesUploads() throws Exception {
        app.sendBroadcast(new Intent(stringprotect.runtime.text.decode.impl.StringDecoder2.decode(new byte[]{}, 119)));
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> UploadScheduler.getHandler(UploadScheduler.getInstance()).hasMessages(0));
    }

    // Job 10: a cloud-control answer schedules a delayed refresh of a config; once it has run, the
    // config's pending mark is cleared, so a later answer can schedule it again.
    @Test
    public void cloudControlRefreshClearsItsMark() throws Exception {
        JSONObject item = new JSONObject()
                .put(stringguard.runtime.core.codec.impl.StringDecoder2.decode(new byte[]{}, 101), "cfg")
                .put(stringguard.runtime.core.codec.impl.StringDecoder.decode(new byte[]{}, 3), 5);
        JSONObject answer = new JSONObject()
                .put(stringguard.runtime.core.codec.impl.StringDecoder.decode(new byte[]{}, 8), new JSONArray().put(item));
        for (int round = 0; round < 2; round++) {
            CloudControl.submitResponse(answer);
            await(() -> !CloudControl.getCacheMap().isEmpty());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
            await(() -> CloudControl.getCacheMap().isEmpty());
        }
    }

    // The OAID service's limit answer: a nonzero flag means that tracking is limited.
    @Test
    public void oaidLimitFlagIsReadAsTheServiceSendsIt() {
        assertTrue(new IOaidLimitService.LimitServiceProxy(answering(1)).isOaidTrackLimited());
        assertFalse(new IOaidLimitService.LimitServiceProxy(answering(0)).isOaidTrackLimited());
        assertTrue(new g.a_2.a_3(answering(1)).a());
        assertFalse(new g.a_2.a_3(answering(0)).a());
    }

    private static Binder answering(int flag) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                reply.writeInt(flag);
                return true;
            }
        };
    }
}
