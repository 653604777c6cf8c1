package ad.nativeview;

import android.content.Context;

import app.ads.view.AdContentView;

/**
 * The video style (5) of the native ad: the source's own video view, which the content carries as its
 * ad view, shown in NativeFallbackView's layout.
 */
public class NativeVideoView extends NativeFallbackView {

    public NativeVideoView(Context context, AdContentView adView) {
        super(context, adView);
    }
}
