package ad.nativeview;

import android.content.Context;

import app.ads.view.AdContentView;

/**
 * The group styles (16-18) of the native card ad, shown in NativeFallbackView's standard layout.
 */
public class NativeGroupView extends NativeFallbackView {

    public NativeGroupView(Context context, AdContentView adView) {
        super(context, adView);
    }
}
