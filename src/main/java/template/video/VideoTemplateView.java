/*
 * Video player view that inflates its own layout and exposes the texture video surface and a
 * background image. It forwards taps and mute changes to one optional listener. initVideoViews
 * fills the view fields, and setScreenOrientation and the getters rely on them. Both tap handlers
 * read the listener only when a tap happens, so setTemplateVideoListener may be called after
 * setup. Taps and mute changes that arrive before a listener is set are not reported, though the
 * mute state itself is still applied.
 */
package template.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

import app.video.VideoAdPlayer;

import app.lifecycle.TapDetector;
import app.ui.sizing.ResourceIds;
import app.ui.sizing.ViewHelper;

import app.text.StringDecoder2;
import app.text.StringDecoder;

@SuppressLint("ClickableViewAccessibility")
public class VideoTemplateView extends VideoAdPlayer {

    /**
     * Root inflated into this view; the video surface and background image are looked up inside
     * it.
     */
    public View containerView;
    public TextureVideoView videoTextureView;
    public ImageView backgroundImageView;
    public VideoListener videoListener;

    public VideoTemplateView(Context context) {
        super(context);
    }

    @Override
    public void initVideoViews(Context context) {
        // The layout is inflated with this view as its parent. The two children are then found
        // inside the result, each paired with a click area type.
        containerView = ViewHelper.inflate2(context, ResourceIds.getLayoutId(StringDecoder2.decode(new byte[]{}, 19)), this);
        videoTextureView = (TextureVideoView) ViewHelper.findViewWithType(containerView, ResourceIds.getIdId(StringDecoder.decode(new byte[]{}, 176)), ClickAreaType.TYPE_VIDEO);
        backgroundImageView = (ImageView) ViewHelper.findViewWithType(containerView, ResourceIds.getIdId(StringDecoder2.decode(new byte[]{}, 129)), ClickAreaType.TYPE_PICTURE);
        // Both the background image and the video surface pass the tapped view to onViewClick, so
        // the listener can tell which one was hit.
        TapDetector.setTapListener(backgroundImageView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(videoListener != null) {
                    videoListener.onViewClick(v);
                }
            }
        });

        TapDetector.setTapListener(videoTextureView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(videoListener != null) {
                    videoListener.onViewClick(v);
                }
            }
        });

    }

    @Override
    public void onMuteChanged(boolean isMute) {
        // Mute is applied to the player before the listener is told, and it is applied even when
        // no listener is set.
        setMute(isMute);
        if(videoListener != null) {
            videoListener.onMuteChanged(isMute);
        }
    }

    @Override
    public void setScreenOrientation(int orientation) {
        // backgroundImageView must already be set by initVideoViews and hold FrameLayout params,
        // or this cast and the edits below fail.
        super.setScreenOrientation(orientation);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) backgroundImageView.getLayoutParams();
        // Landscape fills the height and wraps the width; any other value fills the width.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        backgroundImageView.setLayoutParams(params);
    }

    @Override
    public ImageView getBackgroundImageView() {
        return this.backgroundImageView;
    }

    @Override
    public TextureVideoView getTextureVideoView() {
        return videoTextureView;
    }

    public void setTemplateVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    /**
     * Callback set through setTemplateVideoListener that receives mute changes and taps on the
     * video surface or background image.
     */
    public interface VideoListener {
        void onMuteChanged(boolean isMute);

        void onViewClick(View view);
    }
}
