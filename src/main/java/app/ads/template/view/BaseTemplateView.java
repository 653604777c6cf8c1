/*
 * Base for ad template layouts inflated from XML. Subclasses bind their child views in initViews
 * and expose them through the abstract getters that TemplateView requires, and this class supplies
 * the shared behaviour. After inflation it rounds the app icon on API 21 and later. It creates the
 * video player lazily inside the image/video container on first request. It also stores the screen
 * orientation that callers pass in.
 */
package app.ads.template.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import core.template.page.view.EndPageView;
import core.template.page.view.TemplateView;
import template.video.VideoTemplateView;
import app.ui.sizing.RoundOutlineProvider;
import app.identifier.DeviceInfo;

public abstract class BaseTemplateView extends EventRecordRelativeLayout implements TemplateView {
    /**
     * Holds the value given to setScreenOrientation. It is 0 until that is called.
     */
    public int screenOrientation;
    /**
     * Null until getVideoView is first called. From then on the same instance is always returned.
     */
    public VideoTemplateView videoView;

    public BaseTemplateView(Context context) {
        super(context);
    }

    public BaseTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This only fires when the view is inflated from a layout, so instances built in code get
     * neither initViews nor the rounded icon.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        // setOutlineProvider and setClipToOutline exist only from API 21, so older devices keep a
        // square icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This runs after initViews so that getAppIconView can return the view the subclass
            // just bound.
            setupAppIconOutline();
        }
    }

    public void setupAppIconOutline() {
        ViewFlipper appIcon = getAppIconView();
        // A subclass may return null when its layout has no icon, and then no clipping is set up.
        if (appIcon != null) {
            appIcon.setOutlineProvider(new RoundOutlineProvider(getAppIconRoundingRadius()));
            appIcon.setClipToOutline(true);
        }
    }

    public abstract void initViews();

    @Override
    public EventRecordRelativeLayout getAdContainer() {
        return this;
    }

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public int getAppIconRoundingRadius() {
        // 13.1 dp is converted to pixels for the current density. For example, at density 3 this
        // is about 39 px.
        return DeviceInfo.dp2px(getContext(), 13.1f);
    }

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract ViewGroup getMainPageView();

    @Override
    public abstract RelativeLayout getAnimView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract FrameLayout getImageVideoContainer();

    @Override
    public VideoTemplateView getVideoView() {
        // The player is cached on first call. If the container was null then, the player stays
        // unattached, because later calls skip this block.
        if (videoView == null) {
            videoView = new VideoTemplateView(getContext());
            FrameLayout container = getImageVideoContainer();
            if (container != null) {
                // Existing children, such as an image, are cleared so the player is the
                // container's only child, filling it and centred.
                container.removeAllViews();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                container.addView(videoView, params);
            }
        }
        return videoView;
    }

    @Override
    public abstract ProgressBar getVideoProgressView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract ImageView getVolumeBtnView();

    @Override
    public abstract ViewGroup getBottomContentView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();

    @Override
    public abstract HandGuideBtn getHandGuideView();

    /**
     * This returns the stored value, not the device's current configuration.
     */
    public int getOrientation() {
        return this.screenOrientation;
    }

    @Override
    public void setScreenOrientation(int orientation) {
        this.screenOrientation = orientation;
    }

    @Override
    public abstract EndPageView getEndPageView();

    @Override
    public abstract RewardSkipCountDownView getSkipCountDownView();
}
