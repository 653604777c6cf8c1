/*
 * Holds a native ad's content as public fields with getters and setters, and forwards a finished
 * layout to a ViewLayoutListener. Setting fields has no side effects; only the two render methods
 * call out, and both do nothing until setLayoutListener has run. Some accessor names don't match
 * their fields: getTagline returns description, and getSubtitle and setSubtitle use callToAction.
 */
package app.ads.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ad.banner.core.AdRequest;
import app.ads.nativead.view.NativeAdData;

import java.util.List;

/**
 * The content of a native ad: its texts, images, the source's own view or data, and the
 * listener told when a native view lays it out.
 */
public class AdContentView extends BaseAdView {
    public Context context;
    public String title;
    public String description;
    public String callToAction;
    public String brand;
    public String sourceName;
    public List<String> imageUrls;
    public Bitmap coverImage;
    /**
     * coverImage and coverBitmap are separate fields with separate accessors, and nothing here
     * keeps them in step.
     */
    public Bitmap coverBitmap;
    public Object extraData;
    public View adView;
    public ViewLayoutListener layoutListener;
    public NativeAdData.AdHolderConfig viewHolder;

    public AdContentView(Context context, AdRequest adSpec) {
        // The request goes to BaseAdView; only the context is kept here.
        super(adSpec);
        this.context = context;
    }

    public String getAdTitle() {
        return title;
    }

    public void setAdTitle(String title) {
        this.title = title;
    }

    /**
     * Returns description, the field that setDescription sets.
     */
    public String getTagline() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns callToAction, the same field that setSubtitle writes.
     */
    public String getSubtitle() {
        return callToAction;
    }

    public void setSubtitle(String callToAction) {
        this.callToAction = callToAction;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public Bitmap getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(Bitmap coverImage) {
        this.coverImage = coverImage;
    }

    public Bitmap getCoverBitmap() {
        return coverBitmap;
    }

    public void setCoverBitmap(Bitmap coverBitmap) {
        this.coverBitmap = coverBitmap;
    }

    public Object getExtraData() {
        return extraData;
    }

    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }

    public View getAdView() {
        return adView;
    }

    public void setAdView(View adView) {
        this.adView = adView;
    }

    public void setLayoutListener(ViewLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    public void setViewHolder(NativeAdData.AdHolderConfig viewHolder) {
        this.viewHolder = viewHolder;
    }

    /**
     * A native view has laid the ad out: the layout listener gets its holder, click views and params.
     */
    public void renderLayoutWithView(AdViewHolder adHolder, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {
        // With no listener set, the layout is dropped without notice.
        if (layoutListener != null) {
            layoutListener.onLayout(adHolder, clickViews, layoutParams);
        }
    }

    /**
     * The same, for a caller that has only the container and plain layout params.
     */
    public void renderLayout2(ViewGroup container, List<View> clickViews, ViewGroup.LayoutParams layoutParams) {
        if (layoutListener != null) {
            // A new holder is built around the container on each call. Params that aren't
            // FrameLayout.LayoutParams, or are null, reach the listener as null. Example: a
            // LinearLayout.LayoutParams arrives as null, while the click views pass through
            // unchanged.
            layoutListener.onLayout(new AdViewHolder.AdLayoutBuilder(container).build(), clickViews,
                    layoutParams instanceof FrameLayout.LayoutParams ? (FrameLayout.LayoutParams) layoutParams : null);
        }
    }
}
