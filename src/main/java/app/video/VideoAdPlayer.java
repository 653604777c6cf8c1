package app.video;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

/**
 * Base of the ad video views: a frame holding the video surface and its background image, with the
 * mute state, the ad it plays and the listener of its video events. Subclasses build their views
 * (initVideoViews, called on creation) and react to mute and orientation changes.
 */
public abstract class VideoAdPlayer extends FrameLayout {
    public boolean muted;
    public BaseAdInfo adInfo;
    public VideoAdListener videoAdListener;
    public int screenOrientation;

    public VideoAdPlayer(Context context) {
        super(context);
        initVideoViews(context);
    }

    public abstract void initVideoViews(Context context);

    public abstract void onMuteChanged(boolean mute);

    public abstract ImageView getBackgroundImageView();

    public abstract TextureVideoView getTextureVideoView();

    public void setScreenOrientation(int orientation) {
        this.screenOrientation = orientation;
    }

    public void setMute(boolean mute) {
        this.muted = mute;
    }

    public BaseAdInfo getAdInfo() {
        return adInfo;
    }

    public void setOnVideoAdListener(VideoAdListener listener) {
        this.videoAdListener = listener;
    }

    /**
     * Video events of the player.
     */
    public interface VideoAdListener {
        void onVideoPrepared();

        void onVideoProgress(int currentPosition, int duration);

        void onVideoFinish();

        void onMuteChanged(boolean muted);

        void onVideoStalled();

        void onVideoReset();

        void onVideoEnd();

        void onVideoPause();

        void onVideoResume();

        void onVideoStart();
    }
}
