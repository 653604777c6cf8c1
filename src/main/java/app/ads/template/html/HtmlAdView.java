/*
 * Hosts an HTML ad in a WebView that fills this frame. The constructor builds and attaches the
 * WebView. loadHtml installs a new PrivacyJsBridge bound to the callback set through
 * setTemplateUIControllerAdListener, then renders the markup. Detaching from the window tears the
 * WebView down. The callback must be set before loadHtml, because the bridge takes the listener
 * value at that moment.
 */
package app.ads.template.html;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout;

import ads.template.loader.PrivacyJsBridge;
import ads.template.loader.TemplateAdPresenter;

import codec.StringDecoder;
import codec.StringDecoder2;

public class HtmlAdView extends EventRecordFrameLayout {
    public WebView webView;
    public TemplateAdPresenter.WebCallback adListener;
    /**
     * An empty client still counts as set, so link navigation stays in this WebView instead of
     * going to an external app.
     */
    public WebViewClient webViewClient = new WebViewClient() {
    };

    public HtmlAdView(Context context) {
        super(context);
        initWebView(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initWebView(Context context) {
        // The WebView is built on the application context, so it holds no reference to the context
        // passed in.
        this.webView = new WebView(context.getApplicationContext());
        this.webView.setWebViewClient(this.webViewClient);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setSavePassword(false);
        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.setVerticalScrollBarEnabled(false);
        this.webView.getSettings().setAllowFileAccess(false);
        this.webView.setBackgroundColor(Color.TRANSPARENT);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(this.webView, params);
    }

    public void loadHtml(String html) {
        // Null or empty markup does nothing, and the previous bridge and content stay in place.
        if (!TextUtils.isEmpty(html)) {
            // Names are removed before the bridge is added, so repeated loadHtml calls replace the
            // registered object instead of leaving an older one behind.
            this.webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, 173));
            this.webView.removeJavascriptInterface(StringDecoder2.decode(new byte[]{}, 33));
            this.webView.removeJavascriptInterface(StringDecoder2.decode(new byte[]{}, 111));
            PrivacyJsBridge jsObject = new PrivacyJsBridge(this.adListener);
            this.webView.addJavascriptInterface(jsObject, StringDecoder2.decode(new byte[]{}, 33));
            // With a null base URL and a null history URL, the markup is not tied to any origin.
            this.webView.loadDataWithBaseURL(null, html, StringDecoder2.decode(new byte[]{}, 244), StringDecoder.decode(new byte[]{}, 172), null);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After teardown webView is null, so loadHtml must not run on a detached view. The null
        // check makes a second detach a no-op.
        removeAllViews();
        if (this.webView != null) {
            this.webView.stopLoading();
            this.webView.onPause();
            this.webView.clearHistory();
            this.webView.removeAllViews();
            this.webView.destroy();
            this.webView = null;
        }
    }

    /**
     * The value is only read when loadHtml creates the bridge, so a later change does not reach an
     * already loaded page.
     */
    public void setTemplateUIControllerAdListener(TemplateAdPresenter.WebCallback webCallback) {
        this.adListener = webCallback;
    }
}
