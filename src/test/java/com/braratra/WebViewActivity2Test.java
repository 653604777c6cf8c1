/*
 * Drives WebViewActivity2 under Robolectric through its WebView's shadow. The URL extra, put under
 * the same decoded key the activity reads, is loaded on setup, and sub-resource errors leave the
 * error layout hidden. The reward bridge answers only while the current page is on the opened
 * site, and the download prompt appears again after a cancel. A missing extra ends in a toast and
 * a finish, with nothing loaded. The tests call the shadow's client, download listener and
 * JavaScript interface directly, in the order the WebView would.
 */
package com.braratra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

import java.util.Collections;
import java.util.Map;

import app.common.text.codec.strings.StringDecoder2;

/** The web page: the URL comes from the intent's extra; without one the page closes. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivity2Test {

    @Test
    public void loadsTheUrlOfItsExtra() {
        String url = "http://127.0.0.1:8/page.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity2.class);
        // the same key expression the activity reads the URL with
        intent.putExtra(StringDecoder2.decode(new byte[]{}, 113), url);
        WebViewActivity2 activity = Robolectric.buildActivity(WebViewActivity2.class, intent).setup().get();
        // Idling lets anything the activity posted during setup run before the loaded URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(url, shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals(View.GONE, activity.errorLayout.getVisibility());
        assertTrue(!activity.isFinishing());
        // an image of the page that fails to load leaves the page shown
        shadowOf(activity.webView).getWebViewClient().onReceivedError(activity.webView, new WebResourceRequest() {
            // The failing resource is on the same host as the page, so the outcome turns on the
            // frame and not on the site.
            public Uri getUrl() {
                return Uri.parse("http://127.0.0.1:8/missing.png");
            }

            // False marks the failure as a sub-resource, which must not switch the page to the
            // error layout.
            public boolean isForMainFrame() {
                return false;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        }, null);
        // The error callback may post its work, so the looper is idled before the layout is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.errorLayout.getVisibility());
        assertEquals(url, shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void onlyPagesOfTheOpenedSiteMayRewardAndADownloadAsksAgainAfterBack() {
        String url = "http://127.0.0.1:8/page.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity2.class);
        intent.putExtra(StringDecoder2.decode(new byte[]{}, 113), url);
        WebViewActivity2 activity = Robolectric.buildActivity(WebViewActivity2.class, intent).setup().get();
        // The bridge is fetched under the same decoded name the activity registers it with, and it
        // is then called directly, as page script would call it.
        WebViewActivity2.RewardBridge bridge = (WebViewActivity2.RewardBridge)
                shadowOf(activity.webView).getJavascriptInterface(StringDecoder2.decode(new byte[]{}, 157));

        // a link followed to another site: its page gets no reward
        shadowOf(activity.webView).getWebViewClient().onPageStarted(activity.webView, "http://127.0.0.2:8/other.html", null);
        // onPageStarted on another host makes that the current page, so giveReward leaves the
        // result code at RESULT_CANCELED.
        bridge.giveReward("5");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // back on the opened site, the page rewards
        shadowOf(activity.webView).getWebViewClient().onPageStarted(activity.webView, url, null);
        bridge.giveReward("5");
        // Result code 2 is set only once the current page is back on the opened site's host.
        assertEquals(2, shadowOf(activity).getResultCode());

        // the download question closed with the back key is asked again at the next download
        shadowOf(activity.webView).getDownloadListener().onDownloadStart("http://127.0.0.1:8/a.apk", "", "", "", 1);
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        // cancel() is what the back key does to a dialog, so the prompt closes without either
        // button being pressed.
        first.cancel();
        shadowOf(activity.webView).getDownloadListener().onDownloadStart("http://127.0.0.1:8/a.apk", "", "", "", 1);
        // The second download must open a new dialog that is showing, rather than being ignored
        // after the cancelled one.
        assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void withoutUrlItToastsAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity2.class);
        // No extra is put, so the activity finds no URL during onCreate.
        WebViewActivity2 activity = Robolectric.buildActivity(WebViewActivity2.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        assertNotNull(ShadowToast.getLatestToast());
        // it stops there: no page is loaded
        assertNull(shadowOf(activity.webView).getLastLoadedUrl());
    }
}
