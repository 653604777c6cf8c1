/*
 * Drives the overlay of an interstitial video ad. It inflates a template layout into a parent,
 * caches its child views and wires their click handlers, then reacts to playback callbacks from
 * the video view it registers itself on. Progress updates a countdown label, which also acts as a
 * skip control once the ad info allows skipping. Skip, close and natural end all pass through
 * handleSkip, finishVideo and releaseVideo. The view fields are filled by inflateAdView, so
 * bindInfo and the progress and mute callbacks depend on it having run, and every use of
 * videoListener is null-checked.
 */
package app.ad.sdk.core.internal.interstitial.presenter;

import app.video.VideoAdPlayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.BitmapUtil;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.video.interstitial.InterstitialVideoView;

import app.ad.tracking.AdTrackingReporter;
import app.ui.sizing.AdTemplateUtils;
import app.ui.sizing.AdSourceParam;
import app.ui.sizing.ResourceIds;
import app.ui.sizing.ViewHelper;
import app.ui.sizing.units.ImageUtils;

import secure.strings.codec.crypto.decoder.StringDecoder;
import secure.strings.codec.crypto.decoder.StringDecoder2;

public class InterstitialVideoPresenter implements VideoAdPlayer.VideoAdListener {
    public Context context;
    public InterstitialVideoView videoView;
    public TextView countdownView;
    /**
     * Last position and duration from onVideoProgress, in milliseconds; shouldShowSkip reads both,
     * and onVideoStart resets only the position.
     */
    public long currentPosition;
    public long duration;
    public InterstitialVideoView.d videoListener;
    public BaseAdInfo adInfo;
    public AdTrackingReporter<BaseAdInfo> trackingReporter;
    public TextView brandView;
    public TextView summaryView;
    public TextView adMarkView;
    public ImageView iconView;
    public TextView actionButton;

    public ImageView muteButton;
    public ViewGroup adContainer;
    public ImageView closeView;
    public View rootView;

    public InterstitialVideoPresenter(Context context, InterstitialVideoView videoView, BaseAdInfo baseAdInfo) {
        this.context = context;
        this.videoView = videoView;
        this.adInfo = baseAdInfo;
        // One reporter per presenter; it is used only for the SKIP event sent from the countdown
        // click.
        this.trackingReporter = new AdTrackingReporter<>(this.context, StringDecoder2.decode(new byte[]{}, 81));
    }

    public void bindInfo(BaseAdInfo baseAdInfo) {
        this.brandView.setText(baseAdInfo.getBrand());
        this.summaryView.setText(baseAdInfo.getSummary());
        this.actionButton.setText(baseAdInfo.getButtonName());
        this.adMarkView.setText(baseAdInfo.getAdMark());
        ViewHelper.ellipsizeWhenLaidOut(this.actionButton);
        // With an empty or null local icon path the icon view keeps whatever image the layout gave
        // it.
        String localPath = baseAdInfo.getIconLocalPath();
        if (!TextUtils.isEmpty(localPath)) {
            Bitmap bitmap = BitmapUtil.a(BitmapFactory.decodeFile(localPath, ImageUtils.getBitmapOptions()), ImageUtils.dpToPx(this.context, 30), BitmapUtil.HalfType.ALL);
            this.iconView.setImageBitmap(bitmap);
        }

    }

