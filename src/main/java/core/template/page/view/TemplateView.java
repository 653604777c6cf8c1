/*
 * Describes what an ad template page must expose so that ad code can drive it: the container, the
 * icon and text views, the main and animated areas, the video view with its progress bar and
 * volume button, the bottom content area, badges, the app info view and the hand guide. The ad
 * code binds the ad data to these views and controls playback through them. The end page and the
 * skip countdown come from the same object, so one implementation gives access to the page shown
 * during the ad and the page shown after it.
 */
package core.template.page.view;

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

import template.video.VideoTemplateView;

/**
 * The views of a reward/video ad template page that the ad code fills.
 */
public interface TemplateView {
    EventRecordRelativeLayout getAdContainer();

    ViewFlipper getAppIconView();

    int getAppIconRoundingRadius();

    TextView getBrandView();

    ViewGroup getMainPageView();

    RelativeLayout getAnimView();

    TextView getSummaryView();

    /**
     * This container holds the image or video media. The video itself is reached through
     * getVideoView, and its progress appears in the separate progress bar.
     */
    FrameLayout getImageVideoContainer();

    VideoTemplateView getVideoView();

    ProgressBar getVideoProgressView();

    TextView getDownloadView();

    ImageView getVolumeBtnView();

    ViewGroup getBottomContentView();

    MimoTemplateScoreView getScoreView();

    MimoTemplateFiveElementsView getFiveElementsView();

    TextView getDspView();

    MimoTemplateMarkView getMarkView();

    MimoTemplateAppInfoView getAppInfoView();

    /**
     * The hand guide is a view the ad code can show to point the user at an element to tap.
     */
    HandGuideBtn getHandGuideView();

    void setScreenOrientation(int orientation);

    /**
     * Returns the end page that goes with this template. The ad code switches to it once the main
     * page has finished.
     */
    EndPageView getEndPageView();

    /**
     * Returns the countdown view that governs when the reward ad may be skipped.
     */
    RewardSkipCountDownView getSkipCountDownView();
}
