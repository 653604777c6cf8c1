/*
 * Methods that page script in a WebView can call through @JavascriptInterface. Each one only
 * writes a debug log entry and returns, and onClick does not use its argument.
 */
package app.ad.overlay;

import android.webkit.JavascriptInterface;

import app.ui.sizing.Logger;
import strings.codec.runtime.core.text.StringDecoder;
import strings.codec.runtime.core.text.StringDecoder2;

public class JsBridge {
    /**
     * Without this annotation the method is not callable from JavaScript once the object is
     * registered on a WebView.
     */
    @JavascriptInterface
    public void clickAppPermission() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 137), StringDecoder2.decode(new byte[]{}, 142));
    }

    @JavascriptInterface
    public void clickAppPrivacy() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 184), StringDecoder2.decode(new byte[]{}, 133));
    }

    @JavascriptInterface
    public void onClick(String error) {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 101), StringDecoder2.decode(new byte[]{}, 30));
    }

    @JavascriptInterface
    public void onClose() {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 254), StringDecoder2.decode(new byte[]{}, 141));
    }
}
