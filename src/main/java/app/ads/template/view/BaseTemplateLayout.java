/*
 * Abstract template root that acts as its own ad container, binds its child views once inflation
 * ends and fits the video background image to the screen orientation. onFinishInflate runs the
 * subclass's bindViews before clipping the app icon to rounded corners. setScreenOrientation
 * records the orientation in a public field that getOrientation returns. It also switches the
 * background image between filling the width and filling the height. All view lookups are left
 * abstract for subclasses.
 */
package app.ads.template.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import core.template.page.view.EndPageView;
import app.identifier.DeviceInfo;
import app.ui.sizing.RoundOutlineProvider;

import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

public abstract class BaseTemplateLayout extends EventRecordRelativeLayout implements EndPageView {

    /**
     * Holds the last value passed to setScreenOrientation, and is 0 until that is called.
     */
    public int orientation;

    public BaseTemplateLayout(Context context) {
        super(context);
    }

    public BaseTemplateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTemplateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // bindViews must run first, because clipAppIconOutline reads the icon through
        // getAppIconView, which can only return views bound here.
        bindViews();
        // setOutlineProvider and setClipToOutline need API 21, so on older devices the icon keeps
        // square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            clipAppIconOutline();
        }
    }

    public abstract void bindViews();

    @Override
    public EventRecordRelativeLayout getAdContainer() {
        return this;
    }

    @Override
    public abstract ViewGroup getContentInfoView();

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public int getAppIconRoundingRadius() {
        // The corner radius for the icon clip is 15.3 dp converted to pixels.
        return DeviceInfo.dp2px(getContext(), 15.3f);
    }

    public void clipAppIconOutline() {
        ViewFlipper iconViewFlipper = getAppIconView();
        if (iconViewFlipper != null) {
            // Clipping to the outline rounds the flipper's corners, so every icon it shows is cut
            // to the same shape.
            iconViewFlipper.setOutlineProvider(new RoundOutlineProvider(getAppIconRoundingRadius()));
            iconViewFlipper.setClipToOutline(true);
        }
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
    public abstract ImageView getVideoBackgroundView();

    @Override
    public abstract MimoTemplatePagerIndicatorView getPagerIndicatorView();
    
    @Override
    public abstract RecyclerView getRecyclerView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract ImageView getCloseBtnView();

    @Override
    public void setScreenOrientation(int orientation) {
        this.orientation = orientation;
        // The background image's existing params are edited in place, so the image must already
        // have layout params or this throws.
        ImageView imageView = getVideoBackgroundView();
        if (imageView != null) {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            // Landscape lets the image fill the height and wraps its width. Any other value,
            // including the unset 0, makes it fill the width instead.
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

    public int getOrientation() {
        return orientation;
    }
}
