/*
 * Abstract end-page template that leaves each view lookup to subclasses and resizes parts of its
 * layout when the screen orientation changes. setScreenOrientation first lets the superclass
 * handle the change. It then sets the bottom content panel's width, bottom margin and background.
 * Next it sets the height and side margins of the five-elements view's parent, and finally the top
 * margin of the volume button and the skip countdown. Each step reads its view through an abstract
 * getter, so a subclass must have its views ready before the orientation is set. Getters that
 * return null simply skip their step.
 */
package app.ads.template.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import core.template.page.view.EndPageView;
import app.identifier.DeviceInfo;
import app.ui.sizing.ResourceIds;

import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import app.text.StringDecoder2;
import app.text.StringDecoder;

import java.util.Arrays;
import java.util.List;

public abstract class BaseEndPageLayout extends BaseTemplateView {

    public BaseEndPageLayout(Context context) {
        super(context);
    }

    public BaseEndPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseEndPageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public abstract ViewGroup getBottomContentView();

    @Override
    public abstract ViewFlipper getAppIconView();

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
    public abstract RewardSkipCountDownView getSkipCountDownView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();
    
    @Override
    public abstract ViewGroup getMainPageView();

    @Override
    public abstract EndPageView getEndPageView();

    @Override
    public abstract ImageView getVolumeBtnView();

    @Override
    public abstract FrameLayout getImageVideoContainer();

    @Override
    public abstract RelativeLayout getAnimView();

    @Override
    public abstract ProgressBar getVideoProgressView();

    /**
     * This class returns no hand-guide button, so callers of getHandGuideView receive null unless
     * a subclass overrides it.
     */
    @Override
    public HandGuideBtn getHandGuideView() {
        return null;
    }

    /**
     * After the superclass call, each block below edits one view's layout params independently,
     * and a getter that returns null skips only its own block.
     */
    @Override
    public void setScreenOrientation(int orientation) {
        super.setScreenOrientation(orientation);

        ViewGroup bottomView = getBottomContentView();
        if (bottomView != null) {
            // The bottom view's params must be RelativeLayout.LayoutParams, or this cast throws.
            // When none are set yet, fresh MATCH_PARENT by WRAP_CONTENT params are built and
            // applied below.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottomView.getLayoutParams();
            if (lp == null) {
                lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            Drawable bgDrawable;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Portrait width is the screen width less 14.5 dp on each side. If dp2px(14.5)
                // gives 44 px, a 1080 px wide screen yields 1080 − 2 × 44 = 992 px.
                lp.width = DeviceInfo.getScreenWidth(getContext()) - 2 * DeviceInfo.dp2px(getContext(), 14.5f);
                lp.bottomMargin = DeviceInfo.dp2px(getContext(), 50.9f);

                // The portrait background's drawable id is the one ResourceIds returns for the
                // string from StringDecoder2. Landscape uses a different string, produced by
                // StringDecoder.
                bgDrawable = getResources().getDrawable(ResourceIds.getDrawableId(StringDecoder2.decode(new byte[]{}, 225)));
            } else {
                // Landscape uses a fixed 436.4 dp width instead of one derived from the screen,
                // and a smaller bottom margin.
                lp.width = DeviceInfo.dp2px(getContext(), 436.4f);
                lp.bottomMargin = DeviceInfo.dp2px(getContext(), 16.7f);

                bgDrawable = getResources().getDrawable(ResourceIds.getDrawableId(StringDecoder.decode(new byte[]{}, 66)));
            }

            // Params and background are applied in the same call, so the panel's size and look
            // switch together.
            bottomView.setLayoutParams(lp);
            bottomView.setBackground(bgDrawable);
        }

        // The five-elements view can be held as a LinearLayout because
        // MimoTemplateFiveElementsView must be a subtype of it for this assignment to compile.
        LinearLayout fiveElementsView = getFiveElementsView();
        if (fiveElementsView != null) {
            // Sizing goes to the parent rather than to the view itself. The view must be attached,
            // and its parent's params must be RelativeLayout.LayoutParams, or the lookups below
            // fail.
            ViewGroup parent = (ViewGroup) fiveElementsView.getParent();

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) parent.getLayoutParams();
            if (lp == null) {
                lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Left and right margins are kept equal: 14.5 dp each in portrait and 21.8 dp each in
            // landscape. The matching heights are 41.45 dp and 29.1 dp.
            int margin;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                lp.height = DeviceInfo.dp2px(this.getContext(), 41.45f);
                lp.leftMargin = DeviceInfo.dp2px(getContext(), 14.5f);
                margin = DeviceInfo.dp2px(getContext(), 14.5f);
            } else {
                lp.height = DeviceInfo.dp2px(this.getContext(), 29.1f);
                lp.leftMargin = DeviceInfo.dp2px(getContext(), 21.8f);
                margin = DeviceInfo.dp2px(getContext(), 21.8f);
            }
            lp.rightMargin = margin;

            parent.setLayoutParams(lp);
        }

        // Both top icons take the same top margin, so one loop handles them. Arrays.asList accepts
        // null entries, and the check below skips them.
        List<View> skipIconList = Arrays.asList(getVolumeBtnView(), getSkipCountDownView());
        for (int i = 0; i < skipIconList.size(); i++) {
            View iconView = skipIconList.get(i);
            if (iconView == null) continue;
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
            if (lp == null) {
                lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // The icons sit 29.8 dp from the top in portrait and 21.8 dp in landscape.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                lp.topMargin = DeviceInfo.dp2px(getContext(), 29.8f);
            } else {
                lp.topMargin = DeviceInfo.dp2px(getContext(), 21.8f);
            }
            iconView.setLayoutParams(lp);
        }
    }
}
