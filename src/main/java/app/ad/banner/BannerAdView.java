/*
 * A banner ad view that builds itself from a layout template chosen by the ad's template type and
 * reports shows, clicks and hides to a listener. setAdInfo drives everything: it inflates the
 * template into this view and looks up and wires its child views. It then decodes the local image
 * on a worker thread and fills either a single picture view or a flipping text-and-button layout
 * on the UI thread, then shows itself. onInterceptTouchEvent records the coordinates of each
 * gesture into touchInfo, which every click listener passes along. The listener should be set
 * before setAdInfo, because an empty image path reports onAdHidden at once.
 */
package app.ad.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.yh.wddwwg.mig.R;

import app.ad.tracking.TrackingParams;
import app.identifier.DeviceInfo;
import app.ui.sizing.AdSourceParam;
import app.ui.sizing.Logger;
import app.ui.sizing.ResourceIds;
import app.ui.sizing.SdkContext;
import app.ui.sizing.ThreadHelper;
import app.ui.sizing.ThreadPools;
import app.ui.sizing.ViewHelper;
import app.ui.sizing.units.ImageUtils;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public final class BannerAdView extends FrameLayout {

    private Context hostContext;

    private TextView buttonView;

    /**
     * Layout id of the inflated template; the mode checks compare it with resolved layout ids to
     * pick which views exist.
     */
    private int templateLayoutId;

    private ImageView pictureView;

    private TextView admarkView;

    private ImageView iconView;

    private TextView summaryView;

    private ImageView forwardView;

    private BaseAdInfo adInfo;

    private ViewFlipper flipper;

    private ViewGroup contentRoot;

    /**
     * Time of the last ACTION_DOWN, used to tell a tap from a long press.
     */
    private long downTime;

    /**
     * -1 means not yet read; the system touch slop is loaded on the first intercepted event.
     */
    private int touchSlop = -1;

    private ViewGroup bannerRoot;

    /**
     * Replaced on every ACTION_DOWN; click listeners read this field when the click happens, so
     * they send the latest gesture.
     */
    private TrackingParams touchInfo;

    private ImageView closeView;

    private BannerAdListener viewListener;

    public BannerAdView(Context context) {
        this(context, null);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Starts non-null so a click that arrives before any intercepted touch still passes a
        // params object.
        touchInfo = new TrackingParams();
        templateLayoutId = 0;

        hostContext = context;
    }

    /**
     * Returns a new listener on each call; it reads viewListener and touchInfo when clicked, not
     * when created.
     */
    private View.OnClickListener getBannerViewClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (viewListener != null) {
                    viewListener.onAdClick(v, touchInfo);
                }
            }
        };
    }

    private void setImage(String imgPath) {
        ThreadPools.workerPool.submit(new Runnable() {

            public void run() {
                // Decoding runs off the UI thread; the bitmap is then handed to the UI thread,
                // because views may only be touched there.
                final Bitmap bitmap = BitmapFactory.decodeFile(imgPath, ImageUtils.getBitmapOptions());

                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isPictureMode()) {
                            Logger.i(StringDecoder.decode(new byte[] {}, 92), StringDecoder2.decode(new byte[] {}, 144));
                            // Clearing first keeps repeated calls from stacking extra pages in the
                            // flipper.
                            flipper.removeAllViews();
                            // Builds two pages from the same bitmap, each clickable, and flips
                            // between them every 3000 ms.
                            for (int i = 0; i < 2; i++) {
                                ImageView target = (ImageView)ViewHelper.inflateWithType(hostContext,
                                        ResourceIds.getLayoutId(StringDecoder.decode(new byte[] {}, 133)),
                                        ClickAreaType.TYPE_PICTURE);
                                target.setImageBitmap(bitmap);
                                target.setOnClickListener(getBannerViewClickListener());
                                flipper.addView(target);
                            }
                            flipper.setFlipInterval(3000);
                            flipper.startFlipping();

                            admarkView.setText(adInfo.getAdMark());
                            // The summary text color follows the device night mode.
                            summaryView.setTextColor(getResources().getColor(
                                    DeviceInfo.isNightMode(getContext()) ? R.color.mimo_adBlack_dark_mode
                                            : R.color.mimo_adBlack));
                            summaryView.setText(adInfo.getSummary());
                            showActionButton();
                            showHighlightedTitle();
                            hideIconAndAnimate();
                        } else {
                            Logger.i(StringDecoder.decode(new byte[] {}, 131), StringDecoder2.decode(new byte[] {}, 13));
                            pictureView.setImageBitmap(bitmap);
                            admarkView.setText(adInfo.getAdMark());
                        }
                        // Both branches end by making the view visible and notifying the listener.
                        showAd();
                    }
                });
            }
        });
    }

    private void showActionButton() {
        if (isTemplateMode2()) {
            bindBannerButton();
        }
    }

    /**
     * Null-safe because not every template contains every view, for example the icon or forward
     * view.
     */
    private void bindClick(View view, OnClickListener clickListener) {
        if (view != null) {
            view.setOnClickListener(clickListener);
        }
    }

    private void showHighlightedTitle() {
        if (isTemplateMode3()) {
            bindBannerButton();
            // After 1000 ms the button switches to white text on a new background; the post is not
            // cancelled by stopAnimations.
            SdkContext.getMainHandler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    buttonView.setTextColor(Color.WHITE);
                    buttonView.setBackgroundResource(ResourceIds.getDrawableId(StringDecoder2.decode(new byte[] {}, 208)));
                }
            }, 1000L);
        }
    }

    /**
     * Only for the icon template type: hides the icon and starts an animation on the button.
     */
    private void hideIconAndAnimate() {
        if (isIconTemplate()) {
            iconView.setVisibility(View.GONE);
            Animation animation = AnimationUtils.loadAnimation(getContext(),
                    ResourceIds.getStringId(StringDecoder2.decode(new byte[] {}, 19)));
            buttonView.startAnimation(animation);
        }
    }

    /**
     * Safe to call before setAdInfo or in picture mode, where the flipper and button are never
     * assigned, hence the null checks.
     */
    public void stopAnimations() {
        Logger.i(StringDecoder.decode(new byte[] {}, 50), StringDecoder.decode(new byte[] {}, 176));
        if (flipper != null) {
            flipper.stopFlipping();
        }
        if (buttonView != null) {
            buttonView.clearAnimation();
        }
    }

    /**
     * Each check resolves the layout id again and compares it with the stored template id.
     */
    private boolean isTemplateMode2() {
        return templateLayoutId == ResourceIds.getLayoutId(StringDecoder2.decode(new byte[] {}, 142));
    }

    private boolean isTemplateMode3() {
        return templateLayoutId == ResourceIds.getLayoutId(StringDecoder2.decode(new byte[] {}, 70));
    }

    private boolean isPictureMode() {
        return templateLayoutId == ResourceIds.getLayoutId(StringDecoder2.decode(new byte[] {}, 27));
    }

    /**
     * Must run after contentRoot is inflated. The picture template has only a picture view as its
     * main click target. Other templates use a summary, a flipper, a button and an icon, with both
     * the summary and the button made clickable.
     */
    private void initViews() {
        View clickView = null;
        if (!isPictureMode()) {
            summaryView = (TextView)ViewHelper.findViewWithType(contentRoot,
                    ResourceIds.getIdId(StringDecoder2.decode(new byte[] {}, 219)), ClickAreaType.TYPE_SUMMARY);
            flipper = (ViewFlipper)ViewHelper.findView(contentRoot,
                    ResourceIds.getIdId(StringDecoder.decode(new byte[] {}, 92)));
            buttonView = (TextView)ViewHelper.findViewWithType(contentRoot,
                    ResourceIds.getIdId(StringDecoder.decode(new byte[] {}, 206)), ClickAreaType.TYPE_BUTTON);
            iconView = (ImageView)ViewHelper.findView(contentRoot,
                    ResourceIds.getIdId(StringDecoder2.decode(new byte[] {}, 188)));
            Glide.with(hostContext)
                    .load(ResourceIds.getDrawableId(StringDecoder.decode(new byte[] {}, 167))).into(iconView);

            bindClick(summaryView, getBannerViewClickListener());
            clickView = buttonView;
        } else {
            pictureView = (ImageView)ViewHelper.findViewWithType(contentRoot,
                    ResourceIds.getIdId(StringDecoder.decode(new byte[] {}, 140)), ClickAreaType.TYPE_PICTURE);
            clickView = pictureView;
        }
        bindClick(clickView, getBannerViewClickListener());

        // The root, admark, close and forward views are looked up the same way for every template.
        bannerRoot = (ViewGroup)ViewHelper.findViewWithType(contentRoot,
                ResourceIds.getIdId(StringDecoder2.decode(new byte[] {}, 56)), ClickAreaType.TYPE_OTHER);

        // admarkView在大小图模板里的id一致
        admarkView = (TextView)ViewHelper.findViewWithType(contentRoot,
                ResourceIds.getIdId(StringDecoder2.decode(new byte[] {}, 172)), ClickAreaType.TYPE_ADMARK);

        closeView = (ImageView)ViewHelper.findView(contentRoot,
                ResourceIds.getIdId(StringDecoder.decode(new byte[] {}, 172)));

        // forwardView在大小图模板里的id一致
        forwardView = (ImageView)ViewHelper.findViewWithType(contentRoot,
                ResourceIds.getIdId(StringDecoder2.decode(new byte[] {}, 2)), ClickAreaType.TYPE_FORWARD);

        bindClick(bannerRoot, getBannerViewClickListener());
        bindClick(admarkView, getBannerViewClickListener());
        bindClick(forwardView, getBannerViewClickListener());
        // The close view reports through onForwardClick rather than onAdClick, and sends no touch
        // params.
        bindClick(closeView, new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (viewListener != null) {
                    viewListener.onForwardClick();
                }
            }
        });
    }

    /**
     * Needs adInfo to be set; compares the ad's template type string with a fixed value.
     */
    private boolean isIconTemplate() {
        return adInfo.getTemplateType().equals(StringDecoder2.decode(new byte[] {}, 63));
    }

    /**
     * Only tells the listener the ad is hidden; this view's own visibility is not changed here.
     */
    public void onImageLoadFailed() {
        Logger.e(StringDecoder2.decode(new byte[] {}, 213), StringDecoder2.decode(new byte[] {}, 115));
        if (viewListener != null) {
            viewListener.onAdHidden();
        }
    }

    /**
     * Visibility is set before the callback so the listener receives an already visible view.
     */
    public void showAd() {
        Logger.i(StringDecoder.decode(new byte[] {}, 97), StringDecoder.decode(new byte[] {}, 235));
        setVisibility(View.VISIBLE);

        if (viewListener != null) {
            viewListener.onAdShown(this);
        }
    }

    /**
     * Looks up a button-typed view, fills it with the ad's banner text and makes it clickable;
     * templates without that view are skipped.
     */
    private void bindBannerButton() {
        TextView bannerButton = (TextView)ViewHelper.findViewWithType(contentRoot,
                ResourceIds.getIdId(StringDecoder2.decode(new byte[] {}, 76)), ClickAreaType.TYPE_BUTTON);
        if (bannerButton != null) {
            bannerButton.setText(adInfo.getBannerText());
            bannerButton.setOnClickListener(getBannerViewClickListener());
            ViewHelper.ellipsizeWhenLaidOut(bannerButton);
        }
    }

    // Records touch coordinates and, for a tap, the view's screen position for click reporting
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The slop is read once and cached in pixels for this device's density.
        if (touchSlop < 0) {
            ViewConfiguration configuration = ViewConfiguration.get(getContext());
            touchSlop = configuration.getScaledTouchSlop();
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downTime = System.currentTimeMillis();
            // A fresh object per gesture means a params object already passed with an earlier
            // click is not overwritten by later touches.
            touchInfo = new TrackingParams();
            touchInfo.downX = (int)event.getX();
            touchInfo.downY = (int)event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            touchInfo.upX = (int)event.getX();
            touchInfo.upY = (int)event.getY();
            // The view size is stored with the up point, so coordinates can be read relative to
            // the banner.
            touchInfo.width = getWidth();
            touchInfo.height = getHeight();

            float disX = Math.abs(touchInfo.upX - touchInfo.downX);
            float disY = Math.abs(touchInfo.upY - touchInfo.downY);
            float duration = Math.abs(System.currentTimeMillis() - downTime);
            // Example: down at (10,10) and up at (12,13) give distances of 2 and 3. If both are
            // below the slop and the press is shorter than the tap timeout, it counts as a tap and
            // the view's screen origin is stored. A drag or long press leaves rawX and rawY at
            // their defaults.
            if (disX < touchSlop && disY < touchSlop && duration < ViewConfiguration.getTapTimeout()) {
                int screenLocation[] = new int[2];
                this.getLocationOnScreen(screenLocation);
                touchInfo.rawX = screenLocation[0];
                touchInfo.rawY = screenLocation[1];
            }
        }

        // Returns the default result, so touches still reach the child views and their click
        // listeners.
        return super.onInterceptTouchEvent(event);

    }

    /**
     * Order matters: adInfo and the template id are stored, then the template is inflated and its
     * views are found. Only then can the image step, which uses those views, start.
     */
    public void setAdInfo(BaseAdInfo adInfo) {
        this.adInfo = adInfo;

        String type = adInfo.getTemplateType();
        // The value returned for the template type is used directly as the layout id to inflate.
        int templateLayoutId = AdSourceParam.getWidth(type);
        this.templateLayoutId = templateLayoutId;
        contentRoot = (ViewGroup)ViewHelper.inflate2(hostContext, templateLayoutId, this);
        initViews();

        String imgPath = adInfo.getImgLocalPath();
        // A null or empty path skips decoding and reports onAdHidden synchronously, before
        // setAdInfo returns.
        if (TextUtils.isEmpty(imgPath)) {
            onImageLoadFailed();
        } else {
            setImage(imgPath);
        }
    }

    public void setViewListener(BannerAdListener listener) {
        this.viewListener = listener;
    }

    /**
     * Null until setAdInfo has inflated a template.
     */
    public ViewGroup getBannerRoot() {
        return bannerRoot;
    }

    /**
     * Callbacks arrive on the UI thread from click handlers and from the image step.
     */
    public interface BannerAdListener {

        void onAdHidden();

        void onForwardClick();

        void onAdClick(View view, TrackingParams trackingParams);

        void onAdShown(BannerAdView bannerView);

    }
}
