/*
 * Builds a card-style ad inside a BannerView: a style number from the tracker picks an inflated
 * layout, the ad model fills the title, description and action text, and a cover image or an
 * external view goes into an aspect-ratio media layer with a button row at its bottom right.
 * buildLayout must run first, because it sets adType, rootView and the child view fields that
 * addContent, setImage, loadAd and onClick then read. buildLayout also leaves the container
 * invisible, and loadAd shows it again, after the priority delay when that delay is positive. In
 * landscape, fitContent adds a pre-draw listener that resizes the media layer and content panel
 * from measured sizes, counting its passes in preDrawPasses.
 */
package ad.nativeview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.widget.AdActionButton;
import com.widget.AspectRatioFrameLayout;
import com.yh.app.mig.R;

import app.ads.view.AdContentView;
import app.ads.view.AdViewHolder;
import ads.nativead.view.base.BannerView;
import ad.banner.core.ActivityViewBinder;
import app.device.info.DebugLog;
import app.device.info.DimensionUtils;
import app.ui.sizing.DensityUtil;
import app.image.cache.ImageCache;
import adsdk.base.lib.text.decode.StringDecoder;
import adsdk.base.lib.text.decode.StringDecoder2;

/**
 * 按广告类型选择布局并展示素材的卡片广告视图
 */
public class AdCardView extends BannerView {
    /**
     * Created in code rather than inflated; its id matches the action view id given to the layout
     * builder, and addContent or setImage places it at the media layer's bottom-right corner
     * before addSourceAndLogo fills it.
     */
    public LinearLayout buttonRow;
    /**
     * Inflated with a null parent in resolveLayoutId, so it only gets layout params when
     * buildLayout adds it; every findViewById lookup in this class goes through it.
     */
    public View rootView;
    /**
     * Must exist in every layout: bindListeners and addSourceAndLogoSize use it without a null
     * check, and onClick resizes it for some types.
     */
    public View iconView;
    /**
     * May be null when the layout lacks container_view, so every use checks it first.
     */
    public FrameLayout container;
    public AspectRatioFrameLayout mediaView;
    public TextView titleView, descView;
    /**
     * Either the layout's cta_text view or the text view inside action_button; it receives the
     * button text and, for all types but 15, the pulsing animation.
     */
    public TextView ctaView;
    /**
     * The content_panel view; in landscape the pre-draw listener in fitContent sets its width.
     */
    public View indicatorView;
    /**
     * Filled from the display metrics in fitContent; screenHeight is also the start offset of the
     * type 15 slide-in animation in loadAd.
     */
    public int screenWidth, screenHeight;
    public int layoutResId;
    /**
     * Only used by applyConfig, and only when it is positive and this view has exactly one child.
     */
    public int topOffset = 0;

    public AdCardView(Context context, AdContentView data) {
        super(context, data);
    }

    @Override
    public String getTypeName() {
        return StringDecoder.decode(new byte[]{}, 160);
    }

