/*
 * Builds and sizes a native ad message view that sits inside the banner container. buildLayout
 * picks one of seven layouts from the tracker's style, inflates it and keeps its child views in
 * public fields. It then fills the title, body and call-to-action texts from adModel and registers
 * their ids on an AdLayoutBuilder. applyConfig reads width and margins from tracker values, clamps
 * them against the screen size measured in buildLayout, and resizes children per style, so
 * buildLayout must run first. setImage or addContent then stack a background, a mask and the
 * creative inside mediaContainer, while loadAd reveals the overlay whose tap calls onShow.
 */
package ad.nativeview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.widget.AspectRatioFrameLayout;
import com.bumptech.glide.Glide;
import com.yh.wddwwg.mig.R;

import ad.banner.core.ActivityViewBinder;
import app.ads.view.AdContentView;
import ads.nativead.view.base.BannerView;
import app.ads.view.AdViewHolder.AdLayoutBuilder;
import app.device.info.DebugLog;
import app.image.cache.ImageCache;
import app.ui.sizing.DensityUtil;
import ads.text.codec.core.decode.StringDecoder;
import ads.text.codec.core.decode.StringDecoder2;

public class NativeMessageView
        extends BannerView {

    /**
     * Pixel sizes: the screen metrics are set in buildLayout, and the view size and margins are
     * set by applyConfig and reported to the tracker. viewHeight equals viewWidth except in styles
     * 1 and 3.
     */
    public int screenWidth, screenHeight, viewWidth, viewHeight, leftMargin, topMargin;
    /**
     * Holds either the RGB_565 copy made in setImage or the bitmap downloaded in
     * fillMediaContainer; onShow recycles it and sets it to null.
     */
    public Bitmap background;
    /**
     * Normalized by chooseLayout to 0..6; applyConfig branches on it to size the children.
     */
    public int layoutStyle;
    public int layoutResId;
    /**
     * Views found in the inflated layout. imageView, bodyView, buttonView and headlineView are
     * null-checked before most uses, but overlayView and mediaContainer are dereferenced directly,
     * so every layout must contain them.
     */
    public ViewGroup rootView;
    public ImageView overlayView, imageView;
    public AspectRatioFrameLayout mediaContainer;
    public TextView bodyView, buttonView, headlineView;
    public LinearLayout bottomLayout;


    public NativeMessageView(Context context, AdContentView contentView) {
        super(context, contentView);
    }

    @Override
    public String getTypeName() {
        return StringDecoder.decode(new byte[]{}, 31);
    }


    @Override
    public void loadAd(ActivityViewBinder viewBinder, String sourceTag) {
        super.loadAd(viewBinder, sourceTag);
        // The priority is used as a delay in milliseconds because it is passed to postDelayed; for
        // example 3000 shows the overlay after three seconds, while 0 or a negative value shows it
        // at once.
        final int showTime = getPriority(tracker);
        // the overlay only becomes visible once the delay has passed
        if (showTime > 0) {
            // A Handler built with no arguments binds to the calling thread's Looper, so loadAd
            // has to run on a thread that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    overlayView.setVisibility(VISIBLE);
                }
            }, showTime);

        } else {
            overlayView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps tracker styles 0 to 6 to their layouts. Any other value falls back to the style 0
     * layout and also resets layoutStyle, so applyConfig never sees an unknown style; for example,
     * style 9 inflates xpm with layoutStyle 0.
     */
    public final void chooseLayout() {
        layoutStyle = tracker.getStyle();
        switch (layoutStyle) {
            case 0:
                layoutResId = R.layout.xpm;
                break;
            case 1:
                layoutResId = R.layout.uq6;
                break;
            case 2:
                layoutResId = R.layout.gv1;
                break;
            case 3:
                layoutResId = R.layout.pn_;
                break;
            case 4:
                layoutResId = R.layout.cky;
                break;
            case 5:
                layoutResId = R.layout.efx;
                break;
            case 6:
                layoutResId = R.layout.mdq;
                break;
            default:
                layoutResId = R.layout.xpm;
                layoutStyle = 0;

        }
    }

    @Override
    public void onShow() {
        DebugLog.logWarning(StringDecoder2.decode(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 28) + tracker.getId());
        // After the base class handles the show, the background bitmap is released. The isRecycled
        // and null checks mean a repeated call, such as a second overlay tap, skips the recycle.
        super.onShow();
        if (background != null && !background.isRecycled()) {
            background.recycle();
            background = null;
        }
    }

    @Override
    public void buildLayout() {
        // chooseLayout sets layoutResId, which the inflate call below depends on.
        chooseLayout();
        // The screen size is stored here because applyConfig clamps the view against it and style
        // 1 copies it.
        WindowManager wm = (WindowManager) getContext().getSystemService(StringDecoder2.decode(new byte[]{}, 38));
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        LayoutInflater tempInflater = LayoutInflater.from(getContext());
        // The layout is inflated without a parent, so its root layout params are ignored; it is
        // attached at the end with centered MATCH_PARENT params.
        rootView = (ViewGroup) tempInflater.inflate(layoutResId, null);
        overlayView = rootView.findViewById(R.id.g79);
        mediaContainer = rootView.findViewById(R.id.r1m);
        bodyView = rootView.findViewById(R.id.g26);
        buttonView = rootView.findViewById(R.id.jav);
        imageView = rootView.findViewById(R.id.qy5);
        headlineView = rootView.findViewById(R.id.hy8);
        bottomLayout = rootView.findViewById(R.id.elm);
        View undertakeArea = rootView.findViewById(R.id.mco);
        // The builder registers the media container as content and the bottom layout as action. It
        // is stored in layoutBuilder before the title, description and text ids are added below,
        // so all the ids end up on the same builder.
        AdLayoutBuilder builder = new AdLayoutBuilder(rootView);
        builder.setContentViewId(R.id.r1m);
        builder.setActionViewId(R.id.elm);
        layoutBuilder = builder;
        if (imageView != null) {
            builder.setImageId(imageView.getId());
        }
        mediaContainer.setResizeMode(1);
        // childViews collects views for the base class; the button is appended later, and only
        // when the layout has one.
        childViews.add(undertakeArea);
        childViews.add(mediaContainer);

        if (imageView != null) {
            // The brand value is handed to fetchImage as the icon source. On success the bitmap
            // goes into cachedBitmap and imageView, unless tracker has become null meanwhile, in
            // which case it is dropped. An error leaves the layout's default image.
            String brand = adModel.getBrand();
            if (!TextUtils.isEmpty(brand)) {
                fetchImage(brand, new ImageCache.Callback() {
                    @Override
                    public void onSuccess(String s, Bitmap bitmap) {
                        if (tracker == null) {
                            DebugLog.logWarning(StringDecoder2.decode(new byte[]{}, 25), StringDecoder2.decode(new byte[]{}, 47));
                            return;
                        }
                        cachedBitmap = bitmap;
                        imageView.setImageBitmap(cachedBitmap);
                    }

                    @Override
                    public void onError(String s, String s1) {

                    }
                });
            }
        }
        // The title falls back to a decoded default, the body has no fallback, and the
        // call-to-action text falls back to its own decoded default.
        String stitle = "";
        if (!TextUtils.isEmpty(adModel.getAdTitle())) {
            stitle = adModel.getAdTitle();
        } else {
            stitle = StringDecoder.decode(new byte[]{}, 86);
        }
        String sbody = "";
        if (!TextUtils.isEmpty(adModel.getTagline())) {
            sbody = adModel.getTagline();
        }
        String scta = "";
        if (!TextUtils.isEmpty(adModel.getSubtitle())) {
            scta = adModel.getSubtitle();
        } else {
            scta = StringDecoder.decode(new byte[]{}, 216);
        }
        if (headlineView != null) {
            headlineView.setText(stitle);
            layoutBuilder.setTitleId(headlineView.getId());
        }
        // The body shows the tagline when there is one and otherwise repeats the title; for
        // example, title "A" with an empty tagline puts "A" in both headlineView and bodyView.
        if (!TextUtils.isEmpty(sbody) || !TextUtils.isEmpty(stitle)) {
            if (!TextUtils.isEmpty(sbody)) {
                stitle = sbody;
            }
            if (bodyView != null) {
                bodyView.setVisibility(View.VISIBLE);
                bodyView.setText(stitle);
                layoutBuilder.setDescId(bodyView.getId());
            }
        }
        if (buttonView != null) {
            childViews.add(buttonView);
            buttonView.setText(scta);
            // R.id.jav is the id buttonView was looked up by, so this registers the same view.
            layoutBuilder.setTextViewId(R.id.jav);
        }
        // The overlay stays invisible until loadAd shows it, either at once or after the delay.
        overlayView.setVisibility(View.INVISIBLE);
        // This runs after the findViewById calls, because the listeners need overlayView and
        // buttonView.
        bindClickListeners();
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        contentParams.gravity = Gravity.CENTER;
        addView(rootView, contentParams);
    }

    public final void bindClickListeners() {
        // An empty listener still makes the whole view clickable, so taps on it are consumed
        // instead of reaching views behind it.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        overlayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // An overlay tap runs this view's onShow, which also releases the background
                // bitmap.
                NativeMessageView.this.onShow();

            }
        });
        if (buttonView != null) {
            // The call-to-action button is handed to the base class's bindCloseButton.
            bindCloseButton(buttonView);
        }
    }

    @Override
    public boolean applyConfig() {
        try {
            DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 109) + tracker.getId());
            viewWidth = Integer.parseInt(tracker.getValue(StringDecoder2.decode(new byte[]{}, 49)));
            leftMargin = Integer.parseInt(tracker.getValue(StringDecoder2.decode(new byte[]{}, 172)));
            topMargin = Integer.parseInt(tracker.getValue(StringDecoder.decode(new byte[]{}, 26)));
            // When a square of viewWidth starting at topMargin would run past the screen bottom,
            // it shrinks to fit and is centered horizontally. For example, on 1080x1920 with top
            // 1500 and width 600: 2100 > 1920, so the width becomes 420 and the left margin (1080
            // - 420) / 2 = 330. Otherwise a top margin below the screen fails the config and
            // clears isLoaded.
            if (topMargin + viewWidth > screenHeight) {
                viewWidth = screenHeight - topMargin;
                leftMargin = (screenWidth - viewWidth) / 2;
            } else if (topMargin > screenHeight) {
                tracker.reportError(StringDecoder2.decode(new byte[]{}, 254), StringDecoder2.decode(new byte[]{}, 136), "", "");
                isLoaded = false;
                return false;
            }
            viewHeight = viewWidth;

            FrameLayout.LayoutParams containParams = new FrameLayout.LayoutParams(viewWidth, viewHeight);
            containParams.topMargin = topMargin;
            containParams.leftMargin = leftMargin;
            // Styles 4 to 6 share button sizing. Style 5 sets the height to a sixth of the view
            // height. Styles 4 and 6 set the width to 3/7 of the view and the height to 4/9 of
            // that; for example, viewWidth 700 gives 300 by 133.
            if (layoutStyle > 3 && layoutStyle < 7) {
                ViewGroup.LayoutParams buttonParams = buttonView.getLayoutParams();
                int buttonWidth = buttonParams.width;
                int buttonHeight = buttonParams.height;
                if (layoutStyle == 5) {
                    buttonHeight = viewHeight / 6;
                } else if (layoutStyle == 6) {
                    try {
                        RelativeLayout.LayoutParams mediaParams = (RelativeLayout.LayoutParams) mediaContainer.getLayoutParams();
                        mediaParams.topMargin = viewHeight / 20;
                        mediaContainer.setLayoutParams(mediaParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    buttonWidth = viewWidth * 3 / 7;
                    buttonHeight = buttonWidth * 4 / 9;
                } else if (layoutStyle == 4) {
                    buttonWidth = viewWidth * 3 / 7;
                    buttonHeight = buttonWidth * 4 / 9;
                }
                // The layout's own button height is kept when it is already smaller, so the height
                // can only shrink here.
                if (buttonParams.height > buttonHeight) {
                    buttonParams.height = buttonHeight;
                }
                buttonParams.width = buttonWidth;
                // The text size is two fifths of the button height, converted to dp and passed
                // where setTextSize expects sp. For example, 133 px gives 266 / 5 = 53 px, which
                // is 26.5 at density 2: the button is capped at 18, the body gets 26.5 and the
                // headline 31.5.
                float textSize = DensityUtil.pxToDp(getContext(), buttonParams.height * 2 / 5);
                // only the button text is capped
                buttonView.setTextSize(textSize > 18 ? 18 : textSize);
                buttonView.setLayoutParams(buttonParams);

                bodyView.setTextSize(textSize);
                TextView textView = rootView.findViewById(R.id.hy8);
                if (textView != null) {
                    textView.setTextSize(textSize + 5);
                }
            } else if (layoutStyle == 1) {
                // Style 1 fills the screen. The fields are overwritten too, so the values sent to
                // the tracker match full screen, and the media keeps a 16:9 aspect ratio.
                containParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                containParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                containParams.topMargin = 0;
                containParams.leftMargin = 0;
                viewWidth = screenWidth;
                viewHeight = screenHeight;
                leftMargin = 0;
                topMargin = 0;
                mediaContainer.setAspectRatio(16f / 9f);
            } else if (layoutStyle == 2) {

            } else if (layoutStyle == 3) {
                // containParams.width still equals viewWidth here, so the height becomes three
                // quarters of it; for example, 720 gives 540. Text sizes scale against a 720 px
                // reference width, so the headline is 40 px at 720.
                containParams.height = viewHeight = containParams.width * 3 / 4;
                if (headlineView != null) {
                    headlineView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            viewWidth * 40 / 720);
                }
                if (bodyView != null) {
                    bodyView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            viewWidth * 33 / 720);
                }

                if (buttonView != null) {
                    ViewGroup.LayoutParams buttonParams = buttonView.getLayoutParams();
                    // The button is half the view width, and its height is 110/598 of the view
                    // width; 720 gives 360 by 132 px, with the text set to 0.4 of that height in
                    // dp.
                    buttonParams.width = viewWidth / 2;
                    buttonParams.height = viewWidth * 110 / 598;
                    float buttonHeightDp = DensityUtil.pxToDp(getContext(), buttonParams.height);
                    float ctaSp = buttonHeightDp * 4 / 10;
                    buttonView.setTextSize(ctaSp);
                    buttonView.setLayoutParams(buttonParams);
                }
                ImageView gifBorder = rootView.findViewById(R.id.snk);
                Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(gifBorder);

            } else {
                if (headlineView != null) {
                    headlineView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            viewWidth * 30 / 720);
                }
                if (bodyView != null) {
                    bodyView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            viewWidth * 33 / 720);
                }

                if (imageView != null) {
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    layoutParams.width = viewWidth * 18 * 3 / 720;
                    layoutParams.height = viewWidth * 18 * 3 / 720;
                    imageView.setLayoutParams(layoutParams);
                }

                if (buttonView != null) {
                    ViewGroup.LayoutParams buttonParams = buttonView.getLayoutParams();
                    buttonParams.width = viewWidth / 2;
                    buttonParams.height = viewWidth * 110 / 598;
                    float buttonHeightDp = DensityUtil.pxToDp(getContext(), buttonParams.height);
                    float ctaSp = buttonHeightDp * 4 / 10;
                    buttonView.setTextSize(ctaSp);
                    buttonView.setLayoutParams(buttonParams);
                }
                ImageView gifBorder = rootView.findViewById(R.id.snk);
                Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(gifBorder);
            }

            // The computed size and margins are applied to this view and sent to the tracker as
            // strings.
            setLayoutParams(containParams);
            tracker.trackValue(StringDecoder2.decode(new byte[]{}, 234), viewWidth + "");
            tracker.trackValue(StringDecoder.decode(new byte[]{}, 39), viewHeight + "");
            tracker.trackValue(StringDecoder2.decode(new byte[]{}, 96), leftMargin + "");
            tracker.trackValue(StringDecoder2.decode(new byte[]{}, 55), topMargin + "");
            return true;

        } catch (Exception ex) {
            // This catches every failure in the method, including number parsing, so a bad config
            // yields false instead of throwing.
            tracker.reportError(StringDecoder.decode(new byte[]{}, 3), StringDecoder2.decode(new byte[]{}, 206), "", "");
            DebugLog.logException(StringDecoder.decode(new byte[]{}, 246), StringDecoder.decode(new byte[]{}, 186) + tracker.getId() + StringDecoder.decode(new byte[]{}, 20), ex);
            return false;
        }
    }

    @Override
    public void setImage(Bitmap bitmap) {
        // The creative is shown fit-centered and fills the container, except that images under 150
        // px in either dimension keep their natural size; for example, 120x400 stays 120x400.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.t24);
        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // small images keep their own size instead of being stretched
        if (imageWidth < 150.0F || imageHeight < 150.0F) {
            layoutParams.width = imageWidth;
            layoutParams.height = imageHeight;
        }

        DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 54), StringDecoder2.decode(new byte[]{}, 107) + layoutStyle + StringDecoder.decode(new byte[]{}, 251) + mediaContainer.getAspectRatio());
        // A mutable RGB_565 copy becomes the background, so the caller's bitmap is not the one
        // onShow recycles.
        background = bitmap.copy(Bitmap.Config.RGB_565, true);
        // The background and mask are added before the creative because a FrameLayout draws later
        // children on top.
        fillMediaContainer(mediaContainer, background);
        mediaContainer.addView(imageView, layoutParams);
        addSourceAndLogo(bottomLayout);
    }

    /**
     * Given a bitmap, it adds a center-cropped background with a full-size mask over it. With
     * none, it fetches getSourceText as an image source, or sets a solid color when that text is
     * empty.
     */
    public final void fillMediaContainer(final AspectRatioFrameLayout mediaContainer, Bitmap background) {
        if (background != null) {
            int width = background.getWidth();
            int height = background.getHeight();
            ImageView backgroundView = createImageView(getContext(), background);
            backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mediaContainer.addView(backgroundView, params);
            ImageView maskView = new ImageView(getContext());
            maskView.setScaleType(ImageView.ScaleType.FIT_XY);
            maskView.setImageResource(R.drawable.qfo);
            FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mediaContainer.addView(maskView, maskParams);

        } else {
            String url = getSourceText();
            if (!TextUtils.isEmpty(url)) {
                // The empty background view and the mask are added before the fetch finishes, so
                // the mask stays on top when the bitmap arrives later.
                final ImageView backgroundView = createImageView(getContext(), null);
                FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                bgParams.gravity = Gravity.CENTER;
                mediaContainer.addView(backgroundView, bgParams);
                ImageView maskView = new ImageView(getContext());
                maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                maskView.setImageResource(R.drawable.qfo);
                FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                mediaContainer.addView(maskView, maskParams);
                fetchImage(url, new ImageCache.Callback() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        if (tracker == null) {

                            DebugLog.logWarning(StringDecoder.decode(new byte[]{}, 111), StringDecoder.decode(new byte[]{}, 191));
                            return;
                        }
                        // A null bitmap or a fetch error leaves a solid background color instead
                        // of an image.
                        if (bitmap == null) {
                            DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 179));
                            mediaContainer.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 152)));
                            return;
                        }

                        DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 170), StringDecoder2.decode(new byte[]{}, 73));
                        // Storing the download in background lets onShow recycle it later.
                        NativeMessageView.this.background = bitmap;
                        backgroundView.setImageBitmap(NativeMessageView.this.background);
                    }

                    @Override
                    public void onError(String url, String cause) {
                        if (tracker == null) {
                            DebugLog.logWarning(StringDecoder2.decode(new byte[]{}, 84), StringDecoder2.decode(new byte[]{}, 140));
                            return;
                        }
                        DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 225) + cause);
                        mediaContainer.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 25)));
                    }
                });
            } else {
                mediaContainer.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 123)));
            }
        }
        DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 6), StringDecoder2.decode(new byte[]{}, 7));
    }

    @Override
    public void addContent(View contentView) {
        // It works like setImage, but the background comes from the ad model's cover image and the
        // supplied content view is centered at its own height on top.
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        contentParams.gravity = Gravity.CENTER;
        fillMediaContainer(mediaContainer, adModel.getCoverImage());
        mediaContainer.addView(contentView, contentParams);
        addSourceAndLogo(bottomLayout);
    }

}
