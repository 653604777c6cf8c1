package ad.nativeview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.widget.AspectRatioFrameLayout;
import com.yh.wddwwg.mig.R;

import ad.banner.core.ActivityViewBinder;
import app.ads.view.AdContentView;
import ads.nativead.view.base.BannerView;
import app.ads.view.AdViewHolder.AdLayoutBuilder;
import app.ui.sizing.DensityUtil;
import app.image.cache.ImageCache;
import app.device.info.DebugLog;
import app.runtime.text.codec.impl.StringDecoder;
import app.runtime.text.codec.impl.StringDecoder2;

public class NativeFallbackView extends BannerView {

    public ViewGroup container;
    public TextView titleView;
    public TextView taglineView;
    public TextView buttonView;
    public ImageView closeButton;//关闭按钮
    public Bitmap coverBitmap;//封面
    public LinearLayout bottomBar; // 广告来源logo
    public AspectRatioFrameLayout ratioLayout; // 广告内容区域
    public int layoutType;
    /**
     * 广告标准高度
     */
    public int bannerHeight;


    public NativeFallbackView(Context context, AdContentView adView) {
        super(context, adView);
        StringDecoder2.decode(new byte[]{}, 122);
    }

    @Override
    public String getTypeName() {
        return StringDecoder.decode(new byte[]{}, 64);
    }

    @Override
    public void loadAd(ActivityViewBinder viewBinder, String type) {
        super.loadAd(viewBinder, type);
        if (buttonView == null) {
            return;
        }

        //按钮动画
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator firstAnimator = ObjectAnimator.ofFloat(buttonView, StringDecoder2.decode(new byte[]{}, 173), 1f, 0.8f, 1f);
        ObjectAnimator secondAnimator = ObjectAnimator.ofFloat(buttonView, StringDecoder.decode(new byte[]{}, 193), 1f, 0.8f, 1f);

        // 永不停歇
        firstAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        secondAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        animatorSet.setDuration(1000); // 每次动画1000毫秒
        animatorSet.play(firstAnimator).with(secondAnimator); // 同时执行
        animator = animatorSet;
        animatorSet.start(); // 开始动画
    }

    @Override
    public void release() {
        super.release();
        if (coverBitmap != null && !coverBitmap.isRecycled()) {
            coverBitmap.recycle();
            coverBitmap = null;
        }
    }


    @Override
    public void buildLayout() {

        layoutType = tracker.getStyle();
        switch (layoutType) {
            case 9:
            case 10:
            case 11:
                bindCompactLayout();
                break;
            default:
                bindStandardLayout();
                break;
        }
        childViews.add(this);
        bindListeners();
    }

    @Override
    public void attachTo(ActivityViewBinder viewBinder) {

        if (getParent() != null) {
            DebugLog.logWarning(StringDecoder2.decode(new byte[]{}, 126), StringDecoder.decode(new byte[]{}, 117) + this);
            tracker.report(StringDecoder2.decode(new byte[]{}, 14), StringDecoder2.decode(new byte[]{}, 22), "", "");
            return;
        }
        final boolean fromCache = applyConfig();
        if (fromCache) {
            display(viewBinder);
        } else {
            isLoaded = true;
            AdLayoutBuilder builder = this.layoutBuilder;
            if (builder != null) {
                applyLayout(builder.build());
            }
            loadAd(viewBinder, getTypeName());
        }
    }


    /**
     * 自定义布局
     */
    public final void bindStandardLayout() {
        container = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.osz, null);
        addView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        titleView = findViewById(R.id.tru);//标题
        taglineView = findViewById(R.id.kum);//内容
        closeButton = findViewById(R.id.cf1);//关闭
        bottomBar = findViewById(R.id.elm);//按钮上方包含来源和LOGO
        ratioLayout = findViewById(R.id.r1m);
        View btContainer = findViewById(R.id.ftq);