    @Override
    public void loadAd(final ActivityViewBinder binder, String adContainerId) {
        // The base class runs first; the container reveal and animation below depend on fields
        // buildLayout has already set.
        super.loadAd(binder, adContainerId);

        // The priority value is the reveal delay in milliseconds: a positive value posts the
        // reveal, while zero or a negative value shows the container at once.
        int delay = getPriority(tracker);
        if (delay > 0) {
            // A Handler made with no looper argument uses the calling thread's looper, so this
            // method must run on a thread that has one, normally the main thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the runnable because the layout may have no container
                    // view.
                    if (container != null) {
                        container.setVisibility(View.VISIBLE);
                    }
                }
            }, delay);
        } else if (container != null) {
            container.setVisibility(View.VISIBLE);
        }

        // Type 15 slides the content panel from the screen height to 0 over 500 ms; the animated
        // property name is decoded at run time, and the layout must contain content_panel.
        if (adType == 15) {
            animator = ObjectAnimator.ofFloat(rootView.findViewById(R.id.content_panel),
                    StringDecoder2.decode(new byte[]{}, 215),
                    new float[]{(float) screenHeight, 0});
            animator.setDuration(500);
            animator.start();
        } else {
            // Other types pulse the action text: two animators on ctaView, each running 1 to 0.8
            // to 1 on a decoded property and repeating forever.
            AnimatorSet ctaButtonAnimatorSet = new AnimatorSet();
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(this.ctaView, StringDecoder.decode(new byte[]{}, 59), new float[]{1f, 0.8f, 1f});
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(this.ctaView, StringDecoder.decode(new byte[]{}, 29), new float[]{1f, 0.8f, 1f});
            animator1.setRepeatCount(ValueAnimator.INFINITE);
            animator2.setRepeatCount(ValueAnimator.INFINITE);
            // An AnimatorSet's duration overrides its children's durations, so each pulse cycle of
            // both animators lasts 1000 ms.
            ctaButtonAnimatorSet.setDuration(1000);
            ctaButtonAnimatorSet.play(animator1).with(animator2);
            // Kept in the shared animator field so the running animation can be reached after this
            // method returns.
            animator = ctaButtonAnimatorSet;
            animator.start();
        }
    }

    /**
     * 按广告类型设置图标大小，然后先隐藏容器
     */
    public final void addSourceAndLogoSize() {
        // Icon size in dp by type: 19 gives 11, 20 and 23 give 15, 21 gives 20, 22 gives 10; every
        // other type leaves size at 0 and the icon keeps its layout size.
        int size = 0;
        if (adType == 19) {
            size = DensityUtil.dpToPx(getContext(), 11);
            DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 167),
                    StringDecoder.decode(new byte[]{}, 133));
        } else if (adType == 20 || adType == 23) {
            size = DensityUtil.dpToPx(getContext(), 15);
            DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 108),
                    StringDecoder.decode(new byte[]{}, 208));
        } else if (adType == 21) {
            size = DensityUtil.dpToPx(getContext(), 20);
            DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 141),
                    StringDecoder.decode(new byte[]{}, 239));
        } else if (adType == 22) {
            size = DensityUtil.dpToPx(getContext(), 10);
            DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 108),
                    StringDecoder2.decode(new byte[]{}, 31));
        } else {
            DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 17),
                    StringDecoder.decode(new byte[]{}, 251));
        }

        // The try block covers missing icon params, a null landing URL (toLowerCase would throw)
        // and container params that are not LinearLayout params; any of these is printed and
        // skipped.
        if (size > 0) {
            try {
                ViewGroup.LayoutParams params = iconView.getLayoutParams();
                params.width = size;
                params.height = size;
                iconView.setLayoutParams(params);

                // The landing URL is lower-cased before it is compared with a decoded constant; a
                // match pushes the container to the right.
                String landingUrl = tracker.getLandingUrl().toLowerCase();
                if (!TextUtils.isEmpty(landingUrl)) {
                    if (StringDecoder.decode(new byte[]{}, 148).equals(landingUrl)) {
                        if (container != null) {
                            ((LinearLayout.LayoutParams) container.getLayoutParams()).gravity = Gravity.RIGHT;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // INVISIBLE keeps the container's space in the layout while hiding it; loadAd later makes
        // it visible.
        if (container != null) {
            container.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 加载布局，绑定标题、描述、按钮等视图，再把布局加入本视图
     */
    @Override
    public void buildLayout() {
        // Must come first: it sets adType and inflates rootView, which every later lookup and type
        // check in this method needs.
        resolveLayoutId();
        // The builder records view ids for the base class; title, description and action text ids
        // are set again below only when the matching views exist.
        AdViewHolder.AdLayoutBuilder binder = new AdViewHolder.AdLayoutBuilder(rootView);
        binder.setContentViewId(R.id.media_view);
        binder.setActionViewId(R.id.button_row);
        binder.setTextViewId(R.id.cta_text);
        binder.setTitleId(R.id.title_text);
        binder.setDescId(R.id.desc_text);
        layoutBuilder = binder;

        titleView = (TextView) rootView.findViewById(R.id.title_text);
        iconView = rootView.findViewById(R.id.icon_view);
        container = (FrameLayout) rootView.findViewById(R.id.container_view);

        mediaView = (AspectRatioFrameLayout) rootView.findViewById(R.id.media_view);
        descView = (TextView) rootView.findViewById(R.id.desc_text);

        ctaView = (TextView) rootView.findViewById(R.id.cta_text);
        // Every layout must contain either cta_text or action_button; the button's inner text view
        // is given the cta_text id so that setTextViewId later points at it.
        if (ctaView == null) {
            AdActionButton btn = (AdActionButton) rootView.findViewById(R.id.action_button);
            ctaView = btn.getTextView();
            ctaView.setId(R.id.cta_text);
            btn.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 191)));
            btn.setButtonColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 212)));
        }

        // Built in code and given the button_row id registered with the builder above.
        buttonRow = new LinearLayout(getContext());
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setId(R.id.button_row);

        indicatorView = rootView.findViewById(R.id.content_panel);
        childViews.add(indicatorView);
        childViews.add(mediaView);

        View header = rootView.findViewById(R.id.header_view);
        if (header != null) {
            // Types 10, 12 and 14 share layouts with 9, 11 and 13 but hide the header and drop the
            // panel's top margin; this cast requires content_panel to sit in a RelativeLayout.
            if (adType == 10 || adType == 12 || adType == 14) {
                header.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicatorView.getLayoutParams();
                params.topMargin = 0;
                indicatorView.setLayoutParams(params);
            } else {
                childViews.add(header);
            }
        }
        // Type 15 with a non-empty brand value shows brand_icon and loads the image
        // asynchronously; on error the icon stays visible but empty.
        if (adType == 15) {
            String iUrl = adModel.getBrand();
            if (!TextUtils.isEmpty(iUrl)) {
                final ImageView iconImage = (ImageView) rootView.findViewById(R.id.brand_icon);
                iconImage.setVisibility(View.VISIBLE);
                layoutBuilder.setImageId(R.id.brand_icon);
                final ImageCache bm = ImageCache.obtain();
                bm.load3(getContext(), iUrl, new ImageCache.Callback() {
                    @Override
                    public void onSuccess(String url, Bitmap loadedBitmap) {
                        if (iconImage != null) {
                            cachedBitmap = loadedBitmap;
                            iconImage.setImageBitmap(cachedBitmap);
                        }
                    }

                    @Override
                    public void onError(String url, String errorMsg) {
                    }
                });
            }
        }

        // The tagline falls back to empty, while the title and button text fall back to decoded
        // default strings when the model values are empty.
        String tagline = "";
        if (!TextUtils.isEmpty(adModel.getTagline())) {
            tagline = adModel.getTagline();
        }

        String title = StringDecoder.decode(new byte[]{}, 107);
        if (!TextUtils.isEmpty(adModel.getAdTitle())) {
            title = adModel.getAdTitle();
        }

        String btnText = StringDecoder.decode(new byte[]{}, 172);
        if (!TextUtils.isEmpty(adModel.getSubtitle())) {
            btnText = adModel.getSubtitle();
        }

        if (titleView != null) {
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
            layoutBuilder.setTitleId(R.id.title_text);
        }

        // Types 3 and 6 join title, a decoded separator and tagline; other types show the tagline,
        // or the title when the tagline is empty, e.g. type 5 with no tagline shows the title.
        if (!TextUtils.isEmpty(tagline) || !TextUtils.isEmpty(title)) {
            String content;
            if (adType == 3 || adType == 6) {
                content = title + StringDecoder.decode(new byte[]{}, 192) + tagline;
            } else {
                content = !TextUtils.isEmpty(tagline) ? tagline : title;
            }
            if (descView != null) {
                descView.setVisibility(View.VISIBLE);
                descView.setText(content);
                layoutBuilder.setDescId(R.id.desc_text);
            }
        }

        if (ctaView != null) {
            childViews.add(ctaView);
            ctaView.setText(btnText);
            layoutBuilder.setTextViewId(ctaView.getId());
        }

        // bindListeners needs iconView and ctaView found above, and addSourceAndLogoSize hides the
        // container until loadAd.
        bindListeners();
        addSourceAndLogoSize();

        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // fitContent sets orientation, which the branch below reads, and in landscape also
        // rewrites containerParams to wrap width and match height.
        fitContent(mediaView, containerParams);

        // Type 15 fills the height with a top margin from DimensionUtils; other types are
        // centered, and in portrait a landing URL matching any of four decoded values adds 10 dp
        // side margins.
        if (adType == 15) {
            containerParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            containerParams.topMargin = DimensionUtils.getDimensionPixelSize2(getContext());
        } else {
            containerParams.gravity = Gravity.CENTER;
            if (orientation == LinearLayout.VERTICAL) {
                // A null landing URL throws here and is ignored, leaving the margins at zero.
                try {
                    String url = tracker.getLandingUrl();
                    String targetUrl = url.toLowerCase();
                    if (TextUtils.equals(targetUrl, StringDecoder.decode(new byte[]{}, 235)) ||
                            TextUtils.equals(targetUrl, StringDecoder.decode(new byte[]{}, 176)) ||
                            TextUtils.equals(targetUrl, StringDecoder2.decode(new byte[]{}, 142)) ||
                            TextUtils.equals(targetUrl, StringDecoder.decode(new byte[]{}, 206))) {
                        containerParams.leftMargin = containerParams.rightMargin = DensityUtil.dpToPx(getContext(), 10);
                    }
                } catch (Exception e) {
                    //ignore
                }
            }
        }
        addView(rootView, containerParams);
    }

    /**
     * 竖屏时封面图的最小宽高比
     */
    private static final float HALF_PROPER_RATIO = 1.6666666f;

    /**
     * 按屏幕方向调整媒体层和容器的布局参数，横屏时在绘制前按高度重新计算宽度
     */
    public final void fitContent(final AspectRatioFrameLayout mediaLayer, FrameLayout.LayoutParams containerParams) {
        // The system service name is decoded at run time and the result cast to WindowManager.
        WindowManager wm = (WindowManager) getContext().getSystemService(StringDecoder.decode(new byte[]{}, 28));
        DisplayMetrics dm = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Landscape only when width is strictly greater than height; a square screen counts as
        // portrait. Landscape also makes the media layer match its parent's height.
        if (screenWidth > screenHeight) {
            DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 170),
                    StringDecoder.decode(new byte[]{}, 179));
            orientation = LinearLayout.HORIZONTAL;
            ViewGroup.LayoutParams mediaLayerParams = mediaLayer.getLayoutParams();
            mediaLayerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mediaLayer.setLayoutParams(mediaLayerParams);
        } else {
            DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 39),
                    StringDecoder.decode(new byte[]{}, 197));
            orientation = LinearLayout.VERTICAL;
        }
        mediaLayer.setOrientation(orientation);
        if (orientation == LinearLayout.HORIZONTAL) {
            containerParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            containerParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 250),
                    StringDecoder.decode(new byte[]{}, 169));
            // Resets the pass counter that the pre-draw listener below uses to remove itself.
            preDrawPasses = 0;

            // Types 2 and 5 let the close view wrap its width in landscape.
            if (adType == 2 || adType == 5) {
                View closeView = rootView.findViewById(R.id.close_view);
                if (closeView != null) {
                    ViewGroup.LayoutParams layoutParams = closeView.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    closeView.setLayoutParams(layoutParams);
                }
            }

            // The listener runs before each draw while attached; it removes itself when
            // preDrawPasses is already above 1, so its body runs three times, and it returns false
            // each time, which cancels that drawing pass.
            mediaLayer.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            if (preDrawPasses > 1) {
                                mediaLayer.getViewTreeObserver().removeOnPreDrawListener(this);
                            }

                            ViewGroup.LayoutParams layoutParams = indicatorView.getLayoutParams();
                            if (layoutParams != null) {
                                int paddingLeft = indicatorView.getPaddingLeft();
                                int paddingRight = indicatorView.getPaddingRight();
                                int realWidth = 0;

                                // realWidth is the media width plus the panel's horizontal
                                // padding, plus 20 dp more for types 9 to 17.
                                if (adType >= 9 && adType <= 17) {
                                    realWidth = mediaLayer.getWidth() + paddingLeft + paddingRight + 2 * DensityUtil.dpToPx(getContext(), 10);
                                } else {
                                    realWidth = mediaLayer.getWidth() + paddingLeft + paddingRight;
                                }
                                // The target width is 90% of the root view's height in integer
                                // math, e.g. a 600 px root gives 540.
                                int cellWidth = rootView.getHeight() * 9 / 10;
                                ViewGroup.LayoutParams mediaLayerParams = mediaLayer.getLayoutParams();
                                DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 58),
                                        StringDecoder2.decode(new byte[]{}, 34) + realWidth + StringDecoder.decode(new byte[]{}, 49) +
                                                mediaLayer.getHeight() + StringDecoder.decode(new byte[]{}, 179) + mediaLayer.getAspectRatio());
                                DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 34),
                                        StringDecoder2.decode(new byte[]{}, 83) + realWidth + StringDecoder2.decode(new byte[]{}, 55) + cellWidth);
                                // Too narrow: the media width is set so that, with padding, the
                                // panel reaches cellWidth, e.g. 540 minus 20 px of padding gives
                                // 520; the ratio becomes width over measured height, which is
                                // infinite when the height is 0.
                                if (realWidth < cellWidth) {
                                    if (adType >= 9 && adType <= 17) {
                                        mediaLayerParams.width = cellWidth - paddingLeft - paddingRight - 2 * DensityUtil.dpToPx(getContext(), 10);
                                    } else {
                                        mediaLayerParams.width = cellWidth - paddingLeft - paddingRight;
                                    }
                                    DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 42),
                                            StringDecoder2.decode(new byte[]{}, 106) + mediaLayerParams.width);
                                    mediaLayer.setAspectRatio((float) mediaLayerParams.width / mediaLayer.getHeight());
                                    mediaLayer.setLayoutParams(mediaLayerParams);
                                    realWidth = cellWidth;
                                } else {
                                    // Wide enough: the measured width-to-height ratio is compared
                                    // with the stored one; a 0 height gives an infinite or NaN
                                    // ratio rather than an exception.
                                    int width = mediaLayer.getWidth();
                                    int height = mediaLayer.getHeight();
                                    float ratio = (float) width / height;

                                    // A stored ratio that differs by more than 1 wins: e.g. stored
                                    // 1.6 with 800x300 measured (2.67) sets the width to 300 times
                                    // 1.6, i.e. 480, then clears the stored ratio to 0.
                                    if (mediaLayer.getAspectRatio() != 0 && (ratio > mediaLayer.getAspectRatio() + 1 || ratio < mediaLayer.getAspectRatio() - 1)) {
                                        Log.d(StringDecoder.decode(new byte[]{}, 19), StringDecoder2.decode(new byte[]{}, 137) + mediaLayer.getAspectRatio());
                                        mediaLayerParams.width = (int) (mediaLayer.getHeight() * mediaLayer.getAspectRatio());
                                        mediaLayer.setAspectRatio(0);
                                        mediaLayer.setLayoutParams(mediaLayerParams);
                                        if (adType >= 9 && adType <= 17) {
                                            realWidth = mediaLayerParams.width + paddingLeft + paddingRight + 2 * DensityUtil.dpToPx(getContext(), 10);
                                        } else {
                                            realWidth = layoutParams.width = mediaLayerParams.width + paddingLeft + paddingRight;
                                        }
                                    } else if (mediaLayer.getAspectRatio() == 0) {
                                        Log.d(StringDecoder.decode(new byte[]{}, 56), StringDecoder2.decode(new byte[]{}, 56) + mediaLayer.getAspectRatio());
                                        mediaLayerParams.width = (int) (mediaLayer.getHeight() * 1.6);
                                        mediaLayer.setAspectRatio(1.6f);
                                        mediaLayer.setLayoutParams(mediaLayerParams);
                                        Log.d(StringDecoder.decode(new byte[]{}, 57), StringDecoder2.decode(new byte[]{}, 116) + mediaLayerParams.width +
                                                StringDecoder.decode(new byte[]{}, 77) + mediaLayerParams.height);
                                        if (adType >= 9 && adType <= 17) {
                                            realWidth = mediaLayerParams.width + paddingLeft + paddingRight + 2 * DensityUtil.dpToPx(getContext(), 10);
                                        } else {
                                            realWidth = layoutParams.width = mediaLayerParams.width + paddingLeft + paddingRight;
                                        }
                                    } else if (mediaLayer.getAspectRatio() == 0) {
                                        DebugLog.logError(StringDecoder2.decode(new byte[]{}, 10),
                                                StringDecoder.decode(new byte[]{}, 51) + mediaLayer.getAspectRatio());
                                        mediaLayerParams.width = (int) (mediaLayer.getHeight() * 1.6);
                                        mediaLayer.setAspectRatio(1.6f);
                                        mediaLayer.setLayoutParams(mediaLayerParams);
                                        DebugLog.logError(StringDecoder.decode(new byte[]{}, 41),
                                                StringDecoder2.decode(new byte[]{}, 56) +
                                                        mediaLayerParams.width + StringDecoder.decode(new byte[]{}, 234) +
                                                        mediaLayerParams.height);
                                        if (adType >= 9 && adType <= 17) {
                                            realWidth = mediaLayerParams.width + paddingLeft + paddingRight + 2 * DensityUtil.dpToPx(getContext(), 10);
                                        } else {
                                            realWidth = layoutParams.width = mediaLayerParams.width + paddingLeft + paddingRight;
                                        }
                                    } else if (mediaLayer.getAspectRatio() == 0) {
                                        DebugLog.logError(StringDecoder.decode(new byte[]{}, 136),
                                                StringDecoder.decode(new byte[]{}, 189) + mediaLayer.getAspectRatio());
                                        mediaLayerParams.width = (int) (mediaLayer.getHeight() * 1.6);
                                        mediaLayer.setAspectRatio(1.6f);
                                        mediaLayer.setLayoutParams(mediaLayerParams);
                                        DebugLog.logError(StringDecoder2.decode(new byte[]{}, 66),
                                                StringDecoder.decode(new byte[]{}, 214) +
                                                        mediaLayerParams.width + StringDecoder.decode(new byte[]{}, 47) + mediaLayerParams.height);
                                        if (adType >= 9 && adType <= 17) {
                                            realWidth = mediaLayerParams.width + paddingLeft + paddingRight + 2 * DensityUtil.dpToPx(getContext(), 10);
                                        } else {
                                            realWidth = layoutParams.width = mediaLayerParams.width + paddingLeft + paddingRight;
                                        }
                                    }
                                }
                                // The panel always ends at realWidth and the parent's full height,
                                // whichever branch ran.
                                layoutParams.width = realWidth;
                                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                                indicatorView.setLayoutParams(layoutParams);
                            }
                            ++preDrawPasses;
                            return false;
                        }
                    });
        }
    }

    /**
     * Counts pre-draw listener passes; fitContent resets it to 0 before adding a new listener.
     */
    public int preDrawPasses;

    /**
     * 图标点击交给基类处理，按钮文本绑定关闭逻辑，卡片本身的点击被拦截
     */
    public final void bindListeners() {
        // A click on the icon calls the base class's onShow, while the action text view is handed
        // to bindCloseButton.
        iconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onShow();
            }
        });
        bindCloseButton(ctaView);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拦截卡片本身的点击
            }
        });
    }

    /**
     * 按广告类型选择布局文件并加载，未知类型上报后使用默认布局
     */
    public final void resolveLayoutId() {
        // Types sharing a layout, such as 9 and 10, still differ in later type checks; 19 to 23
        // reuse the style 3 layout and 24 to 26 the style 11 layout.
        adType = tracker.getStyle();
        switch (adType) {
            case 1:
                layoutResId = R.layout.ad_card_style_1;
                break;
            case 2:
                layoutResId = R.layout.ad_card_style_2;
                break;
            case 3:
                layoutResId = R.layout.ad_card_style_3;
                break;
            case 4:
                layoutResId = R.layout.ad_card_style_4;
                break;
            case 5:
                layoutResId = R.layout.ad_card_style_5;
                break;
            case 6:
                layoutResId = R.layout.ad_card_style_6;
                break;
            case 7:
                layoutResId = R.layout.ad_card_style_7;
                break;
            case 8:
                layoutResId = R.layout.ad_card_style_8;
                break;
            case 9:
            case 10:
                layoutResId = R.layout.ad_card_style_9;
                break;
            case 11:
            case 12:
                layoutResId = R.layout.ad_card_style_11;
                break;
            case 13:
            case 14:
                layoutResId = R.layout.ad_card_style_13;
                break;
            case 15:
                layoutResId = R.layout.ad_card_style_15;
                break;
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                layoutResId = R.layout.ad_card_style_3;
                break;
            case 24:
            case 25:
            case 26:
                layoutResId = R.layout.ad_card_style_11;
                break;
            default:
                // An unknown style is reported and then treated as type 3, e.g. style 18 gets the
                // style 3 layout and the title-plus-tagline text.
                tracker.reportError(StringDecoder2.decode(new byte[]{}, 205),
                        StringDecoder.decode(new byte[]{}, 193));
                adType = 3;
                layoutResId = R.layout.ad_card_style_3;
                break;
        }
        // Inflating with a null parent means the layout root's own layout_ attributes are not
        // applied; buildLayout supplies the params when it adds rootView.
        rootView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
        setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 110)));
    }

    /**
     * 把外部返回的视图放进媒体层，并加上封面和按钮行
     *
     * @param nativeView 外部返回的视图
     */
    @Override
    public void addContent(View nativeView) {
        // Needs mediaView and buttonRow from buildLayout. The ratio is fixed at 1.6 before the
        // cover goes in, so the external view, added after the cover, draws above it.
        FrameLayout.LayoutParams mediaPlayerParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mediaPlayerParams.gravity = Gravity.CENTER;
        mediaView.setAspectRatio(1.6f);
        DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 31),
                StringDecoder2.decode(new byte[]{}, 197) + 1.6f);
        setCoverImage(mediaView, adModel.getCoverImage());
        mediaView.addView(nativeView, mediaPlayerParams);

        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // Added last so the button row sits above the cover and the external view.
        mediaView.addView(buttonRow, buttonParams);
        addSourceAndLogo(buttonRow);
        // Only type 15 shifts the media layer down and resizes the info and media boxes.
        if (adType == 15) {
            adjustVideoLayout(mediaView);
        }
    }

    /**
     * 设置封面图：有位图时直接加入，没有位图时按地址异步加载，没有地址时只填背景色
     *
     * @param mediaLayer 封面层
     * @param coverImage 封面图片
     */
    public final void setCoverImage(final AspectRatioFrameLayout mediaLayer, Bitmap coverImage) {
        // In landscape a given cover is always added with a shadow; in portrait, types 9 to 17
        // always add it, while other types add it only when the ratio or size check below fails.
        if (coverImage != null) {
            float width = coverImage.getWidth();
            float height = coverImage.getHeight();
            // orientation defaults to 0, which equals LinearLayout.HORIZONTAL, so a call before
            // fitContent follows the landscape path.
            if (orientation == LinearLayout.VERTICAL) {
                if (adType >= 9 && adType <= 17) {
                    ImageView imageView = createImageView(getContext(), coverImage);
                    mediaLayer.addView(imageView, new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                    // The shadow is stretched over the whole layer and added after the image, so
                    // it draws above it.
                    ImageView shadowView = new ImageView(getContext());
                    shadowView.setScaleType(ImageView.ScaleType.FIT_XY);
                    shadowView.setImageResource(R.drawable.cover_shadow);
                    mediaLayer.addView(shadowView, new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                } else {
                    if (width / height < HALF_PROPER_RATIO || width < 150 || height < 150) {
                        DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 124),
                                StringDecoder2.decode(new byte[]{}, 29) + HALF_PROPER_RATIO);
                        mediaLayer.setAspectRatio(HALF_PROPER_RATIO);
                        ImageView imageView = createImageView(getContext(), coverImage);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        mediaLayer.addView(imageView, new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                        ImageView shadowView = new ImageView(getContext());
                        shadowView.setScaleType(ImageView.ScaleType.FIT_XY);
                        shadowView.setImageResource(R.drawable.cover_shadow);
                        mediaLayer.addView(shadowView, new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    }
                }
            } else {
                ImageView imageView = createImageView(getContext(), coverImage);
                mediaLayer.addView(imageView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                ImageView shadowView = new ImageView(getContext());
                shadowView.setScaleType(ImageView.ScaleType.FIT_XY);
                shadowView.setImageResource(R.drawable.cover_shadow);
                mediaLayer.addView(shadowView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
        } else {
            // With no bitmap, the string from getSourceText is fetched; an empty image view and
            // the shadow are added at once, and the callback fills the image later.
            String coverSrc = getSourceText();
            if (!TextUtils.isEmpty(coverSrc)) {
                final ImageView imageView = createImageView(getContext(), null);
                mediaLayer.addView(imageView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                ImageView shadowView = new ImageView(getContext());
                shadowView.setScaleType(ImageView.ScaleType.FIT_XY);
                shadowView.setImageResource(R.drawable.cover_shadow);
                mediaLayer.addView(shadowView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                fetchImage(coverSrc, new ImageCache.Callback() {
                    @Override
                    public void onSuccess(String url, Bitmap loadedBitmap) {
                        // Both callbacks do nothing when tracker is null.
                        if (tracker == null) {
                            DebugLog.logWarning(StringDecoder.decode(new byte[]{}, 60),
                                    StringDecoder2.decode(new byte[]{}, 239));
                            return;
                        }
                        // A null bitmap gets a decoded background color; a loaded bitmap is also
                        // stored in the ad model.
                        if (loadedBitmap == null) {
                            DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 51),
                                    StringDecoder.decode(new byte[]{}, 8));
                            mediaLayer.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 65)));
                            return;
                        }
                        DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 63),
                                StringDecoder.decode(new byte[]{}, 114));
                        adModel.setCoverBitmap(loadedBitmap);
                        imageView.setImageBitmap(loadedBitmap);
                    }

                    @Override
                    public void onError(String url, String errorMsg) {
                        if (tracker == null) {
                            DebugLog.logWarning(StringDecoder2.decode(new byte[]{}, 195),
                                    StringDecoder.decode(new byte[]{}, 50));
                            return;
                        }
                        DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 24),
                                StringDecoder.decode(new byte[]{}, 161) + errorMsg);
                        mediaLayer.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 17)));
                    }
                });
            } else {
                // No bitmap and no source text: only a decoded background color is set.
                mediaLayer.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 203)));
            }
        }
        DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 44),
                StringDecoder2.decode(new byte[]{}, 76));
    }

    /**
     * 下移媒体层，并调整信息区和媒体区的高度
     */
    public final void adjustVideoLayout(AspectRatioFrameLayout player) {
        // Moves the player 44 dp below its current top margin, which requires RelativeLayout
        // params on the player and LinearLayout params on the info_box and media_box views of the
        // layout.
        Context context = getContext();
        RelativeLayout.LayoutParams playerParams = (RelativeLayout.LayoutParams) player.getLayoutParams();
        playerParams.topMargin = DensityUtil.dpToPx(context, 44) + playerParams.topMargin;
        player.setLayoutParams(playerParams);
        RelativeLayout rl = (RelativeLayout) rootView.findViewById(R.id.info_box);
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) rl.getLayoutParams();
        // Weight 0 with wrap height makes the info box take only its content height, and the media
        // box then matches its parent's height.
        p.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        p.weight = 0;
        rl.setLayoutParams(p);
        RelativeLayout mediaBox = (RelativeLayout) rootView.findViewById(R.id.media_box);
        LinearLayout.LayoutParams mediaBoxParams = (LinearLayout.LayoutParams) mediaBox.getLayoutParams();
        mediaBoxParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        mediaBox.setLayoutParams(mediaBoxParams);
    }

    /**
     * 读取配置的顶部偏移，设置本视图和唯一子视图的布局参数
     *
     * @return 总是 true
     */
    @Override
    public boolean applyConfig() {
        // A non-numeric or null property value makes Integer.parseInt throw NumberFormatException,
        // which this method does not catch.
        if (!TextUtils.isEmpty(tracker.getProperty(StringDecoder.decode(new byte[]{}, 66)))) {
            topOffset = Integer.parseInt(tracker.getProperty(StringDecoder2.decode(new byte[]{}, 17)));
        }
        FrameLayout.LayoutParams rootViewParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        rootViewParams.gravity = Gravity.CENTER;
        // With one child and a positive offset, e.g. 120, the child is centered horizontally and
        // placed 120 px from the top; its params are changed in place and must be FrameLayout
        // params, as buildLayout sets.
        if (getChildCount() == 1 && topOffset > 0) {
            View child = getChildAt(0);
            FrameLayout.LayoutParams childParams = (FrameLayout.LayoutParams) child.getLayoutParams();
            childParams.gravity = Gravity.CENTER_HORIZONTAL;
            childParams.topMargin = topOffset;
        }
        // This view's own params are always replaced by centered match-parent params, whether or
        // not the offset was applied.
        setLayoutParams(rootViewParams);
        return true;
    }

    /**
     * 把素材图片加入媒体层，并按图片宽高比调整媒体层
     *
     * @param bitmap 素材图片
     */
    @Override
    public void setImage(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.cover_image);
        int imgWidth = bitmap.getWidth();
        int imgHeight = bitmap.getHeight();

        FrameLayout.LayoutParams mediaPlayerParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mediaPlayerParams.gravity = Gravity.CENTER;
        // Only square images smaller than 150 px keep their pixel size, e.g. 100x100 stays
        // 100x100, while 100x120 fills the layer.
        if (imgWidth == imgHeight && (imgWidth < 150 || imgHeight < 150)) {
            // 小尺寸方图按原尺寸显示
            mediaPlayerParams.width = imgWidth;
            mediaPlayerParams.height = imgHeight;
        }

        // Types 9 to 17 keep the media layer's ratio; type 15 also gets 2 dp side and 4 dp top and
        // bottom padding inside a frame background.
        if (adType >= 9 && adType <= 17) {
            if (adType == 15) {
                int paddingVertical = DensityUtil.dpToPx(getContext(), 4);
                int paddingHorizontal = DensityUtil.dpToPx(getContext(), 2);
                imageView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);

                imageView.setBackgroundResource(R.drawable.image_frame);
            }
        } else {
            // The ratio is 0 only for a 0 width, and then falls back to 1.6; a 0 height gives an
            // infinite ratio.
            float imgRatio = (float) imgWidth / imgHeight;
            if (imgRatio == 0) {
                mediaView.setAspectRatio(1.6f);
            }else{
                mediaView.setAspectRatio(imgRatio);
            }
        }
        DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 52),
                StringDecoder.decode(new byte[]{}, 253) + adType + StringDecoder2.decode(new byte[]{}, 255) + mediaView.getAspectRatio());
        // Types other than 15 store an RGB_565 mutable copy in the model and add it as a cover
        // first, so the fit-centered image added next draws above that cover.
        if (adType != 15) {
            bitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
            adModel.setCoverBitmap(bitmap);
            setCoverImage(mediaView, bitmap);
        }
        mediaView.addView(imageView, mediaPlayerParams);

        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // Added last so the button row draws above the images.
        mediaView.addView(buttonRow, buttonParams);
        addSourceAndLogo(buttonRow);
    }

    /**
     * Set from the tracker's style in resolveLayoutId, with unknown styles mapped to 3; every type
     * check in this class reads it.
     */
    public int adType;
    /**
     * Holds LinearLayout.HORIZONTAL or VERTICAL as set by fitContent; buildLayout and
     * setCoverImage branch on it.
     */
    public int orientation;

    /**
     * 部分类型点击后放大图标
     */
    @Override
    public void onClick() {
        // The base click runs first; then types 19, 20 and 21 grow the icon from their 11, 15 or
        // 20 dp to 25 dp, and any failure, such as missing icon params, is ignored.
        super.onClick();
        try {
            if (adType == 19 ||
                    adType == 20 ||
                    adType == 21) {
                int size = DensityUtil.dpToPx(getContext(), 25);
                ViewGroup.LayoutParams params = iconView.getLayoutParams();
                params.width = size;
                params.height = size;
                iconView.setLayoutParams(params);
                DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 141),
                        StringDecoder2.decode(new byte[]{}, 226));
            }
        } catch (Exception e) {
            //ignore
        }
    }
}
