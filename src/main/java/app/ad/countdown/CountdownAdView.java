/*
 * Shows a countdown label and a mute toggle over a video ad, and acts as the ad player's listener.
 * inflateView must run before playback callbacks arrive: it creates countdownText and muteButton
 * and registers this object with the player, and onVideoProgress and setMuted use those views
 * without null checks. Each progress callback stores the position and total, which
 * canShowSkipButton and isSkippable then read. A tap on the mute button goes through onClick to
 * setMuted, which keeps the player and the button state in step.
 */
package app.ad.countdown;

import app.video.VideoAdPlayer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.ui.sizing.ResourceIds;
import app.ui.sizing.ViewHelper;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class CountdownAdView implements View.OnClickListener, VideoAdPlayer.VideoAdListener {
    public ImageView muteButton;
    public TextView countdownText;
    public Context context;
    public long duration;
    public boolean videoEnded;
    public View containerView;
    public long currentPosition;
    public VideoAdPlayer videoAd;

    public CountdownAdView(Context context, VideoAdPlayer videoAdPlayer) {
        this.context = context;
        this.videoAd = videoAdPlayer;
    }

    public boolean canShowSkipButton() {
        if (videoAd == null) {
            return false;
        }
        final BaseAdInfo adInfo = videoAd.getAdInfo();

        if (adInfo == null) {
            return false;
        }

        // The skip decision is left to the ad info, given the stored position and duration plus
        // two fixed values of 30. It is false while no player or ad info is present.
        return adInfo.isShowSkipButton(currentPosition, duration, 30L, 30L, false);
    }

    @Override
    public void onVideoPrepared() {
    }

    @Override
    public void onVideoProgress(int position, int total) {
        this.currentPosition = position;
        this.duration = total;

        // Remaining time in whole seconds
        long secLeft = Math.round((double) Math.round(Math.max(total - position, 0) / 1000.0));
        String newText = secLeft + StringDecoder.decode(new byte[]{}, 114);
        // This reads the position and duration stored just above, so those assignments must come
        // first.
        if (canShowSkipButton()) {
              newText = newText + StringDecoder2.decode(new byte[]{}, 218);
        }

        countdownText.setText(newText);
    }

    @Override
    public void onVideoStalled() {
    }

    @Override
    public void onMuteChanged(boolean muted) {
        setMuted(muted);
    }

    @Override
    public void onVideoFinish() {
    }

    @Override
    public void onVideoReset() {
        // The null check allows a reset that arrives before inflateView has created the button.
        if (muteButton != null) {
            muteButton.setVisibility(View.GONE);
        }
    }

    public void setCountdownClickListener(View.OnClickListener onClickListener) {
        if (countdownText != null) {
            countdownText.setOnClickListener(onClickListener);
        }
    }

    public boolean isSkippable() {
        // Positions are in milliseconds, so this is true once 30 seconds have played, or after
        // onVideoEnd until the next start.
        return videoEnded || currentPosition >= 30000L;
    }

    public void setMuted(boolean muted) {
        videoAd.setMute(muted);
        // The button's selected state is the inverse of muted, so selected means sound is on.
        muteButton.setSelected(!muted);
    }

    public void inflateView(ViewGroup parentContainer) {
        // The guard makes repeat calls do nothing, so the layout is inflated and the listener
        // registered only once.
        if (containerView == null) {
            containerView = ViewHelper.inflate2(context, ResourceIds.getLayoutId(StringDecoder2.decode(new byte[]{}, 134)), parentContainer);
            countdownText = (TextView) ViewHelper.findViewWithType(containerView, ResourceIds.getIdId(StringDecoder.decode(new byte[]{}, 156)), ClickAreaType.TYPE_COUNTDOWN);
            muteButton = (ImageView) ViewHelper.findView(containerView, ResourceIds.getIdId(StringDecoder.decode(new byte[]{}, 5)));
            muteButton.setOnClickListener(this);
            videoAd.setOnVideoAdListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceIds.getIdId(StringDecoder2.decode(new byte[]{}, 31))) {
            // The new state comes from the player's muted field, not from the button's selected
            // state.
            setMuted(!videoAd.muted);
        }
    }

    @Override
    public void onVideoEnd() {
        videoEnded = true;
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoResume() {
    }

    @Override
    public void onVideoStart() {
        // A restart clears the ended flag, so a replay is not skippable just because an earlier
        // run finished.
        videoEnded = false;
    }
}
