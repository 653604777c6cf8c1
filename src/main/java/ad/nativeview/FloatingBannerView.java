/*
 * Builds a banner ad view whose view tree is chosen by the ad's style parameter and then sized and
 * placed from numeric ad parameters. buildLayout either builds a bare white FrameLayout holding an
 * aspect-ratio container or inflates a layout resource and looks up its child views. It then
 * registers the content id with a layout builder, wires listeners and adds the tree centered.
 * applyConfig must run after buildLayout, because it reads mLayoutModel, the looked-up views and
 * the root's layout params. setImage and addContent put ad content into mAdItemContainer, and
 * onClick can enlarge the info badge.
 */
package ad.nativeview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import ad.banner.core.AdBannerManager;
import ad.banner.core.AdRequest;
import app.bridge.config.LayoutWidthHelper;
import app.ads.view.AdContentView;
import app.ads.view.AdViewHolder;
import ads.nativead.view.base.BannerView;
import app.config2.ConfigStore;
import app.ads.bridge.SdkManager;
import app.ui.sizing.DensityUtil;
import app.messaging.lib.core.ui.ViewRemover;
import app.device.info.DebugLog;
import app.device.info.DeviceInfo;
import app.device.info.ScreenSize;
import app.support.text.codec.strings.StringDecoder;
import app.support.text.codec.strings.StringDecoder2;
import com.widget.AspectRatioFrameLayout;
import com.yh.wddwwg.mig.R;

/**
 * Banner ad view whose layout and size follow the ad's style and parameters.
 */
public class FloatingBannerView extends BannerView {


    /**
     * Root of the ad's own view tree; buildLayout replaces it on each call and adds it to this
     * view with centered gravity.
     */
    public ViewGroup mLayoutRoot;
    public ImageView mIvClose;

    /**
     * Host for ad content: setImage and addContent add their views here, and its id is the one
     * given to the layout builder as the content view.
     */
    public AspectRatioFrameLayout mAdItemContainer;

    /**
     * Assigned only when buildLayout inflates the layout resource; the code-built branch leaves it
     * and the icon fields below unset.
     */
    public RelativeLayout mContentLayout;
    public ImageView mIvInstall;

    /**
     * Style read in buildLayout and compared in applyConfig and onClick; applyConfig's last branch
     * overwrites it with a decoded constant.
     */
    public String mLayoutModel;

    public String TAG = StringDecoder.decode(new byte[] {}, 98);

    public FloatingBannerView(Context context, AdContentView adResponse) {
        super(context, adResponse);

    }

    /**
     * Returns the same style parameter that buildLayout copies into mLayoutModel.
     */
    @Override
    public String getTypeName() {
        return tracker.getParam(AdRequest.KEY_STYLE);
    }

    @Override
    public void buildLayout() {
        FrameLayout.LayoutParams params = null;
        mLayoutModel = tracker.getParam(AdRequest.KEY_STYLE);
        // One style constant selects the code-built tree; every other style, including a missing
        // one, inflates the resource.
        if (TextUtils.equals(mLayoutModel, StringDecoder2.decode(new byte[] {}, 45))) {
            mLayoutRoot = new FrameLayout(getContext());
            mLayoutRoot.setBackgroundColor(Color.WHITE);
            mAdItemContainer = new AspectRatioFrameLayout(getContext());
            mLayoutRoot.addView(mAdItemContainer);
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            // Inflating with a null parent drops the root's XML layout params, so the FrameLayout
            // params built below supply them when the root is added.
            mLayoutRoot = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.x1, null);

            mContentLayout = (RelativeLayout) mLayoutRoot.findViewById(R.id.mco);
            mAdItemContainer = mLayoutRoot.findViewById(R.id.r1m);
            mIvInstall = mLayoutRoot.findViewById(R.id.g79);
            mIvClose = mLayoutRoot.findViewById(R.id.mpx);
            mbtnDrag = (ImageView) mLayoutRoot.findViewById(R.id.kxy);
            mIconDrag = (ImageView) mLayoutRoot.findViewById(R.id.kwx);
            mbInfo = (ImageView) mLayoutRoot.findViewById(R.id.xtd);
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The builder is pointed at the same id that mAdItemContainer was looked up by, so both
        // name one content view.
        AdViewHolder.AdLayoutBuilder adLayoutBuilder = new AdViewHolder.AdLayoutBuilder(mLayoutRoot);
        adLayoutBuilder.setContentViewId(R.id.r1m);
        layoutBuilder = adLayoutBuilder;
        // Listeners are bound after the lookups so the null checks in bindClickListeners see which
        // views exist.
        bindClickListeners();
        this.childViews.add(mContentLayout);
        this.childViews.add(mAdItemContainer);
        params.gravity = Gravity.CENTER;
        this.addView(mLayoutRoot, params);

    }

