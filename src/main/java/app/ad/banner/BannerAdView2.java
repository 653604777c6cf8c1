/*
 * Shows one banner ad inside a FrameLayout: bindAd picks a template from the ad info, inflates its
 * layout into this view, finds the child views, fills in text and wires click handlers, then
 * either loads the local image or reports a fallback. Clicks on content views go out through
 * BannerListener, link taps in the five-elements view open WebViewActivity, and the close button
 * calls onClose. onInterceptTouchEvent records the latest gesture into touchInfo, which each
 * content click hands to onBannerClick. setViewListener should come before bindAd, since the
 * fallback callback fires inside bindAd; release stops the flipper and the interaction tracker.
 */
package app.ad.banner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.ad.banner.BannerAdTemplateType;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import app.ad.interaction.InteractionTracker;
import app.ad.tracking.TrackingParams;
import app.lifecycle.AdInfoCache;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.ui.sizing.ActivityUtils;
import app.identifier.DeviceInfo;
import app.ui.sizing.RoundOutlineProvider;
import app.ui.sizing.Logger;
import app.ui.sizing.ResourceIds;
import app.ui.sizing.ThreadHelper;
import app.ui.sizing.ThreadPools;
import app.ui.sizing.ViewHelper;

public final class BannerAdView2 extends FrameLayout {
    public Context context;
    public Activity activity;
    /**
     * Replaced with a new instance on every ACTION_DOWN, so a click reports the gesture that ended
     * in it; before any touch it is an empty instance.
     */
    public TrackingParams touchInfo = new TrackingParams();
    public BannerListener viewListener;
    // View binder Data
    public BaseAdInfo adInfo;
    public BannerAdTemplateType templateType;
    public ViewGroup bannerRootView;
    // View binder Variables
    public TextView summaryText;
    public TextView downloadView;
    public ViewFlipper flipper;
    public ImageView image, closeButton, forwardButton;
    public ViewGroup rootGroup;
    public TextView adMarkText;
    public MimoTemplateFiveElementsView fiveElementsView;
    // Misc
    public InteractionTracker tracker;
    // Touching
    public int touchSlop = -1;
    /**
     * Wall-clock time of the last ACTION_DOWN, compared with the tap timeout on ACTION_UP.
     */
    public long clickTime;

    public BannerAdView2(Context context) {
        this(context, null);
    }

    public BannerAdView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerAdView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void bindAd(Activity activity, BaseAdInfo baseAdInfo) {
        this.adInfo = baseAdInfo;
        this.activity = activity;
        this.templateType = BannerAdTemplateType.typeOf(baseAdInfo);
        // The layout id depends on the template and on whether the ad uses app elements; this view
        // is passed as the parent, and the result is the root for every lookup in bindViews.
        bannerRootView = (ViewGroup) ViewHelper.inflate2(context, templateType.getLayoutId(adInfo.isUseAppElements()), this);
        bindViews();
        String imgPath = adInfo.getImgLocalPath();
        // TextUtils.isEmpty also covers null, so a missing path skips image loading; show() is
        // then never reached and the listener gets onFallback instead.
        if (!TextUtils.isEmpty(imgPath)) {
            setImage(imgPath);
        } else {
            showFallback();
        }
    }