    /**
     * Each call returns a new listener that reads videoListener at click time, so a listener set
     * after inflation still receives clicks; before that, clicks do nothing.
     */
    public final View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (InterstitialVideoPresenter.this.videoListener != null) {
                    InterstitialVideoPresenter.this.videoListener.a(view);
                }
            }
        };
    }

    @Override
    public void onVideoPrepared() {
    }

    @Override
    public void onVideoProgress(int currentPosition, int duration) {
        // Known templates skip countdown handling entirely, leaving position and duration at their
        // previous values.
        if (AdTemplateUtils.isKnownTemplate(this.adInfo)) {
            return;
        }
        this.currentPosition = currentPosition;
        this.duration = duration;
        // Remaining whole seconds until the end of the video
        String countDownText = String.valueOf(Math.round((double) Math.round(Math.max(duration - currentPosition, 0) / 1000.0)));
        // Example: duration 15000 and position 9400 leave 5600 ms, which rounds to 6 and shows
        // "6"; a position past the end is clamped to 0 rather than going negative. When skipping
        // is allowed, a suffix is appended to the number.
        if (this.shouldShowSkip()) {
            countDownText = countDownText + StringDecoder.decode(new byte[]{}, 76);
        }

        this.countdownView.setText(countDownText);
    }

    @Override
    public void onVideoFinish() {
        // A finish callback goes straight to finishVideo, while onVideoEnd goes through handleSkip
        // and may close instead.
        this.finishVideo();
    }

    @Override
    public void onMuteChanged(boolean muted) {
        this.setMuted(muted);
    }

    @Override
    public void onVideoStalled() {
    }

    @Override
    public void onVideoReset() {
        // Null-checked because a reset can arrive before inflateAdView has found the button.
        if (this.muteButton != null) {
            this.muteButton.setVisibility(View.GONE);
        }

    }

    public void setMuted(boolean muted) {
        this.videoView.setMute(muted);
        // The button is selected while sound is on, the inverse of muted.
        this.muteButton.setSelected(true ^ muted);
    }

    public final boolean shouldShowSkip() {
        // False for known templates or null ad info. Otherwise the ad info decides, given
        // position, duration, 5 and whether more than 5000 ms have played; for example, position
        // 6200 passes true.
        return !AdTemplateUtils.isKnownTemplate(this.adInfo) && this.adInfo != null ? this.adInfo.isShowSkipButton(this.currentPosition, this.duration, 5L, this.currentPosition > 5000L) : false;
    }

    public void setVideoListener(InterstitialVideoView.d videoListener) {
        this.videoListener = videoListener;
    }

    public final void releaseVideo() {
        // Known templates never have the video view released here.
        if (this.videoView != null && !AdTemplateUtils.isKnownTemplate(this.adInfo)) {
            this.videoView.k();
            this.videoView.p();
        }

    }


    public void inflateAdView(ViewGroup parent) {
        // The rootView guard makes repeated calls reuse the same views instead of inflating again
        // and stacking listeners.
        if (this.rootView == null) {
            this.rootView = ViewHelper.inflate2(this.context, AdSourceParam.getInfo(this.adInfo.getTemplateType()), parent);
            // Most views are looked up together with a ClickAreaType, while the mute and close
            // views use a plain lookup.
            this.adContainer = (ViewGroup) ViewHelper.findViewWithType(this.rootView, ResourceIds.getIdId(StringDecoder2.decode(new byte[]{}, 238)), ClickAreaType.TYPE_OTHER);
            this.countdownView = (TextView) ViewHelper.findViewWithType(this.rootView, ResourceIds.getIdId(StringDecoder2.decode(new byte[]{}, 5)), ClickAreaType.TYPE_COUNTDOWN);
            this.muteButton = (ImageView) ViewHelper.findView(this.rootView, ResourceIds.getIdId(StringDecoder2.decode(new byte[]{}, 128)));
            this.brandView = (TextView) ViewHelper.findViewWithType(this.rootView, ResourceIds.getIdId(StringDecoder2.decode(new byte[]{}, 160)), ClickAreaType.TYPE_BRAND);
            this.summaryView = (TextView) ViewHelper.findViewWithType(this.rootView, ResourceIds.getIdId(StringDecoder.decode(new byte[]{}, 166)), ClickAreaType.TYPE_SUMMARY);
            this.adMarkView = (TextView) ViewHelper.findViewWithType(this.rootView, ResourceIds.getIdId(StringDecoder.decode(new byte[]{}, 108)), ClickAreaType.TYPE_ADMARK);
            this.actionButton = (TextView) ViewHelper.findViewWithType(this.rootView, ResourceIds.getIdId(StringDecoder2.decode(new byte[]{}, 224)), ClickAreaType.TYPE_BUTTON);
            this.iconView = (ImageView) ViewHelper.findViewWithType(this.rootView, ResourceIds.getIdId(StringDecoder.decode(new byte[]{}, 150)), ClickAreaType.TYPE_ICON);
            this.closeView = (ImageView) ViewHelper.findView(this.rootView, ResourceIds.getIdId(StringDecoder2.decode(new byte[]{}, 29)));
            this.muteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggling through setMuted keeps the video's mute state and the button's
                    // selected state in step.
                    InterstitialVideoPresenter.this.setMuted(!InterstitialVideoPresenter.this.videoView.f);
                }
            });
            this.countdownView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When skipping is allowed the click skips and the SKIP event is reported
                    // afterwards; otherwise the countdown behaves like any other ad click area.
                    if (InterstitialVideoPresenter.this.shouldShowSkip()) {
                        InterstitialVideoPresenter.this.handleSkip();
                        InterstitialVideoPresenter.this.trackingReporter.reportEvent(AdEvent.SKIP, InterstitialVideoPresenter.this.adInfo);
                    } else if (InterstitialVideoPresenter.this.videoListener != null) {
                        InterstitialVideoPresenter.this.videoListener.a(view);
                    }
                }
            });
            this.closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same steps as skip mode 0 in handleSkip, but here videoView is not
                    // null-checked.
                    InterstitialVideoPresenter.this.videoView.k();
                    InterstitialVideoPresenter.this.videoView.setVisibility(View.GONE);
                    if (InterstitialVideoPresenter.this.videoListener != null) {
                        InterstitialVideoPresenter.this.videoListener.a();
                    }

                }
            });
            // Registering here routes progress, end, mute and pause callbacks into this presenter.
            this.videoView.setOnVideoAdListener(this);
            // bindClick ignores null views, so a layout lacking any of these views still binds the
            // rest.
            this.bindClick(this.adContainer, this.createClickListener());
            this.bindClick(this.brandView, this.createClickListener());
            this.bindClick(this.summaryView, this.createClickListener());
            this.bindClick(this.adMarkView, this.createClickListener());
            this.bindClick(this.actionButton, this.createClickListener());
            this.bindClick(this.iconView, this.createClickListener());
        }

    }

    public final void bindClick(View view, View.OnClickListener clickListener) {
        if (view != null) {
            view.setOnClickListener(clickListener);
        }

    }

    /**
     * Chooses between closing and finishing. Mode 0 on a non-known template hides the video and
     * notifies the listener without calling finishVideo; any other mode, or a known template, goes
     * through finishVideo.
     */
    public final void handleSkip() {
        // Skip mode 0 closes the video outright instead of finishing it
        if (BaseAdInfo.getSkipMode(this.adInfo, 5) == 0 && !AdTemplateUtils.isKnownTemplate(this.adInfo)) {
            if (this.videoView != null) {
                this.videoView.k();
                this.videoView.setVisibility(View.GONE);
            }

            if (this.videoListener != null) {
                this.videoListener.a();
            }
        } else {
            this.finishVideo();
        }

    }

    /**
     * The listener hears onVideoEnd before the video is released. If rewardAutoSkip holds, the
     * listener's click entry is then called with a null view.
     */
    public final void finishVideo() {
        if (this.videoListener != null) {
            this.videoListener.onVideoEnd();
        }

        this.releaseVideo();
        if (this.adInfo.rewardAutoSkip() && this.videoListener != null) {
            this.videoListener.a(null);
        }

    }


    @Override
    public void onVideoEnd() {
        // A natural end follows the same close-or-finish choice as a manual skip.
        this.handleSkip();
    }

    @Override
    public void onVideoPause() {
        // Pause and resume are only forwarded; no state here changes.
        if (this.videoListener != null) {
            this.videoListener.onVideoPause();
        }

    }

    @Override
    public void onVideoResume() {
        if (this.videoListener != null) {
            this.videoListener.onVideoResume();
        }

    }


    @Override
    public void onVideoStart() {
        // Resetting the position restarts the 5000 ms check in shouldShowSkip for a replay;
        // duration is left as it was.
        this.currentPosition = 0L;
        if (this.videoListener != null) {
            this.videoListener.onVideoStart();
        }

    }
}
