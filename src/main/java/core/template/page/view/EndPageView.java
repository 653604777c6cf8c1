/*
 * Describes what an end-page implementation must expose so that ad code can fill it after a reward
 * or video ad has played. The ad code gets the container, icon, text, indicator, list, badge and
 * close views through these getters and then populates them itself. The implementer lays them out
 * and is told about orientation changes.
 */
package core.template.page.view;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

/**
 * The views of the end page shown after a reward/video ad that the ad code fills.
 */
public interface EndPageView {
    EventRecordRelativeLayout getAdContainer();

    ViewGroup getContentInfoView();

    ViewFlipper getAppIconView();

    /**
     * This is the radius the ad code uses to round the corners of the icon images placed in the
     * flipper.
     */
    int getAppIconRoundingRadius();

    TextView getBrandView();

    TextView getDspView();

    TextView getDownloadView();

    TextView getSummaryView();

    ImageView getVideoBackgroundView();

    MimoTemplatePagerIndicatorView getPagerIndicatorView();

    /**
     * The list is filled by the ad code, which takes its adapter and items from the ad.
     */
    RecyclerView getRecyclerView();

    MimoTemplateMarkView getMarkView();

    MimoTemplateScoreView getScoreView();

    ImageView getCloseBtnView();

    /**
     * The ad code passes the orientation in, and the implementer adapts its layout to it.
     */
    void setScreenOrientation(int orientation);
}