    /**
     * Any of these views may be absent from a given template layout, so each later use is
     * null-checked; the close button is looked up without a click area type and gets its own
     * listener that only calls onClose.
     */
    public final void bindViews() {
        // 注册text view和banner自身的点击事件
        summaryText = (TextView) ViewHelper.findViewWithType(bannerRootView, ResourceIds.getIdId(StringDecoder.decode(new byte[]{}, 202)), ClickAreaType.TYPE_SUMMARY);
        flipper = (ViewFlipper) ViewHelper.findViewWithType(bannerRootView, ResourceIds.getIdId(StringDecoder.decode(new byte[]{}, 180)), ClickAreaType.TYPE_PICTURE);
        downloadView = (TextView) ViewHelper.findViewWithType(bannerRootView, ResourceIds.getIdId(StringDecoder.decode(new byte[]{}, 97)), ClickAreaType.TYPE_BUTTON);
        image = (ImageView) ViewHelper.findViewWithType(bannerRootView,ResourceIds.getIdId(StringDecoder.decode(new byte[]{}, 122)), ClickAreaType.TYPE_PICTURE);
        rootGroup = (ViewGroup) ViewHelper.findViewWithType(bannerRootView, ResourceIds.getIdId(StringDecoder2.decode(new byte[]{}, 23)), ClickAreaType.TYPE_OTHER);
        adMarkText = (TextView) ViewHelper.findViewWithType(bannerRootView, ResourceIds.getIdId(StringDecoder.decode(new byte[]{}, 9)), ClickAreaType.TYPE_ADMARK);
        closeButton = (ImageView) ViewHelper.findView(bannerRootView,ResourceIds.getIdId(StringDecoder2.decode(new byte[]{}, 116)));
        forwardButton = (ImageView) ViewHelper.findViewWithType(bannerRootView, ResourceIds.getIdId(StringDecoder2.decode(new byte[]{}, 224)), ClickAreaType.TYPE_FORWARD);
        fiveElementsView = (MimoTemplateFiveElementsView) ViewHelper.findViewWithType(bannerRootView, ResourceIds.getIdId(StringDecoder.decode(new byte[]{}, 111)), ClickAreaType.TYPE_OTHER);
        // Each call builds a fresh listener that reads viewListener and touchInfo only at click
        // time, so a listener set after binding is still used.
        setClickListenerSafe(summaryText, getBannerViewClickListener());
        setClickListenerSafe(downloadView, getBannerViewClickListener());
        setClickListenerSafe(rootGroup, getBannerViewClickListener());
        setClickListenerSafe(adMarkText, getBannerViewClickListener());
        setClickListenerSafe(forwardButton, getBannerViewClickListener());
        setClickListenerSafe(closeButton, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BannerAdView2.this.viewListener != null) {
                    BannerAdView2.this.viewListener.onClose();
                }
            }
        });
        if (downloadView != null) {
            downloadView.setText(adInfo.getBannerText());
        }
        if (adMarkText != null) {
            adMarkText.setText(adInfo.getAdMarkSpannable());
        }
        if (summaryText != null) {
            summaryText.setText(adInfo.getSummary());
        }
        if (fiveElementsView != null) {
            fiveElementsView.setTextColor(templateType.getFiveElementsTextColor());
            // Fills the five-elements view from the app name, developer, version, privacy and
            // permission fields, using the template's text color and shadow setting.
            fiveElementsView.a(adInfo.getAppName(), adInfo.getAppDeveloper(), adInfo.getAppVersion(),
                    adInfo.getAppPrivacy(), adInfo.getAppPermission(), true, templateType.isFiveElementsHasShadowLayer());
            // Both callbacks pass the url to openWebPage, which ignores empty urls.
            fiveElementsView.setOnItemClickListener(new MimoTemplateFiveElementsView.g() {

                @Override
                public void a(View view, String url) {
                    openWebPage(url);
                }

                @Override
                public void b(View view, String url) {
                    openWebPage(url);
                }
            });

        }
    }

    /**
     * A new instance per call; it forwards the clicked view together with whatever touchInfo holds
     * at that moment, the last gesture recorded by onInterceptTouchEvent.
     */
    private View.OnClickListener getBannerViewClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (viewListener != null) {
                    viewListener.onBannerClick(view, touchInfo);
                }
            }
        };
    }
    /**
     * The work is submitted to the scheduler but immediately posted to the UI thread, where all
     * view changes and Glide requests below run; show() follows once the loads are started, not
     * when images finish, since Glide loads asynchronously.
     */
    private void setImage(final String imagePath) {
        ThreadPools.scheduler.submit(new Runnable() {
            @Override
            public void run() {
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // TEMPLATE_2 fills the flipper with two copies of the same image that
                        // alternate every 3000 ms and starts interaction tracking; every other
                        // template loads into the single image view.
                        if (templateType == BannerAdTemplateType.TEMPLATE_2) {
                            flipper.setOnClickListener(getBannerViewClickListener());
                            flipper.removeAllViews();
                            for (int i = 0; i < 2; i++) {
                                final ImageView imageView = new ImageView(getContext());
                                Glide.with(getContext()).load(imagePath).centerCrop().error(
                                    ResourceIds.getDrawableId(StringDecoder2.decode(new byte[]{}, 84)))
                                    .placeholder(ResourceIds.getDrawableId(StringDecoder2.decode(new byte[]{}, 10)))
                                    .into(imageView);
                                flipper.addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                            }
                            // View outlines need API 21, so older devices keep square corners; the
                            // corner radius is 2.18 dp converted to pixels.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                flipper.setOutlineProvider(new RoundOutlineProvider(DeviceInfo.dp2px(getContext(), 2.18F)));
                                flipper.setClipToOutline(true);
                            }
                            flipper.setFlipInterval(3000);
                            flipper.startFlipping();
                            startTracking();
                        } else {
                            Glide.with(getContext()).load(imagePath).into(image);
                            image.setOnClickListener(getBannerViewClickListener());
                        }
                        show();
                    }
                });
            }
        });
    }

    /**
     * A running tracker is stopped before being retargeted; an existing instance is reused, and a
     * new one is made only when none exists, for example after release(). Without downloadView
     * nothing is tracked.
     */
    public final void startTracking() {//开始交互追踪
        if (downloadView != null) {
            if (tracker != null && tracker.isRunning()) {
                tracker.stop();
            }
            if (tracker == null) {
                tracker = new InteractionTracker(false);
            }
            tracker.setTargetView(downloadView);
            tracker.start();
        }
    }

    /**
     * Called synchronously from bindAd, so a listener set after bindAd never receives onFallback.
     */
    public void showFallback() {
        Logger.error(StringDecoder2.decode(new byte[]{}, 8), StringDecoder2.decode(new byte[]{}, 255));
        if (viewListener != null) {
            viewListener.onFallback();
        }
    }

    /**
     * Makes this view visible and passes itself to onShown.
     */
    public void show() {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 76), StringDecoder2.decode(new byte[]{}, 142));
        this.setVisibility(VISIBLE);
        if (viewListener != null) {
            viewListener.onShown(this);
        }
    }

    /**
     * Stops the flipper's timer and the download view's animation, and drops the tracker so the
     * next startTracking builds a new one; each step is null-checked, so it can run whether or not
     * an image was loaded.
     */
    public void release() {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 151), StringDecoder2.decode(new byte[]{}, 96));
        if(flipper != null) {
            flipper.stopFlipping();
        }
        if (downloadView != null) {
            downloadView.clearAnimation();
        }
        if (tracker != null) {
            tracker.stop();
            tracker = null;
        }
    }

    /**
     * Returns the view found with TYPE_OTHER; it is null when the template layout lacks it.
     */
    public ViewGroup getBannerRoot() {
        return rootGroup;
    }

    public TextView getDownLoadView() {
        return downloadView;
    }

    /**
     * Only observes touches: it records coordinates and returns the superclass result, so child
     * views still receive their clicks.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // 1.若slop小于0，标识以前没有取过slop，所以现在取一遍
        // 2.并且刷新event时间
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            clickTime = System.currentTimeMillis();
            touchInfo = new TrackingParams();
            touchInfo.downX = (int) motionEvent.getX();
            touchInfo.downY = (int) motionEvent.getY();
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            touchInfo.upX = (int) motionEvent.getX();
            touchInfo.upY = (int) motionEvent.getY();
            touchInfo.width = getWidth();
            touchInfo.height = getHeight();
            // 点击时，up和down的坐标应基本一致
            float moveWidth = Math.abs(touchInfo.upX - touchInfo.downX);
            float moveHeight = Math.abs(touchInfo.upY - touchInfo.downY);
            float timeDiff = Math.abs(System.currentTimeMillis() - clickTime);
            if (moveWidth < touchSlop && moveHeight < touchSlop && timeDiff < ViewConfiguration.getTapTimeout()) {
                // consider it as a click
                int[] location = new int[2];
                getLocationOnScreen(location);
                touchInfo.rawX = location[0];
                touchInfo.rawY = location[1];
            }
        }

        return super.onInterceptTouchEvent(motionEvent);
    }

    /**
     * Set this before bindAd so onFallback can reach it.
     */
    public void setViewListener(BannerListener bannerListener) {
        this.viewListener = bannerListener;
    }

    /**
     * Does nothing when the url is empty or the activity is gone; the ad info is put in
     * AdInfoCache under its id, the same id sent as an extra, and NEW_TASK is set on the intent.
     * Any exception during launch is logged and swallowed.
     */
    public final void openWebPage(String url) {
        try {
            if (!TextUtils.isEmpty(url) && !ActivityUtils.isActivityGone(activity)) {
                AdInfoCache.put(adInfo.getId(), adInfo);
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(StringDecoder2.decode(new byte[]{}, 35), adInfo.getId());
                intent.putExtra(StringDecoder2.decode(new byte[]{}, 24), url);
                intent.putExtra(StringDecoder.decode(new byte[]{}, 53), StringDecoder.decode(new byte[]{}, 169));
                activity.startActivity(intent);
                Logger.info(StringDecoder2.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 186));
            }
        } catch (Exception e) {
            Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 205), e);
        }
    }

    /**
     * Skips null views, so bindViews can wire optional views without its own checks.
     */
    public final void setClickListenerSafe(View view, View.OnClickListener onClickListener) {
        if (view != null) {
            view.setOnClickListener(onClickListener);
        }
    }

    /**
     * onClose comes from the close button, onBannerClick from any content view, onFallback when no
     * local image path exists, and onShown once the image load has been started.
     */
    public interface BannerListener {
        void onClose();
        void onBannerClick(View view, TrackingParams trackingParams);
        void onFallback();
        void onShown(BannerAdView2 bannerAdView);
    }
}
