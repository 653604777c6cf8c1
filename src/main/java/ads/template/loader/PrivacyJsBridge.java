/*
 * Relays four page actions from WebView JavaScript to an optional callback: permission and privacy
 * clicks, a deeplink click and a close. Each handler logs through Logger, reads the listener field
 * once into a local, and calls the matching callback only when it is non-null.
 */
package ads.template.loader;

import android.webkit.JavascriptInterface;

import app.ad.overlay.JsBridge;
import app.ui.sizing.Logger;

import secure.strings.codec.core.runtime.StringDecoder;
import secure.strings.codec.core.runtime.StringDecryptor;

/**
 * JavaScript bridge that forwards privacy page actions to a listener.
 */
public class PrivacyJsBridge extends JsBridge {

    /**
     * Public and mutable; setting it to null stops forwarding, since every handler checks it
     * first.
     */
    public TemplateAdPresenter.WebCallback listener;

    public PrivacyJsBridge(TemplateAdPresenter.WebCallback listener) {
        this.listener = listener;
    }

    @Override
    @JavascriptInterface
    public void clickAppPermission() {
        Logger.error(StringDecryptor.decode(new byte[]{}, 27),
                StringDecryptor.decode(new byte[]{}, 126));
        // Copying to a local keeps the null check and the call on one reference even if the field
        // changes meanwhile.
        TemplateAdPresenter.WebCallback listener = this.listener;
        if (listener != null) {
            listener.onPermission();
        }
    }

    @Override
    @JavascriptInterface
    public void clickAppPrivacy() {
        Logger.error(StringDecoder.decode(new byte[]{}, 160),
                StringDecryptor.decode(new byte[]{}, 156));
        TemplateAdPresenter.WebCallback listener = this.listener;
        if (listener != null) {
            listener.onPrivacy();
        }
    }

    @Override
    @JavascriptInterface
    public void onClick(String deeplink) {
        // A null deeplink appears as "null" here through string concatenation.
        String message = StringDecryptor.decode(new byte[]{}, 78) + deeplink;
        Logger.error(StringDecryptor.decode(new byte[]{}, 139), message);
        TemplateAdPresenter.WebCallback listener = this.listener;
        if (listener != null) {
            listener.onClick(deeplink);
        }
    }

    @Override
    @JavascriptInterface
    public void onClose() {
        Logger.error(StringDecoder.decode(new byte[]{}, 170),
                StringDecoder.decode(new byte[]{}, 118));
        TemplateAdPresenter.WebCallback listener = this.listener;
        if (listener != null) {
            // Close maps to onDismiss, not a same-named callback.
            listener.onDismiss();
        }
    }
}
