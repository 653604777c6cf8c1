/*
 * Renders a native ad banner from an ad model and attaches it to a screen container. display picks
 * one of three paths: reuse the model's ready-made view, show a cover bitmap it already holds, or
 * download the cover first and finish from the download callback. Every successful path ends by
 * building the layout through applyLayout and calling loadAd, which updates the request tracker
 * and then attaches the view through a binder or the shared banner manager. The fields tracker,
 * adModel, isLoaded, layoutBuilder and childViews are inherited and shared by display, its
 * callback and applyLayout.
 */
package ads.nativead.view.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yh.wddwwg.mig.R;

import ad.banner.core.ActivityViewBinder;
import ad.banner.core.AdBannerManager;
import ad.banner.core.AdRequest;
import app.ads.view.AdContentView;
import app.ads.view.AdViewHolder;
import app.ads.nativead.view.NativeAdData;
import app.device.info.DebugLog;
import app.image.cache.ImageCache;
import app.ui.sizing.DensityUtil;
import app.security.strings.codec.impl.StringDecoder;
import app.security.strings.codec.impl.StringDecoder2;

import java.util.List;

public abstract class BannerView extends BaseAdView {

    public BannerView(Context context, AdContentView model) {
        this(context, null, model);
    }

    public BannerView(Context context, AttributeSet attrs, AdContentView model) {
        this(context, attrs, 0, model);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr, AdContentView model) {
        super(context, attrs, defStyleAttr, model);

    }

    /**
     * The tracker is updated before attaching: tracking starts, the request is marked, then the
     * layout is shown or an error is reported. With a null tracker only the attach step runs.
     */
    public void loadAd(ActivityViewBinder binder, String containerId) {
        if (tracker != null) {
            tracker.startTracking();
            tracker.markRequested();
            if (tracker.getState() != AdRequest.STATE_CLOSED) {
                // The layout is shown only when the resolved key differs, ignoring case, from the
                // decoded constant.
                if (!StringDecoder.decode(new byte[]{}, 195).equalsIgnoreCase(tracker.resolveKey(StringDecoder2.decode(new byte[]{}, 93)))) {
                    tracker.showLayout();
                }
            } else {
                AdRequest.reportError(tracker.resolveKey(StringDecoder.decode(new byte[]{}, 207)), AdRequest.Severity.ERROR, tracker.getEventId());
            }
        }

        // Attach failures are logged and swallowed, so display and the download callback never see
        // them.
        try {
            if (binder != null) {
                binder.attachToContainer(this, containerId);
            } else {
                AdBannerManager.getInstance().attachView(this, containerId);
            }
        } catch (Exception e) {
            DebugLog.logException(StringDecoder2.decode(new byte[]{}, 32), StringDecoder2.decode(new byte[]{}, 162), e);
        }
    }


    /**
     * The bitmap arrives through the callback, which may run after this method returns.
     */
    public void fetchImage(String imageUrl, ImageCache.Callback callBack) {
        ImageCache.obtain().load3(getContext(), imageUrl, callBack);
    }

    public void bindCloseButton(TextView removeView) {
        // The model's view holder is replaced by an AdHolderConfig that overrides nothing.
        NativeAdData.AdHolderConfig viewHolder = new NativeAdData.AdHolderConfig() {};
        adModel.setViewHolder(viewHolder);
    }

    /**
     * Returns the first non-empty image URL of the ad, or its brand when there is none.
     */
    public String getSourceText() {
        if (adModel != null) {
            List<String> imageUrls = adModel.getImageUrls();
            if (imageUrls != null && imageUrls.size() > 0) {
                for (String imageUrl : imageUrls) {
                    // Null and empty entries are skipped, so ["", null, "a.png"] yields "a.png".
                    if (TextUtils.isEmpty(imageUrl)) {
                        continue;
                    }
                    return imageUrl;
                }
            }

            // Reached when the list is null, empty or holds only empty entries; display then
            // treats the brand as the URL to download.
            return adModel.getBrand();

        } else {
            return null;
        }

    }

