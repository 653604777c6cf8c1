package ads.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.sun.net.httpserver.HttpServer;
import com.xiaomi.analytics.Tracker;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import ad.loader.RequestBuilder2;
import ad.loader.cache.AdCache;
import app.ad.dispatch.AdRequestDispatcher;
import app.ad.error.AdErrorInfo;
import app.cache.journal.Entry;
import app.ui.sizing.SdkContext;
import app.ui.sizing.ThreadHelper;

/**
 * Shared set-up of the MiMo ad SDK tests. Robolectric starts the app from the manifest (its hub
 * initialises SdkContext and the ad asset cache); each test runs a stand-in ad server on 127.0.0.1 that
 * answers with the BaseAdInfo JSON the test makes, and points the ad server setting
 * ({@link RequestBuilder2#SERVER_URL_KEY}) at it.
 *
 * The program's own HTTP client can't complete a request: the request method name and the response's
 * keys are hidden strings (empty at run time), so every fetch ends in the load error (see
 * AdLoadFailAdSdkTest). The tests of the later steps therefore hand the server's ads to the loaders'
 * request listener through {@link #serveAdsFromServer()}, and put the server's images into the ad
 * asset cache as its downloader would ({@link #cacheFromServer}).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdSdkTestBase {
    protected StandInAdServer server;
    protected Activity activity;
    protected FrameLayout container;

    @Before
    public void startServerAndActivity() throws Exception {
        server = new StandInAdServer();
        System.setProperty(RequestBuilder2.SERVER_URL_KEY, server.url("/ads"));
        AdRequestDispatcher.instance = null;
        Tracker.tracked.clear();
        // Robolectric makes a new Application for each test in the same process, while the program's
        // static context and asset cache keep the first one: point them at this test's app.
        Application app = RuntimeEnvironment.getApplication();
        if (SdkContext.appContext != app) {
            SdkContext.appContext = app;
            AdCache.instance = null;
            AdCache.init(app);
        }
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        activity = controller.get();
        container = new FrameLayout(activity);
        activity.setContentView(container, new ViewGroup.LayoutParams(-1, -1));
        controller.start().resume().visible();
        // The window manager shows the resumed activity's window (Robolectric leaves it "not app visible").
        ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getViewRootImpl(),
                "dispatchAppVisibility", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopServer() {
        AdRequestDispatcher.instance = null;
        System.clearProperty(RequestBuilder2.SERVER_URL_KEY);
        server.stop();
    }

    /** One ad as the ad server sends it (BaseAdInfo's JSON names). */
    protected JsonObject ad(long id) {
        JsonObject ad = new JsonObject();
        ad.addProperty("id", id);
        ad.addProperty("upId", "slot-" + id);
        ad.addProperty("imageUrl", server.url("/img/" + id + ".png"));
        ad.addProperty("summary", "Summary " + id);
        ad.addProperty("brand", "Brand " + id);
        ad.addProperty("buttonName", "Open");
        ad.addProperty("adMark", "Ad");
        ad.addProperty("landingPageUrl", server.url("/landing/" + id));
        JsonArray views = new JsonArray();
        views.add(server.url("/monitor/view/" + id));
        ad.add("viewMonitorUrls", views);
        JsonArray clicks = new JsonArray();
        clicks.add(server.url("/monitor/click/" + id));
        ad.add("clickMonitorUrls", clicks);
        return ad;
    }

    /** Answers each ad request of the loaders with the ads the stand-in server serves, on a worker thread. */
    protected void serveAdsFromServer() {
        AdRequestDispatcher.instance = new AdRequestDispatcher() {
            @Override
            public void handle(final Entry entry) {
                ThreadHelper.EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            entry.listener.onSuccess(server.fetchAds());
                        } catch (Exception e) {
                            AdErrorInfo error = new AdErrorInfo();
                            error.setErrorMessage(String.valueOf(e));
                            entry.listener.onError(error);
                        }
                    }
                });
            }
        };
    }

    /** Puts the file at the server URL into the ad asset cache, as its downloader does (edit, write, commit). */
    protected String cacheFromServer(String url) throws Exception {
        AdCache cache = AdCache.getInstance();
        String dirtyPath = cache.store.openEdit(url);
        try (FileOutputStream out = new FileOutputStream(dirtyPath)) {
            out.write(StandInAdServer.get(url));
        }
        cache.store.closeEdit(url, true);
        return cache.getLocalPath(url);
    }

    /** Runs the main looper (and real time, for the workers) until the condition holds or 10 s pass. */
    protected static boolean await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    protected static boolean tracked(String eventName) {
        for (Tracker.Record record : new ArrayList<>(Tracker.tracked)) {
            if (record.action != null && String.valueOf(record.action.getParams()).contains(eventName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A stand-in ad server on 127.0.0.1: /ads answers with the ads set by the test (BaseAdInfo JSON),
     * /img/ with a small PNG, /apk/ with a file; it records each request path.
     */
    public static class StandInAdServer {
        // A 1x1 PNG.
        static final byte[] PNG = {(byte) 0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A, 0, 0, 0, 0x0D, 0x49, 0x48,
                0x44, 0x52, 0, 0, 0, 1, 0, 0, 0, 1, 8, 6, 0, 0, 0, 0x1F, 0x15, (byte) 0xC4, (byte) 0x89, 0, 0, 0,
                0x0D, 0x49, 0x44, 0x41, 0x54, 0x78, (byte) 0x9C, 0x63, (byte) 0xF8, (byte) 0xCF, (byte) 0xC0,
                (byte) 0xF0, 0x1F, 0, 0x05, 0, 0x01, (byte) 0xFF, (byte) 0x89, (byte) 0x99, 0x3D, 0x1D, 0, 0, 0, 0,
                0x49, 0x45, 0x4E, 0x44, (byte) 0xAE, 0x42, 0x60, (byte) 0x82};

        public final HttpServer http;
        public final List<String> requests = new CopyOnWriteArrayList<>();
        public volatile String adsJson = "[]";
        public volatile int adsStatus = 200;

        public StandInAdServer() throws Exception {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            http.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                requests.add(exchange.getRequestMethod() + " " + path);
                byte[] body;
                int status = 200;
                if (path.startsWith("/ads")) {
                    body = adsJson.getBytes(StandardCharsets.UTF_8);
                    status = adsStatus;
                } else if (path.startsWith("/img/")) {
                    body = PNG;
                } else {
                    body = ("file " + path).getBytes(StandardCharsets.UTF_8);
                }
                exchange.sendResponseHeaders(status, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            http.start();
        }

        public String url(String path) {
            return "http://127.0.0.1:" + http.getAddress().getPort() + path;
        }

        public void setAds(JsonObject... ads) {
            JsonArray array = new JsonArray();
            for (JsonObject ad : ads) {
                array.add(ad);
            }
            adsJson = array.toString();
        }

        /** The ads the server answers with, parsed as the ad loaders parse them (one shared Gson, BaseAdInfo). */
        public List<BaseAdInfo> fetchAds() throws Exception {
            String json = new String(get(url("/ads")), StandardCharsets.UTF_8);
            return new ArrayList<>(Arrays.asList(GsonHolder.b().fromJson(json, BaseAdInfo[].class)));
        }

        public static byte[] get(String url) throws Exception {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            } finally {
                connection.disconnect();
            }
        }

        public void stop() {
            http.stop(0);
        }
    }
}