    @Override
    public boolean applyConfig() {

        ScreenSize screenSize = DeviceInfo.getScreenSize(AdBannerManager.getInstance().getApplication());
        try {
            // A missing or non-numeric parameter makes parseInt throw NumberFormatException, which
            // the catch below reports and turns into false.
            int adWidth = Integer.parseInt(tracker.getParam(StringDecoder.decode(new byte[] {}, 27)));
            int adHeight = Integer.parseInt(tracker.getParam(StringDecoder2.decode(new byte[] {}, 181)));
            int leftMargin = Integer.parseInt(tracker.getParam(StringDecoder.decode(new byte[] {}, 84)));
            int topMargin = Integer.parseInt(tracker.getParam(StringDecoder.decode(new byte[] {}, 103)));
            // Default params for this view; the first and last branches adjust them and the middle
            // branch replaces them.
            FrameLayout.LayoutParams mlayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            DebugLog.logMessage(TAG, StringDecoder2.decode(new byte[] {}, 35) + tracker.getAdId());
            // A null or empty sub-type becomes "", and a present one is lowercased before the
            // comparisons below.
            String subType = "";
            if (!TextUtils.isEmpty(tracker.getSubType())) {
                subType = tracker.getSubType().toLowerCase();
            }
            if (mLayoutModel.equals(StringDecoder.decode(new byte[] {}, 228))) {

                    //full mode
                    int realPadding = DensityUtil.dp2px(getContext(), 10.0F);
                    // Full mode fills the parent in both directions, and the background colour is
                    // set on this view rather than on the root.
                    mlayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[] {}, 39)));
                    if (TextUtils.equals(subType, StringDecoder.decode(new byte[] {}, 241))) {
                        ViewGroup.LayoutParams layoutParams = mContentLayout.getLayoutParams();
                        // Square content area as wide as the screen, e.g. a 1080 px wide screen
                        // gives 1080 x 1080.
                        layoutParams.width = screenSize.getWidth();
                        layoutParams.height = screenSize.getWidth();
                        mContentLayout.setLayoutParams(layoutParams);
                    }
                    // Three sub-types share 10 dp padding and a framed background and differ only
                    // in which controls become visible.
                    if (TextUtils.equals(subType, StringDecoder2.decode(new byte[] {}, 71)) || TextUtils.equals(subType, StringDecoder.decode(new byte[] {}, 172)) || TextUtils.equals(subType, StringDecoder.decode(new byte[] {}, 101))) {
                        mContentLayout.setPadding(realPadding, realPadding, realPadding, realPadding);
                        mContentLayout.setBackgroundResource(R.drawable.sah);
                        // Close style 0 shows mIvClose; any other value shows the eem view and the
                        // install icon instead.
                        if (ConfigStore.getInstance().getCloseStyle() == 0) {
                            mIvClose.setVisibility(VISIBLE);
                        } else {
                            mLayoutRoot.findViewById(R.id.eem).setVisibility(View.VISIBLE);
                            mIvInstall.setVisibility(View.VISIBLE);
                        }
                    }
                    if (TextUtils.equals(subType, StringDecoder.decode(new byte[] {}, 6))) {
                        //Draggable type
                        int minWidthAdBanner = tracker.getIntParam(StringDecoder2.decode(new byte[] {}, 210));
                        DebugLog.logDebug(TAG, StringDecoder.decode(new byte[] {}, 197) + minWidthAdBanner);
                        if (minWidthAdBanner > 0) {
                            isUseBadgeIcon = true;
                            mbtnDrag.setVisibility(View.VISIBLE);
                            mIconDrag.setVisibility(View.VISIBLE);
                            mbInfo.setVisibility(View.VISIBLE);
                            // Clamped into 10..20 before use as a dp size, e.g. 25 becomes 20, 5
                            // becomes 10 and 15 stays 15.
                            if (minWidthAdBanner >= 20) {
                                minWidthAdBanner = 20;
                            } else if (minWidthAdBanner < 10) {
                                minWidthAdBanner = 10;
                            }
                            resizeIcon(minWidthAdBanner);
                        }
                    }
            } else if (mLayoutModel.equals(StringDecoder2.decode(new byte[] {}, 244))) {
                    // This style ignores the parsed size and margins and only centers a
                    // full-width, wrap-height view.
                    mlayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    mlayoutParams.gravity = Gravity.CENTER;
            } else {
                    mLayoutModel = StringDecoder2.decode(new byte[] {}, 130);
                    // Example: screen 1080 x 1920, topMargin 1000, adHeight 1200 gives 2200 >
                    // 1920, so adWidth becomes 920 and leftMargin (1080 - 920) / 2 = 80; adHeight
                    // is left as it was.
                    if (topMargin + adHeight > screenSize.getHeight()) {
                        //The ad would reach past the bottom of the screen: shrink it to fit
                        adWidth = screenSize.getHeight() - topMargin;
                        leftMargin = (screenSize.getWidth() - adWidth) / 2;
                    } else if (topMargin > screenSize.getHeight()) {
                        //The top edge is below the screen: report the bad configuration
                        String msg = StringDecoder2.decode(new byte[] {}, 201);

                        // Returns before any layout params are applied to this view.
                        tracker.reportError(msg, StringDecoder2.decode(new byte[] {}, 81), "", "");
                        return false;
                    }
                    if (TextUtils.equals(subType, StringDecoder.decode(new byte[] {}, 92))) {
                        //This sub-type is never narrower than 240dp
                        int realSizeRefImage = DensityUtil.dp2px(SdkManager.getInstance().currentContext(), 240.0F);
                        if (adWidth < realSizeRefImage) {
                            adWidth = realSizeRefImage;
                            adHeight = realSizeRefImage;
                        }
                    }

                    // Parsed values are used directly as pixels after the adjustments above.
                    mlayoutParams.width = adWidth;
                    mlayoutParams.height = adHeight;
                    mlayoutParams.topMargin = topMargin;
                    mlayoutParams.leftMargin = leftMargin;

                    // One sub-type makes the height 0.9 of the width on both the root and this
                    // view, e.g. width 1000 gives 900; the root already has params because
                    // buildLayout added it.
                    if (TextUtils.equals(subType, StringDecoder.decode(new byte[] {}, 78))) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLayoutRoot.getLayoutParams();
                        layoutParams.height = (int) (adWidth * 0.9);
                        mLayoutRoot.setLayoutParams(layoutParams);
                        mlayoutParams.height = (int) (adWidth * 0.9);
                    }
                    //Store the final size and position back into the ad parameters
                    tracker.putParam(StringDecoder.decode(new byte[] {}, 178), adWidth + "");
                    // The stored height is adHeight, not the 0.9 value applied just above.
                    tracker.putParam(StringDecoder.decode(new byte[] {}, 163), adHeight + "");
                    tracker.putParam(StringDecoder2.decode(new byte[] {}, 2), leftMargin + "");
                    tracker.putParam(StringDecoder.decode(new byte[] {}, 110), topMargin + "");
                    // Same framed look as in full mode, but with 5 dp padding and the close icon
                    // always shown.
                    if (TextUtils.equals(subType, StringDecoder.decode(new byte[] {}, 89)) || TextUtils.equals(subType, StringDecoder2.decode(new byte[] {}, 91))) {
                        int realPadding2 = DensityUtil.dp2px(getContext(), 5.0F);
                        mContentLayout.setPadding(realPadding2, realPadding2, realPadding2, realPadding2);
                        mContentLayout.setBackgroundResource(R.drawable.sah);
                        mIvClose.setVisibility(View.VISIBLE);
                    }
                    ViewGroup.LayoutParams aspectlayoutParams = mAdItemContainer.getLayoutParams();
                    // Width matches the parent in both orientations; only portrait also forces a
                    // 1:1 aspect ratio with horizontal orientation.
                    if (ViewRemover.isLandscape(SdkManager.getInstance().getActivity())) {
                        aspectlayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    } else {
                        aspectlayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        mAdItemContainer.setAspectRatio(1.0f);
                        mAdItemContainer.setOrientation(LinearLayout.HORIZONTAL);
                    }

                    mAdItemContainer.setLayoutParams(aspectlayoutParams);
            }

            // Whichever params the chosen branch produced are applied to this view in one step.
            this.setLayoutParams(mlayoutParams);
        } catch (Exception e) {
            // Any exception in the block is reported, logged with the ad id and turned into false.
            String msg = StringDecoder.decode(new byte[] {}, 85);
            tracker.reportError(msg, StringDecoder.decode(new byte[] {}, 97), "", "");
            DebugLog.logException(TAG, StringDecoder2.decode(new byte[] {}, 221) + tracker.getAdId() + StringDecoder2.decode(new byte[] {}, 67), e);
            return false;
        }
        return true;
    }

    /**
     * Sets the info badge to size dp square; called with 10..20 from applyConfig and with 20 from
     * onClick.
     */
    public final void resizeIcon(float size) {
        if (size <= 10) {
            // At 10 dp or less the params are copied into new RelativeLayout params and given 22
            // px top and left margins, which setMargins takes as raw pixels.
            ViewGroup.MarginLayoutParams infoparams = new RelativeLayout.LayoutParams(mbInfo.getLayoutParams());
            infoparams.setMargins(22, 22, 0, 0);
            mbInfo.setLayoutParams(infoparams);
        }

        mbInfo.getLayoutParams().width = DensityUtil.dp2px(SdkManager.getInstance().getApplication(), size);
        mbInfo.getLayoutParams().height = DensityUtil.dp2px(SdkManager.getInstance().getApplication(), size);
        // Width and height are changed on the existing params object, so requestLayout is needed
        // to apply them.
        mbInfo.requestLayout();

    }

    @Override
    public void setImage(Bitmap bitmap) {
        // Each call adds a new full-width, fit-center ImageView; nothing already in the container
        // is removed.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mAdItemContainer.addView(imageView, layoutParams);
    }

    @Override
    public void addContent(View view) {
        // Content keeps its own size and is centered in the container before being handed to
        // LayoutWidthHelper.watchLayoutWidth.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mAdItemContainer.addView(view, layoutParams);
        LayoutWidthHelper.watchLayoutWidth(view);
    }

    public final void bindClickListeners() {
        // The null checks matter because the code-built branch of buildLayout never assigns these
        // icon views.
        if (mIvInstall != null) {
            mIvInstall.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The install, close and info icons all lead to the same onShow call.
                    FloatingBannerView.this.onShow();
                }
            });
        }
        if (mIvClose != null) {
            mIvClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    FloatingBannerView.this.onShow();
                }
            });
        }
        if (mbtnDrag != null) {
            mbtnDrag.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // Returning true consumes every touch on the drag icon, which only logs here.
                    DebugLog.logDebug(TAG, StringDecoder.decode(new byte[] {}, 196));

                    return true;
                }
            });
        }
        if (mbInfo != null) {
            mbInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DebugLog.logDebug(TAG, StringDecoder2.decode(new byte[] {}, 249));
                    FloatingBannerView.this.onShow();

                }
            });
        }

        // An empty listener still marks this view clickable, so taps on it are consumed by it.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public void onClick() {
        // Same null-to-empty and lowercase handling of the sub-type as in applyConfig.
        String subType = "";
        if (!TextUtils.isEmpty(tracker.getSubType())) {
            subType = tracker.getSubType().toLowerCase();
        }
        // The badge grows only when the sub-type matches, applyConfig enabled the badge, and
        // mLayoutModel equals the given constant.
        if (TextUtils.equals(subType, StringDecoder.decode(new byte[] {}, 171)) && isUseBadgeIcon && StringDecoder.decode(new byte[] {}, 137).equals(mLayoutModel)) {
            DebugLog.logDebug(TAG, StringDecoder.decode(new byte[] {}, 87));
            resizeIcon(20.0f);

        }

    }

    /**
     * Looked up only from the inflated layout; they stay null in the code-built branch.
     */
    public ImageView mbtnDrag;
    public ImageView mIconDrag;
    /**
     * Badge whose size resizeIcon sets and whose click goes to onShow.
     */
    public ImageView mbInfo;
    //Set once the draggable badge has been shown
    public boolean isUseBadgeIcon = false;

}
