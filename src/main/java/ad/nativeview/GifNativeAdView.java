package ad.nativeview;

import android.content.Context;

import app.ads.view.AdContentView;

/**
 * The GIF open type of the native message ad: NativeMessageView's layouts, whose styles carry the
 * animated border.
 */
public class GifNativeAdView extends NativeMessageView {

    public GifNativeAdView(Context context, AdContentView contentView) {
        super(context, contentView);
    }
}
