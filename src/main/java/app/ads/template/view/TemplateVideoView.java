/*
 * Video player view used by the templates. initVideoViews inflates a layout into this view, picks
 * out the texture surface and the background image, and registers a tap listener. Mute changes are
 * applied to the player and then forwarded to an optional MuteListener. Orientation changes resize
 * the background image to fill the height in landscape and the width otherwise.
 */
package app.ads.template.view;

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
import app.ui.sizing.ViewHelper;
import app.ui.sizing.ResourceIds;

import codec.StringDecoder;
import codec.StringDecoder2;

@SuppressLint("ClickableViewAccessibility")
public class TemplateVideoView extends VideoAdPlayer {
    public ImageView backgroundImage;
    public TextureVideoView textureVideoView;
    public View videoWrapper;
    /**
     * Optional. When it is null, mute changes are applied to the player only.
     */
    public MuteListener muteListener;

    public interface MuteListener {
        void onMuteChanged(boolean muted);
    }

    public TemplateVideoView(Context context) {
        super(context);
    }

    @Override
    public void initVideoViews(Context context) {
        // Each lookup passes a click-area type with the id, video for the surface and picture for
        // the background, so the two children are tagged differently.
        videoWrapper = ViewHelper.inflate2(context, ResourceIds.getLayoutId(StringDecoder2.decode(new byte[]{}, 210)), this);
        textureVideoView = (TextureVideoView) ViewHelper.findViewWithType(videoWrapper, ResourceIds.getIdId(StringDecoder.decode(new byte[]{}, 190)), ClickAreaType.TYPE_VIDEO);
        backgroundImage = (ImageView) ViewHelper.findViewWithType(videoWrapper, ResourceIds.getIdId(StringDecoder.decode(new byte[]{}, 147)), ClickAreaType.TYPE_PICTURE);
        TapDetector.setTapListener(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    public void onMuteChanged(boolean mute) {
        // The mute state is applied before the listener is told, so the listener sees a player
        // already in the new state.
        setMute(mute);
        if (muteListener != null) {
            muteListener.onMuteChanged(mute);
        }
    }

    @Override
    public void setScreenOrientation(int orientation) {
        // backgroundImage must already be set by initVideoViews, and its parent must give
        // FrameLayout params, or the cast fails. For example, ORIENTATION_LANDSCAPE gives width
        // WRAP_CONTENT and height MATCH_PARENT, while portrait or undefined gives the reverse.
        super.setScreenOrientation(orientation);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) backgroundImage.getLayoutParams();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        backgroundImage.setLayoutParams(layoutParams);
    }

    @Override
    public ImageView getBackgroundImageView() {
        return backgroundImage;
    }

    @Override
    public TextureVideoView getTextureVideoView() {
        return textureVideoView;
    }

    /**
     * Passing null stops forwarding, and mute changes still reach the player.
     */
    public void setTemplateVideoListener(MuteListener listener) {
        this.muteListener = listener;
    }
}
