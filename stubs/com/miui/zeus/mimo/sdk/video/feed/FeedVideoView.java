// Stand-in for the MiMo ad SDK's video.feed.FeedVideoView: the video view of a feed ad, a FrameLayout.
// a(info) binds the ad, which starts when the view is shown; l() resumes and i() pauses it, each told to the listener (f); a click
// on the view is told as a(view). The stand-in plays no video.
package com.miui.zeus.mimo.sdk.video.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class FeedVideoView extends FrameLayout {
    public interface f {
        // The view was clicked.
        void a(View view);

        // The view was closed.
        void a();

        void onVideoStart();

        void onVideoResume();

        void onVideoPause();
    }

    private BaseAdInfo adInfo;
    private f listener;
    private boolean mute;
    private boolean paused;

    public FeedVideoView(Context context) {
        super(context);
    }

    public FeedVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoMute(boolean mute) {
        this.mute = mute;
    }

    public void setInteractionListener(f listener) {
        this.listener = listener;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FeedVideoView.this.listener != null) {
                    FeedVideoView.this.listener.a(v);
                }
            }
        });
    }

    public void a(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (adInfo != null) {
            paused = false;
            if (listener != null) {
                listener.onVideoStart();
            }
        }
    }

    public void l() {
        if (paused) {
            paused = false;
            if (listener != null) {
                listener.onVideoResume();
            }
        }
    }

    public void i() {
        if (!paused) {
            paused = true;
            if (listener != null) {
                listener.onVideoPause();
            }
        }
    }
}
