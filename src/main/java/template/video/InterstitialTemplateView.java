package template.video;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

/**
 * An interstitial video template as its presenter sees it: the template's root and the views it fills
 * (container, close and volume buttons, media box with its video or image, texts, app elements,
 * countdown), and the screen orientation it is laid out for.
 */
public interface InterstitialTemplateView {
    ViewGroup get();

    EventRecordRelativeLayout getAdContainer();

    ImageView getCloseBtnView();

    ImageView getVolumeBtnView();

    ImageView getVideoBackgroundView();

    ImageView getImageView();

    ViewGroup getBottomContentView();

    ViewFlipper getAppIconView();

    int getAppIconRoundingRadius();

    TextView getBrandView();

    TextView getDspView();

    TextView getDownloadView();

    TextView getSummaryView();

    MimoTemplateAppInfoView getAppInfoView();

    MimoTemplateFiveElementsView getFiveElementsView();

    InterstitialSkipCountDownView getSkipCountDownView();

    MimoTemplateMarkView getMarkView();

    MimoTemplateScoreView getScoreView();

    FrameLayout getImageVideoContainer();

    ProgressBar getVideoProgressView();

    VideoTemplateView getVideoView();

    void setScreenOrientation(int orientation);
}