    public ImageView createImageView(Context context, Bitmap cover) {
        ImageView iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setTag(StringDecoder2.decode(new byte[]{}, 87));
        if (cover != null) {
            iv.setImageBitmap(cover);
        } else {
            // With no cover, a solid color from a decoded string fills the view instead of an
            // image.
            iv.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 162)));
        }

        return iv;
    }

    @Override
    public void display(ActivityViewBinder binder) {
        // A ready-made ad view takes precedence over any cover image.
        View view = adModel.getAdView();
        if (view != null) {
            // An Android view can have only one parent, so it is detached first; adding it while
            // still attached would throw IllegalStateException.
            if (view.getParent() != null) {
                ViewGroup parent = (ViewGroup) view.getParent();
                parent.removeView(view);
            }
            isLoaded = true;
            addContent(view);
        } else {
            String imageUrl = getSourceText();
            Bitmap cover = adModel.getCoverImage();
            // Without a cover, the ad can only be shown after a download, so this branch always
            // returns early.
            if (cover == null) {
                if (!TextUtils.isEmpty(imageUrl)) {

                    // The cover has to be downloaded first; the ad is shown from the callback.
                    this.fetchImage(imageUrl, new ImageCache.Callback() {
                        @Override
                        public void onError(String url, String errorMsg) {
                            // Without a tracker the failure can only be logged.
                            if (tracker == null) {
                                DebugLog.logWarning(StringDecoder.decode(new byte[]{}, 111), StringDecoder2.decode(new byte[]{}, 17));
                                return;
                            }

                            // A closed request gets a warning through AdRequest.reportError
                            // instead of a tracker event.
                            if (tracker.getState() != AdRequest.STATE_CLOSED) {
                                tracker.sendEvent(StringDecoder.decode(new byte[]{}, 55), errorMsg, "", "");
                            } else {
                                AdRequest.reportError(tracker.resolveKey(StringDecoder.decode(new byte[]{}, 124)), AdRequest.Severity.WARNING, tracker.getEventId());
                            }
                        }

                        @Override
                        public void onSuccess(String url, Bitmap bitmap) {
                            if (tracker == null) {
                                DebugLog.logWarning(StringDecoder.decode(new byte[]{}, 203), StringDecoder2.decode(new byte[]{}, 28));
                                return;
                            }

                            // A null or recycled bitmap cannot be drawn, so either case is
                            // reported as an event and the ad is not shown.
                            if (bitmap == null) {
                                tracker.sendEvent(StringDecoder2.decode(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 187), "", "");
                            } else if (bitmap.isRecycled()) {
                                tracker.sendEvent(StringDecoder2.decode(new byte[]{}, 23), StringDecoder2.decode(new byte[]{}, 167), "", "");
                            } else {
                                // This mirrors the synchronous path below: store the cover, mark
                                // loaded, set the image, build the layout, attach, using the
                                // binder passed to display.
                                adModel.setCoverBitmap(bitmap);
                                isLoaded = true;
                                setImage(bitmap);
                                if (layoutBuilder != null) {
                                    applyLayout(layoutBuilder.build());
                                }
                                loadAd(binder, getTypeName());
                            }
                        }
                    });
                } else if (tracker != null) {
                    if (tracker.getState() != AdRequest.STATE_CLOSED) {
                        tracker.sendEvent(StringDecoder.decode(new byte[]{}, 195), StringDecoder.decode(new byte[]{}, 64), "", "");
                    } else {
                        AdRequest.reportError(tracker.resolveKey(StringDecoder2.decode(new byte[]{}, 232)), AdRequest.Severity.WARNING, tracker.getEventId());
                    }
                }
                // Returning here keeps the layout and attach steps from running before an image
                // exists, even if isLoaded is still true from an earlier call.
                return;
            }

            isLoaded = true;
            setImage(this.adModel.getCoverImage());
        }
        // Both branches that reach this point set isLoaded, so for them this block always runs.
        if (isLoaded) {
            if (layoutBuilder != null) {
                applyLayout(layoutBuilder.build());
            }
            loadAd(binder, getTypeName());
        }
    }

    public void addSourceAndLogo(LinearLayout linearLayout) {

        // With no model, nothing is added to the layout.
        if (adModel == null) return;

        // The source label is added only for a non-empty name: white 10sp text with 5dp side
        // padding.
        if (!TextUtils.isEmpty(adModel.getSourceName())) {
            TextView tv = new TextView(getContext());
            tv.setId(R.id.tv_source);
            tv.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 76)));
            tv.setText(adModel.getSourceName());

            tv.setPadding(DensityUtil.dpToPx(getContext(), 5), 0, DensityUtil.dpToPx(getContext(), 5), 0);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.WHITE);
            tv.setTextSize(10);

            tv.setText(adModel.getSourceName());
            linearLayout.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        ImageView iv = new ImageView(getContext());

        // The logo has a fixed height of 15dp; only its width varies.
        int iconTextHeight = DensityUtil.dpToPx(getContext(), 15);
        int iconWidth;

        if (adModel.getCoverBitmap() != null) {
            // Keep the logo's aspect ratio at the fixed icon height.
            iconWidth = (int) (iconTextHeight * ((float) adModel.getCoverBitmap().getWidth() / adModel.getCoverBitmap().getHeight()));
            iv.setImageBitmap(adModel.getCoverBitmap());
        } else {
            // Without a cover, a bundled drawable is shown at a fixed width of 30dp.
            iconWidth = DensityUtil.dpToPx(getContext(), 30);
            iv.setImageResource(R.drawable.et3);
        }
        iv.setId(R.id.feo);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(iconWidth, DensityUtil.dpToPx(getContext(), 15));
        llp.leftMargin = DensityUtil.dpToPx(getContext(), 10);
        linearLayout.addView(iv, llp);

    }


    public void applyLayout(AdViewHolder viewHolder) {
        FrameLayout.LayoutParams layoutParams = null;
        // The two render passes sit in separate try blocks, so if the first fails, for instance
        // because the layout params are not FrameLayout.LayoutParams, the second still runs.
        try {
            layoutParams = (FrameLayout.LayoutParams) viewHolder.getAdView().getLayoutParams();
            adModel.renderLayoutWithView(viewHolder, childViews, layoutParams);
        } catch (Exception e) {
            DebugLog.logException(StringDecoder2.decode(new byte[]{}, 242), StringDecoder.decode(new byte[]{}, 218), e);
        }
        try {
            // This pass casts the ad view to ViewGroup and passes its layout params uncast.
            adModel.renderLayout2((ViewGroup) viewHolder.getAdView(), childViews, viewHolder.getAdView().getLayoutParams());
        } catch (Exception e) {
            DebugLog.logException(StringDecoder2.decode(new byte[]{}, 50), StringDecoder.decode(new byte[]{}, 48), e);
        }

    }

    /**
     * Returns the configured priority, or 1000 when none is set.
     */
    public int getPriority(AdRequest tracker) {
        int priority = tracker.resolvePriority(StringDecoder.decode(new byte[]{}, 128));
        // Only negative values count as unset, so -1 becomes 1000 while 0 is kept.
        if (priority < 0) {
            priority = 1000;
        }
        return priority;
    }

}
