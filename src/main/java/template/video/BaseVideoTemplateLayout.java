/*
 * Abstract interstitial template root that binds its views after inflation and rounds the corners
 * of the ad container and app icon. It also ties the height of its media container to the
 * container's width on every measure pass. getVideoView and getImageView each create their media
 * view lazily, place it alone in that container and cache it. setScreenOrientation stores the
 * orientation, which getVideoView passes to a newly created video view, and applies the subclass's
 * portrait or landscape container width. Subclasses supply the child views and the two widths.
 */
package template.video;

import android.content.Context;
import android.content.res.Configuration;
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

import app.identifier.DeviceInfo;
import app.ui.sizing.RoundOutlineProvider;
import app.ui.sizing.ResourceIds;

import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import app.text.StringDecoder2;

public abstract class BaseVideoTemplateLayout extends RelativeLayout implements InterstitialTemplateView {

    /**
     * Media view cached by getVideoView, null until it is first requested.
     */
    public VideoTemplateView videoView;
    /**
     * Media view cached by getImageView, null until it is first requested.
     */
    public ImageView imageView;
    /**
     * Holds the orientation from the last setScreenOrientation call. It is 0 until then, which
     * selects the landscape container width.
     */
    public int screenOrientation;

    public BaseVideoTemplateLayout(Context context) {
        super(context);
    }

    public BaseVideoTemplateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseVideoTemplateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Views are bound before clipping because both clip methods fetch their views through the
        // abstract getters.
        bindViews();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            clipAdContainerOutline();
            clipAppIconOutline();
        }
    }

    /**
     * 在这个方法中绑定模板中的View
     */
    public abstract void bindViews();

    /**
     * 显示竖版视频
     */
    public boolean isPortraitVideo() {
        // Returns false here, so the container gets the wider ratio unless a subclass overrides
        // this.
        return false;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This runs after super.onMeasure so the container's measured width from this pass is
        // available.
        adjustImageVideoRatio();
    }

    /**
     * 调整视频&图片容器的宽高比，竖版视频为9:16，否则为16:9
     */
    public void adjustImageVideoRatio() {
        FrameLayout imageVideoContainer = getImageVideoContainer();
        if (imageVideoContainer == null) {
            return;
        }
        ViewGroup.LayoutParams params = imageVideoContainer.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Heights use integer math with the multiplication first. A 1080 px width gives 1080 × 9 /
        // 16 = 607 px (607.5 truncated), or 1080 × 16 / 9 = 1920 px for a portrait video. A width
        // of 0, before the container is measured, gives a height of 0.
        int w = imageVideoContainer.getMeasuredWidth();
        boolean showPortraitVideo = isPortraitVideo();
        params.width = w;
        if (showPortraitVideo) {
            params.height = w * 16 / 9;
        } else {
            params.height = w * 9 / 16;
        }
        // setLayoutParams requests another layout, so the new height takes effect on a following
        // pass.
        imageVideoContainer.setLayoutParams(params);
    }

    public void clipAppIconOutline() {
        ViewFlipper iconViewFlipper = getAppIconView();
        if (iconViewFlipper != null) {
            iconViewFlipper.setOutlineProvider(new RoundOutlineProvider(getAppIconRoundingRadius()));
            iconViewFlipper.setClipToOutline(true);
        }
    }

    /**
     * 裁切广告容器的4个角
     */
    public void clipAdContainerOutline() {
        ViewGroup templateLayout = getAdContainer();
        if (templateLayout != null) {
            // Container corners are rounded at 6.54 dp, while the app icon uses
            // getAppIconRoundingRadius instead.
            templateLayout.setOutlineProvider(new RoundOutlineProvider(DeviceInfo.dp2px(getContext(), 6.54f)));
            templateLayout.setClipToOutline(true);
        }
    }

    @Override
    public ViewGroup get() {
        // Callers that need the template as a ViewGroup receive this root view itself.
        return this;
    }

    @Override
    public abstract EventRecordRelativeLayout getAdContainer();

    @Override
    public abstract ImageView getCloseBtnView();

    @Override
    public abstract ViewGroup getBottomContentView();

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public int getAppIconRoundingRadius() {
        // The icon corner radius is 13.1 dp in pixels, used by clipAppIconOutline.
        return DeviceInfo.dp2px(getContext(), 13.1f);
    }

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();

    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();

    @Override
    public abstract InterstitialSkipCountDownView getSkipCountDownView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract ImageView getVolumeBtnView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract FrameLayout getImageVideoContainer();

    @Override
    public abstract ProgressBar getVideoProgressView();

    @Override
    public abstract ImageView getVideoBackgroundView();

    /**
     * setScreenOrientation applies these pixel widths to the ad container, the first for portrait
     * and the second for any other value.
     */
    public abstract int getPortraitAdContainerWidth();

    public abstract int getLandscapeAdContainerWidth();

    @Override
    public VideoTemplateView getVideoView() {
        FrameLayout container = getImageVideoContainer();
        if (container == null) {
            return null;
        }
        // The video view is created only once and takes its orientation from the last
        // setScreenOrientation, so that call should come first. The container is emptied before
        // adding it, so a video view replaces an image view placed there earlier.
        if (videoView == null) {
            videoView = new VideoTemplateView(getContext());
            videoView.setScreenOrientation(getScreenOrientation());
            container.removeAllViews();
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    Gravity.CENTER
            );
            container.addView(videoView, lp);
        }
        return videoView;
    }

    @Override
    public ImageView getImageView() {
        FrameLayout container = getImageVideoContainer();
        if (container == null) {
            return null;
        }
        // The image view is created only once and center-cropped. It is tagged with the picture
        // click area type under a key that ResourceIds returns. The container is emptied first, so
        // the image replaces any video view there.
        if (imageView == null) {
            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setTag(ResourceIds.getColorId(StringDecoder2.decode(new byte[]{}, 172)), ClickAreaType.TYPE_PICTURE.getTag());
            container.removeAllViews();
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    Gravity.CENTER
            );
            container.addView(imageView, lp);
        }
        return imageView;
    }

    @Override
    public void setScreenOrientation(int orientation) {
        this.screenOrientation = orientation;
        ViewGroup adContainer = getAdContainer();
        if (adContainer == null) return;
        ViewGroup.LayoutParams lp = adContainer.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        // Only portrait selects the portrait width; landscape and the unset 0 both use the
        // landscape width.
        lp.width = screenOrientation == Configuration.ORIENTATION_PORTRAIT ? getPortraitAdContainerWidth() : getLandscapeAdContainerWidth();
        adContainer.setLayoutParams(lp);

        ImageView imageView = getVideoBackgroundView();
        if (imageView != null) {
            // This is the same background switch as in the video view: landscape fills the height,
            // anything else fills the width. The image must already have layout params.
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            imageView.setLayoutParams(params);
        }
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }
}
