// Stand-in for the MiMo ad SDK's video.interstitial.InterstitialVideoView: the video view of an interstitial
// ad, a FrameLayout. f is the mute state (setMute), k() pauses, p() releases; d is the listener the presenter
// gives its clicks and video events to. The stand-in plays no video. The video listener is kept as an Object,
// since the project's video player type (VideoAdPlayer) that declares it is not built yet.
package com.miui.zeus.mimo.sdk.video.interstitial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class InterstitialVideoView extends FrameLayout {
    public interface d {
        // The ad was clicked.
        void a(View view);

        // The ad was closed.
        void a();

        void onVideoEnd();

        void onVideoPause();

        void onVideoResume();

        void onVideoStart();
    }

    public boolean f;
    private Object videoAdListener;

    public InterstitialVideoView(Context context) {
        super(context);
    }

    public InterstitialVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterstitialVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMute(boolean mute) {
        this.f = mute;
    }

    public void setOnVideoAdListener(Object listener) {
        this.videoAdListener = listener;
    }

    // Pauses the video (there is none to pause).
    public void k() {
    }

    // Releases the video and its listener.
    public void p() {
        videoAdListener = null;
    }
}
