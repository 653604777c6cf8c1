package ad.nativeview;

import android.content.Context;

import app.ads.view.AdContentView;

/**
 * The card styles (6-8) of the native ad: AdCardView's card layouts of the same styles.
 */
public class NativeCardView extends AdCardView {

    public NativeCardView(Context context, AdContentView data) {
        super(context, data);
    }
}
