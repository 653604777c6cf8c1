package nativead.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.landarex.UnityBridgeActivity;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.unity3d.player.UnityPlayer;
import com.yh.wddwwg.mig.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ad.banner.core.ActivityViewBinder;
import ad.banner.core.AdBannerManager;
import ad.banner.core.AdRequest;
import ad.banner.core.NativeAdProxy;
import ad.nativeview.AdCardView;
import ad.nativeview.FloatingBannerView;
import ad.nativeview.GifNativeAdView;
import ad.nativeview.JsonLayoutView;
import ad.nativeview.NativeCardView;
import ad.nativeview.NativeFallbackView;
import ad.nativeview.NativeGroupView;
import ad.nativeview.NativeMessageView;
import ad.nativeview.NativeVideoView;
import ad.nativeview.SplashAdView;
import ads.nativead.view.base.BaseAdView;
import ads.nativead.view.base.CloseCallback;
import ads.sdk.AdSdkTestBase;
import app.ads.view.AdContentView;

/**
 * The native ad views, on ads the stand-in server serves: an ad source makes the ad's content (texts,
 * image URL, fetched image) for the game's slot, and the slot's open reaches NativeAdManager through
 * NativeAdProxy, as AdBannerManager calls it.
 *
 * Hidden strings are empty at run time: the views read their sizes under the empty key (which the
 * slot's JSON therefore carries); NativeAdManager's type tests all match the empty type, so dispatch
 * always picks NativeMessageView, which needs the window service by its hidden name; AdCardView and
 * SplashAdView parse hidden colours. Those stop where the test says. The views nothing reaches are
 * shown through attachTo with a binder that puts them in the activity.
 */
public class NativeAdViewsTest extends AdSdkTestBase {
    private ActivityController<UnityBridgeActivity> unityController;
    private UnityBridgeActivity unity;

