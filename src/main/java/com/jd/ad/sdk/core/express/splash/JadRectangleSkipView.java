/*
 * Frame view that inflates a layout holding a count TextView and runs a once-per-second countdown
 * for a splash skip control. A caller sets the count and listener through setCountdownListener or
 * setTotalCount, then calls startCountdown, which posts countdownRunnable. Each run updates the
 * text, decrements only while windowFocused is true, and reposts itself until the count drops
 * below zero, when onSkip fires once. Clicks on the whole view are forwarded to the listener's
 * onClick.
 */
package com.jd.ad.sdk.core.express.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yh.wddwwg.mig.R;

import java.util.Locale;

public class JadRectangleSkipView extends FrameLayout {

    public TextView countText;
    public int countdown;
    public OnSkipListener listener;
    /**
     * Starts true so the countdown runs even if no focus change is ever delivered;
     * onWindowFocusChanged keeps it current, which pauses the count while focus is lost.
     */
    public boolean windowFocused = true;

    public JadRectangleSkipView(Context context) {
        super(context);
        initView(context);
    }

    public JadRectangleSkipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public JadRectangleSkipView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public JadRectangleSkipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public boolean isWindowFocused() {
        return windowFocused;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        windowFocused = hasWindowFocus;
    }

    public void setTotalCount(OnSkipListener onSkipListener) {
        // Uses a fixed count of five; like any setCountdownListener call, it replaces a listener
        // given earlier.
        setCountdownListener(5, onSkipListener);
    }

    private void initView(Context context) {
        // Inflated with a null parent, so the layout root's own layout params are dropped and
        // addView gives it this frame's default params.
        View view = LayoutInflater.from(context).inflate(R.layout.mxq, null);
        countText = view.findViewById(R.id.tv_count);
        addView(view);
    }

    public void setCountdownListener(int countdown, OnSkipListener listener) {
        this.countdown = countdown;
        this.listener = listener;
        // The click handler reads the listener field at click time, so a later
        // setCountdownListener call changes the target as well as re-registering.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (JadRectangleSkipView.this.listener != null) {
                    JadRectangleSkipView.this.listener.onClick(v);
                }
            }
        });
    }

    public void startCountdown() {
        // Values outside 1..30, including zero and negatives, fall back to 5; e.g. 45 becomes 5,
        // while 30 is kept.
        if (countdown < 1 || countdown > 30) {
            countdown = 5;
        }
        // Posted rather than run directly, so the first tick runs on the view's message queue with
        // no delay.
        post(countdownRunnable);
    }

    // Ticks once per second, counting down only while the window has focus; reports the skip once it runs out.
    public Runnable countdownRunnable = new Runnable() {

        @Override
        public void run() {
            // If the layout has no count view, the countdown stops here without ever calling
            // onSkip.
            if (countText == null) return;
            countText.setText(String.format(Locale.getDefault(), "", countdown));
            if (windowFocused) {
                countdown--;
            }
            // With focus held, a start of 5 reaches -1 on the sixth tick (5→4, 4→3, 3→2, 2→1, 1→0,
            // 0→-1), about five seconds after startCountdown because the first tick has no delay;
            // no repost follows.
            if (countdown < 0) {
                if (listener != null) {
                    listener.onSkip(JadRectangleSkipView.this);
                }
                return;
            }
            postDelayed(countdownRunnable, 1000);
        }
    };

    public interface OnSkipListener {
        public void onClick(View view);
        public void onSkip(View view);
    }
}
