/*
 * Opens a full-screen WebView on the URL carried by the first MessageParcel found in the launch
 * intent's extras, and closes itself if none is found or its URL is empty.
 */
package com.browser;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.router.MessageParcel;

/**
 * The detail browser (ActivityRouter.openDetail/openPage): shows the URL of the MessageParcel it
 * is started with; without one it closes.
 */
public class WebBrowserActivity extends Activity {
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MessageParcel option = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Setting the class loader lets the bundle unparcel MessageParcel values before
            // getParcelable reads them.
            extras.setClassLoader(MessageParcel.class.getClassLoader());
            // Any key may hold the parcel; the loop stops at the first MessageParcel it meets.
            for (String key : extras.keySet()) {
                Parcelable value = extras.getParcelable(key);
                if (value instanceof MessageParcel) {
                    option = (MessageParcel) value;
                    break;
                }
            }
        }
        if (option == null || TextUtils.isEmpty(option.url)) {
            finish();
            return;
        }
        webView = new WebView(this);
        // A plain WebViewClient keeps link navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(option.url);
    }
}
