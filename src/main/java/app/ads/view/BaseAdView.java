package app.ads.view;

import android.view.View;
import android.widget.FrameLayout;

import ad.banner.core.AdRequest;

import java.util.List;

/**
 * An ad that a source has loaded for an ad slot: the slot's request travels with it.
 */
public class BaseAdView {
    public AdRequest adSpec;

    public BaseAdView(AdRequest adSpec) {
        this.adSpec = adSpec;
    }

    public AdRequest getAdSpec() {
        return adSpec;
    }

    /**
     * Told when a native view lays the ad out: its holder, the views that take clicks and the layout params.
     */
    public interface ViewLayoutListener {
        void onLayout(AdViewHolder adHolder, List<View> clickViews, FrameLayout.LayoutParams layoutParams);
    }
}