    @Before
    public void launchUnityActivity() {
        UnityPlayer.sentMessages.clear();
        NativeAdProxy.instance = null;
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        unityController = Robolectric.buildActivity(UnityBridgeActivity.class, launch).setup();
        unity = unityController.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void closeUnityActivity() {
        unityController.pause().stop().destroy();
    }

    /** The game's slot JSON: its id, the style and the size under the (empty) hidden key. */
    private static AdRequest slot(int id, int style) {
        AdRequest request = new AdRequest();
        assertTrue(request.parse("{\"id\":\"" + id + "\",\"style\":\"" + style + "\",\"\":\"300\"}"));
        return request;
    }

    /** The content an ad source makes of the server's ad: texts, image URL and the fetched image. */
    private AdContentView content(AdRequest request, long adId, boolean withImage) throws Exception {
        JsonObject json = ad(adId);
        if (!withImage) {
            json.remove("imageUrl");
        }
        server.setAds(json);
        BaseAdInfo info = server.fetchAds().get(0);
        AdContentView content = new AdContentView(RuntimeEnvironment.getApplication(), request);
        content.setAdTitle(info.getBrand());
        content.setDescription(info.getSummary());
        content.setSubtitle(info.getButtonName());
        if (withImage) {
            content.setImageUrls(Collections.singletonList(info.getAssetImageUrl()));
            byte[] png = StandInAdServer.get(info.getAssetImageUrl());
            content.setCoverImage(BitmapFactory.decodeByteArray(png, 0, png.length));
        } else {
            content.setImageUrls(new ArrayList<String>());
        }
        return content;
    }

    /** The ad's image: the views give it the id t24, except FloatingBannerView (first in its container). */
    private static void assertImageShown(View view) {
        View image = view.findViewById(R.id.t24);
        if (view instanceof FloatingBannerView) {
            image = ((ViewGroup) view.findViewById(R.id.r1m)).getChildAt(0);
        }
        assertNotNull("the ad's image is shown", image);
        assertTrue(((ImageView) image).getDrawable() instanceof BitmapDrawable);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static boolean sentToUnity(String arg) {
        for (String[] message : new ArrayList<>(UnityPlayer.sentMessages)) {
            if (arg.equals(message[2])) {
                return true;
            }
        }
        return false;
    }

    /** A host binder that places the view in the activity's content. */
    private static ActivityViewBinder into(final Activity activity) {
        return new ActivityViewBinder() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public void attachToContainer(View view, String containerId) {
                ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
            }
        };
    }

    @Test
    public void embeddedAdIsShownClickedAndClosed() throws Exception {
        AdRequest request = slot(9, 0);
        AdBannerManager.getInstance().ads.put(9, request);

        assertTrue(AdBannerManager.getInstance().preloadAd(content(request, 3, true), into(unity)));
        shadowOf(Looper.getMainLooper()).idle();
        BaseAdView view = (BaseAdView) NativeAdProxy.getInstance().delegate.getBaseNativeViewById(9);
        assertTrue(view instanceof JsonLayoutView);
        assertSame(unity.findViewById(android.R.id.content), view.getParent());
        assertImageShown(view);

        // The source's click callback forwards the click: the game hears of it.
        NativeAdProxy.getInstance().notifyEventCallback(9);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the click reaches Unity", sentToUnity(request.getContent()));

        // The game closes the embedded ad: the view goes and the manager drops it.
        assertTrue(AdBannerManager.getInstance().canShowAd(request));
        assertNull(view.getParent());
        assertNull(NativeAdProxy.getInstance().delegate.getBaseNativeViewById(9));
    }

    @Test
    public void adWithoutImageTakesItsErrorPath() throws Exception {
        AdRequest request = slot(8, 0);
        AdBannerManager.getInstance().ads.put(8, request);

        assertTrue(AdBannerManager.getInstance().preloadAd(content(request, 2, false), into(unity)));
        shadowOf(Looper.getMainLooper()).idle();
        BaseAdView view = (BaseAdView) NativeAdProxy.getInstance().delegate.getBaseNativeViewById(8);
        assertFalse("nothing to show", view.isLoaded);
        assertNull(view.getParent());
        assertEquals("the slot reports the error", -1, request.getErrorCode());
    }

    @Test
    public void otherViewsShowTheAdAndReportClickAndClose() throws Exception {
        int id = 20;
        for (Class<?> type : Arrays.asList(NativeFallbackView.class, NativeVideoView.class, NativeGroupView.class,
                FloatingBannerView.class)) {
            AdRequest request = slot(id, 1);
            BaseAdView view = (BaseAdView) type.getConstructor(Context.class, AdContentView.class)
                    .newInstance(RuntimeEnvironment.getApplication(), content(request, id, true));
            final List<String> closed = new ArrayList<>();
            view.setCloseListener(new CloseCallback() {
                @Override
                public void onClose() {
                    closed.add("closed");
                }
            });
            view.attachTo(into(unity));
            shadowOf(Looper.getMainLooper()).idle();
            String name = type.getSimpleName();
            assertSame(name, unity.findViewById(android.R.id.content), view.getParent());
            assertImageShown(view);

            View close;
            if (view instanceof NativeFallbackView) {
                assertEquals("Brand " + id, text(view, R.id.tru));
                assertEquals("Summary " + id, text(view, R.id.kum));
                assertEquals("Open", text(view, R.id.jav));
                view.onClick();
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue(name + " click reaches Unity", sentToUnity(request.getContent()));
                close = view.findViewById(R.id.cf1);
            } else {
                close = view.findViewById(R.id.mpx);
            }
            assertTrue(close.performClick());
            assertNull(name + " closed", view.getParent());
            assertEquals(name, "[closed]", closed.toString());
            id++;
        }
    }

    @Test
    public void floatingBannerWithoutItsSizeReportsAConfigError() throws Exception {
        AdRequest request = new AdRequest();
        assertTrue(request.parse("{\"id\":\"40\",\"style\":\"1\"}"));
        FloatingBannerView view = new FloatingBannerView(RuntimeEnvironment.getApplication(), content(request, 40, true));
        assertFalse(view.applyConfig());
        assertEquals(-1, request.getErrorCode());
    }

    @Test
    public void viewsThatNeedHiddenStringsStopThere() throws Exception {
        // Dispatch picks NativeMessageView for the slot's data, which can't be made: no native view opens.
        AdRequest request = slot(7, 0);
        NativeAdProxy.getInstance().putNativeData(7, content(request, 1, true));
        assertFalse(NativeAdProxy.getInstance().dispatchNativeAd(request, AdBannerManager.getInstance().createAdListener(request)));
        assertNull(NativeAdProxy.getInstance().delegate.getBaseNativeViewById(7));

        // The message views ask for the window service by its hidden name (null); the card and splash
        // views parse hidden colours (Color.parseColor of an empty string).
        for (Class<?> type : Arrays.asList(NativeMessageView.class, GifNativeAdView.class, AdCardView.class,
                NativeCardView.class, SplashAdView.class)) {
            try {
                type.getConstructor(Context.class, AdContentView.class)
                        .newInstance(RuntimeEnvironment.getApplication(), content(slot(30, 3), 30, true));
                fail(type.getSimpleName());
            } catch (InvocationTargetException e) {
                Class<?> expected = NativeMessageView.class.isAssignableFrom(type)
                        ? NullPointerException.class : StringIndexOutOfBoundsException.class;
                assertSame(type.getSimpleName(), expected, e.getCause().getClass());
            }
        }
    }
}