        AdLayoutBuilder builder = new AdLayoutBuilder(container);
        builder.setContentViewId(R.id.r1m);
        builder.setActionViewId(R.id.elm);
        layoutBuilder = builder;
        String subtitle = StringDecoder.decode(new byte[]{}, 145);
        if (!TextUtils.isEmpty(adModel.getSubtitle())) {
            subtitle = adModel.getSubtitle();
        }
        if (!TextUtils.isEmpty(adModel.getAdTitle())) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(adModel.getAdTitle());
        } else {
            titleView.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(adModel.getTagline())) {
            taglineView.setVisibility(VISIBLE);
            taglineView.setText(adModel.getTagline());
        } else {
            taglineView.setVisibility(GONE);
        }

        if (TextUtils.isEmpty(adModel.getAdTitle())) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(StringDecoder.decode(new byte[]{}, 191));
        }
        // 处理按钮
        ViewGroup.LayoutParams layoutParams = btContainer.getLayoutParams();
        if (layoutType == 4) {
            buttonView = findViewById(R.id.vi0);
            layoutBuilder.setTextViewId(R.id.vi0);
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        } else {
            buttonView = findViewById(R.id.jav);
            layoutBuilder.setTextViewId(R.id.jav);
            layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        buttonView.setVisibility(VISIBLE);
        buttonView.setText(subtitle);
        btContainer.setLayoutParams(layoutParams);

        // 调整关闭按钮位置
        String placement = tracker.getPlacement();
        if (!TextUtils.isEmpty(placement) && StringDecoder2.decode(new byte[]{}, 215).equals(placement)) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, closeButton.getId());
        }
    }


    @Override
    public void addContent(View adView) {
        ratioLayout.setAspectRatio(1.6f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = DensityUtil.dpToPx(getContext(), 4);
        params.gravity = Gravity.CENTER;

        addCoverLayers(ratioLayout, adModel.getCoverImage());
        ratioLayout.addView(adView, params);
        addSourceAndLogo(bottomBar);
    }


    /**
     * 自定义布局
     */
    public final void bindCompactLayout() {
        container = new FrameLayout(getContext());
        addView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        AdLayoutBuilder builder = new AdLayoutBuilder(container);
        builder.setContentViewId(R.id.r1m);

        layoutBuilder = builder;
        // 添加广告视图容器
        int padding = DensityUtil.dpToPx(getContext(), 18);
        if (adModel.getAdView() != null) {
            View adView = adModel.getAdView();
            try {
                ViewParent parent = adView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(adView);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
            FrameLayout ratioLayout = new FrameLayout(getContext());
            ratioLayout.setId(R.id.r1m);
            int size = DensityUtil.dpToPx(getContext(), 2);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
            params.gravity = Gravity.LEFT | Gravity.TOP;
            params.leftMargin = params.topMargin = padding / 2;

            ratioLayout.addView(adView);
            container.addView(ratioLayout, params);
        }

        closeButton = new ImageView(getContext());
        closeButton.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(padding, padding);
        params.gravity = Gravity.LEFT | Gravity.TOP;

        container.addView(closeButton, params);
    }


    /**
     * 绑定事件
     */
    public final void bindListeners() {
        if (closeButton != null) {
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    release();
                }
            });
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 消费点击事件,不做处理
            }
        });

        if (buttonView != null) {
            bindCloseButton(buttonView);
        }
    }


    /**
     * 配置广告布局
     */
    @Override
    public boolean applyConfig() {
        boolean fromCache = false;
        int heightDp = 100;
        switch (layoutType) {
            case 1:
                taglineView.setLines(2);
                heightDp = 80;
                fromCache = true;
                break;
            case 2:
                taglineView.setLines(2);
                fromCache = true;
                break;
            case 3:
                taglineView.setLines(3);
                heightDp = 120;
                fromCache = true;
                break;
            case 4:
                taglineView.setLines(3);
                heightDp = 150;
                fromCache = true;
                break;
            case 9:
                heightDp = 50;
                break;
            case 10:
                heightDp = 80;
                break;
            case 11:
                break;
            default:
                titleView.setLines(1);
                taglineView.setLines(1);
                heightDp = 50;
                fromCache = true;
                break;
        }
        bannerHeight = DensityUtil.dpToPx(getContext(), heightDp);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight));
        return fromCache;
    }


    @Override
    public void setImage(Bitmap imageBitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(imageBitmap);
        imageView.setId(R.id.t24);
        float ratio = (float) imageBitmap.getWidth() / imageBitmap.getHeight();
        ratioLayout.setAspectRatio(ratio);
        //添加图片
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        coverBitmap = imageBitmap.copy(Bitmap.Config.RGB_565, true);
        addCoverLayers(ratioLayout, coverBitmap);

        ratioLayout.addView(imageView, params);
        int childCount = ratioLayout.getChildCount();
        DebugLog.logDebug(StringDecoder2.decode(new byte[]{}, 103), StringDecoder.decode(new byte[]{}, 229) + childCount);
        addSourceAndLogo(bottomBar);
    }

    public final void addCoverLayers(final AspectRatioFrameLayout ratioLayout, Bitmap coverBm) {
        if (coverBm != null) {
            DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 129), StringDecoder.decode(new byte[]{}, 60));
            int imgWidth = coverBm.getWidth();
            int imgHeight = coverBm.getHeight();
            ImageView imageView = createImageView(getContext(), coverBm);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ratioLayout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            ImageView fg = new ImageView(getContext());
            fg.setScaleType(ImageView.ScaleType.FIT_XY);
            fg.setImageResource(R.drawable.qfo);
            ratioLayout.addView(fg, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        } else {
            String coverImage = getSourceText();
            if (!TextUtils.isEmpty(coverImage)) {
                DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 210), StringDecoder2.decode(new byte[]{}, 19));

                final ImageView imageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                ratioLayout.addView(imageView, params);

                ImageView fg = new ImageView(getContext());
                fg.setScaleType(ImageView.ScaleType.FIT_XY);
                fg.setImageResource(R.drawable.qfo);
                ratioLayout.addView(fg, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                ImageCache.Callback callback = new ImageCache.Callback() {
                    @Override
                    public void onSuccess(String path, Bitmap imageBitmap) {
                        if (tracker == null) {
                            DebugLog.logWarning(StringDecoder.decode(new byte[]{}, 50), StringDecoder.decode(new byte[]{}, 127));
                            return;
                        }
                        if (imageBitmap == null) {
                            DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 210), StringDecoder.decode(new byte[]{}, 166));
                            ratioLayout.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 150)));
                            return;
                        }
                        DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 105), StringDecoder.decode(new byte[]{}, 211));
                        NativeFallbackView.this.coverBitmap = imageBitmap;
                        imageView.setImageBitmap(coverBitmap);
                    }

                    @Override
                    public void onError(String path, String msg) {
                        if (tracker == null) {
                            DebugLog.logWarning(StringDecoder.decode(new byte[]{}, 204), StringDecoder.decode(new byte[]{}, 187));
                            return;
                        }
                        DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 29) + msg);
                        ratioLayout.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 105)));
                    }
                };
                fetchImage(coverImage, callback);
            } else {
                DebugLog.logDebug(StringDecoder.decode(new byte[]{}, 122), StringDecoder.decode(new byte[]{}, 151));
                ratioLayout.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 171)));
            }
        }
        DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 101));

    }
}
