package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.landarex.UnityBridgeActivity;
import com.landeno.privacyview.PrivicyHelper;
import com.paysdk.PayNotifier;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;
import com.yh.wddwwg.mig.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.config.xml.GameSdkManager;
import app.config.xml.OrderPayManager;
import app.config2.ConfigStore;
import app.device.info.TextCodec;
import app.dialog.NoticeDialog;
import app.dialog.StatsReporter;
import app.sdk.bridge.Arguments;
import app.update.ui.UpdateDialogManager;
import support.EventBusReset;

/**
 * Pay, login, consent, real name, update and config, each from Unity's call on the launched game
 * activity (or the class the program calls). Every test starts behind the checks: the player agrees
 * to the privacy terms and the real-name check has stored an adult's age. Hidden strings are empty at
 * run time, so a key of the program's own is read through the same decoder call as the program.
 */
@RunWith(RobolectricTestRunner.class)
public class PayConfigTest {
    private final List<Arguments> events = new CopyOnWriteArrayList<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private ActivityController<UnityBridgeActivity> controller;
    private UnityBridgeActivity activity;
    private HttpServer server;

    public class Collector {
        @Subscribe
        public void on(Arguments arguments) {
            events.add(arguments);
        }
    }

    private final Collector collector = new Collector();

    @Before
    public void setUp() {
        EventBusReset.freshMainPoster();
        NoticeDialog.getInstance().saveSessionCount(20);
        // a real-name form an earlier test showed died with its looper; the next one must not dismiss it
        NoticeDialog.getInstance().progressDialog = null;
        GameSdkManager.getInstance().getQuotaManager().tier = -1;
        PayNotifier.setPaid(false);
        UnityPlayer.sentMessages.clear();
        activity = launch();
        agreeToPrivacy();
        EventBus.getDefault().register(collector);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(collector);
        controller.pause().stop().destroy();
        if (server != null) {
            server.stop(0);
        }
    }

