/*
 * Tests a template ad from load to click. The server's ad 11 is given an H5 template, loaded, then
 * shown in the container, where the test finds the view's WebView. It checks that the WebView
 * received the template unchanged. It then calls the page's JS bridge directly to simulate a
 * click. That click must reach the interaction listener, start the landing activity and be tracked
 * as VIEW and CLICK.
 */
package ads.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ads.template.loader.PrivacyJsBridge;
import app.ads.template.html.HtmlAdView;

/**
 * Template (H5) ad: load from the server's ads, show its H5 template in a WebView, then the page's
 * click (through the JS bridge) opens the landing page and the view and click are tracked.
 */
public class TemplateAdSdkTest extends AdSdkTestBase {

    @Test
    public void loadShowAndClickOpensTheLandingPage() throws Exception {
        JsonObject ad = ad(11);
        // The template is added to the ad's JSON before the server gets it; the WebView assertion
        // later compares against this same literal.
        ad.addProperty("h5Template", "<html><body>ad</body></html>");
        server.setAds(ad);
        serveAdsFromServer();
        final List<String> events = new CopyOnWriteArrayList<>();
        final TemplateAd templateAd = new TemplateAd();
        templateAd.load("slot-template", new TemplateAd.TemplateAdLoadListener() {
            @Override
            public void onAdLoaded() {
                events.add("loaded");
            }

            @Override
            public void onAdLoadFailed(int code, String message) {
                events.add("failed " + code);
            }
        });
        // Show is called only after loading succeeds, because show needs the loaded ad.
        assertTrue(await(() -> events.contains("loaded")));

        templateAd.show(container, new TemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdClick() {
                events.add("click");
            }

            @Override
            public void onAdDismissed() {
                events.add("dismissed");
            }

            @Override
            public void onAdRenderFailed(int code, String message) {
                events.add("render failed " + code);
            }
        });
        assertTrue(await(() -> events.contains("show")));
        // The cast requires show to have put the HTML ad view at index 0 of the container; any
        // other child there fails the test with a ClassCastException.
        HtmlAdView adView = (HtmlAdView) container.getChildAt(0);
        WebView webView = adView.webView;
        // The WebView's shadow records the last loadDataWithBaseURL call, so equal data shows the
        // template was loaded as given.
        assertEquals("<html><body>ad</body></html>", shadowOf(webView).getLastLoadDataWithBaseURL().data);

        // The page calls the bridge (its name is a hidden string, empty at run time).
        PrivacyJsBridge bridge = (PrivacyJsBridge) shadowOf(webView).getJavascriptInterface("");
        // The bridge is called with an empty argument, as the page would call it, so the click
        // path starts without any touch event.
        bridge.onClick("");
        assertTrue(await(() -> events.contains("click")));
        // Peeking waits for the start without using it up; the next line takes the intent to check
        // its target.
        assertTrue(await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent landing = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), landing.getComponent().getClassName());
        // Both the view and the click must be tracked. tracked is the base class's check of
        // recorded analytics actions.
        assertTrue(await(() -> tracked("VIEW") && tracked("CLICK")));
        assertNotNull(server);
    }
}