    private UnityBridgeActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        controller = Robolectric.buildActivity(UnityBridgeActivity.class, intent).setup();
        return controller.get();
    }

    private static List<Dialog> privacyDialogs() {
        List<Dialog> found = new java.util.ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.btn_enter) != null) {
                found.add(dialog);
            }
        }
        return found;
    }

    private void agreeToPrivacy() {
        List<Dialog> dialogs = privacyDialogs();
        dialogs.get(dialogs.size() - 1).findViewById(R.id.btn_enter).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private Arguments last(int code) {
        Arguments found = null;
        for (Arguments arguments : events) {
            if (arguments.getCode() == code) {
                found = arguments;
            }
        }
        assertNotNull("no event " + code, found);
        return found;
    }

    // A local server on 127.0.0.1 that records each request (path, query and body) and answers the body given.
    private String startServer(final String answer) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            requests.add(exchange.getRequestURI() + " " + body.toString(StandardCharsets.UTF_8.name()));
            byte[] data = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, data.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    // An order from Unity reaches billing, which answers unpaid; the result goes back to Unity as event 11.
    @Test
    public void orderFromUnityComesBackUnpaid() {
        activity.orderPay(2);
        idle();
        Arguments result = last(11);
        assertEquals("1", result.getArgs()[0]);
        assertEquals(2, result.getArgs()[1]);
        String orderId = (String) result.getArgs()[3];
        assertFalse(orderId.isEmpty());
        String[] message = UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1);
        assertTrue(message[2].endsWith(orderId));
    }

    // Billing answers paid only after the test says so; the paid order waits to be shipped, and
    // consuming it takes it off the list.
    @Test
    public void paidWhenTheTestSetsIt() throws Exception {
        PayNotifier.setPaid(true);
        activity.orderPay(2);
        idle();
        Arguments result = last(11);
        assertEquals("0", result.getArgs()[0]);
        String orderId = (String) result.getArgs()[3];
        String listKey = app.text.cipher.AltStringCipher.decode(new byte[]{}, 83);
        int unshipped = new JSONObject(activity.getUnshippedOrderList()).getJSONArray(listKey).length();
        assertTrue(unshipped >= 1);
        assertFalse(activity.consumePayOrder(orderId).isEmpty());
        assertEquals(unshipped - 1, new JSONObject(activity.getUnshippedOrderList()).getJSONArray(listKey).length());
    }

    // Lost orders: a paid, unshipped order is listed to Unity as event 26.
    @Test
    public void unshippedOrdersGoToUnity() throws Exception {
        PayNotifier.setPaid(true);
        activity.orderPay(1);
        idle();
        activity.getUnshippedOrderListInThread();
        await(() -> events.stream().anyMatch(e -> e.getCode() == 26));
        assertEquals("1", last(26).getArgs()[0]);
    }

    // A minor (age 12 from the real-name check) asks for more than one payment may be: the limit
    // dialog shows and the order is refused even though billing would pay.
    @Test
    public void minorsOrderOverTheLimitIsRefused() {
        NoticeDialog.getInstance().saveSessionCount(12);
        PayNotifier.setPaid(true);
        activity.orderPay(4);
        idle();
        assertEquals("1", last(11).getArgs()[0]);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.tv_content));
        assertTrue(dialog.isShowing());
    }

    // Order check against the local server: an answer without a signed state marks the order not paid.
    @Test
    public void orderCheckAskTheServer() throws Exception {
        System.setProperty(OrderPayManager.ORDER_CHECK_URL, startServer("{}") + "/check?data=");
        try {
            activity.checkOrderId("ORDER-7");
            await(() -> events.stream().anyMatch(e -> e.getCode() == 11));
        } finally {
            System.clearProperty(OrderPayManager.ORDER_CHECK_URL);
        }
        String query = requests.get(0).split(" ")[0].split("data=")[1];
        assertTrue(TextCodec.decodeToString(query).contains("ORDER-7"));
        assertEquals("1", last(11).getArgs()[0]);
        assertEquals("ORDER-7", last(11).getArgs()[3]);
    }

    // Login: the social SDK signs no one in.
    @Test
    public void loginAnswersNotSignedIn() {
        activity.login(1);
        idle();
        assertEquals(Boolean.FALSE, last(0).getArgs()[0]);
    }

    // The privacy consent shows at the first launch only: once agreed, the next launch goes straight on.
    @Test
    public void privacyConsentIsRemembered() {
        assertTrue(PrivicyHelper.isAccepted(activity));
        controller.pause().stop().destroy();
        int shown = privacyDialogs().size();
        launch();
        assertEquals(shown, privacyDialogs().size());
    }

    // Real-name form: a filled-in ID number goes to the local real-name server; an empty one is refused
    // on the form and sends nothing.
    @Test
    public void realNameFormChecksTheIdNumber() throws Exception {
        System.setProperty(StatsReporter.REAL_NAME_URL, startServer("{}") + "/realname");
        try {
            NoticeDialog notice = NoticeDialog.getInstance();
            notice.showRemoteDialog(app.strings.StringDecoder2.decode(new byte[]{}, 44));
            NoticeDialog.getNameInput(notice).setText("Zhang San");
            EditText idInput = NoticeDialog.getCodeInput(notice);
            idInput.setText("");
            notice.confirmButton.performClick();
            Thread.sleep(300);
            assertTrue(requests.isEmpty());
            idInput.setText("11010519491231002X");
            notice.confirmButton.performClick();
            await(() -> !requests.isEmpty());
        } finally {
            System.clearProperty(StatsReporter.REAL_NAME_URL);
        }
        JSONObject sent = new JSONObject(requests.get(0).substring(requests.get(0).indexOf(' ') + 1));
        assertEquals("11010519491231002X", sent.getString("id_number"));
        assertEquals("Zhang San", sent.getString("name"));
    }

    // After the real-name form, the poll thread starts the 30 s countdown to ask again.
    @Test
    public void realNameRetryCountdownStartsFromThePollThread() throws Exception {
        final Throwable[] thrown = new Throwable[1];
        Thread poll = new Thread(() -> {
            try {
                NoticeDialog.getInstance().startRetryCountdown(false);
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        poll.start();
        poll.join();
        idle();
        assertNull(String.valueOf(thrown[0]), thrown[0]);
    }

    // A version check that names the current version shows the update notice; its button closes it.
    @Test
    public void versionCheckShowsTheUpdateNotice() {
        ConfigStore.getInstance().setAutoShow(true);
        HashMap<String, String> check = new HashMap<>();
        check.put(app.text.codec.strings.decode.StringDecoder2.decode(new byte[]{}, 147),
                app.text.codec.strings.decode.StringDecoder.decode(new byte[]{}, 161));
        UpdateDialogManager.getManager().handleVersionCheck(check, activity, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView button = dialog.findViewById(R.id.jfr);
        button.performClick();
        assertFalse(dialog.isShowing());
        assertFalse(ConfigStore.getInstance().isAutoShow());
    }

    // A config value of the app, read by Unity.
    @Test
    public void unityReadsAConfigValue() {
        assertEquals("1", activity.getConfigVigameValue("game_config"));
    }
}
