/*
 * Turns a touch listener into a tap detector. A down event stores the raw position and time. An up
 * event calls the click listener only if the finger moved less than the system touch slop on both
 * axes and lifted within the tap timeout. The return value parentTouch decides whether the touch
 * counts as consumed, and setTapListener passes true. Attaching replaces any OnTouchListener the
 * view already had.
 */
package app.lifecycle;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 识别点击手势。
 */
public class TapDetector {

    public static void setTapListener(View v, View.OnClickListener tap) {
        attachTapListener(v, true, tap);
    }

    public static void attachTapListener(final View v, final boolean parentTouch,
                                         final View.OnClickListener tap) {
        if (v == null) {
            return;
        }
        v.setOnTouchListener(new View.OnTouchListener() {

            // -1 marks the slop as not yet read; it is read once from the view's context on the
            // first event.
            private int touchSlop = -1; // 临近距离
            private float downRawX, downRawY;
            private long downTime;

            @Override
            public boolean onTouch(View touchView, MotionEvent event) {
                if (touchSlop < 0) {
                    ViewConfiguration conf = ViewConfiguration.get(touchView.getContext());
                    touchSlop = conf.getScaledTouchSlop();
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    downTime = System.currentTimeMillis();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Raw values are screen coordinates, so down and up are compared in the same
                    // frame.
                    float dx = Math.abs(event.getRawX() - downRawX);
                    float dy = Math.abs(event.getRawY() - downRawY);
                    long dt = Math.abs(System.currentTimeMillis() - downTime);
                    // The comparisons are strict: with a slop of 8 px, a move of exactly 8 px is
                    // not a tap.
                    if (dx < touchSlop && dy < touchSlop && dt < ViewConfiguration
                            .getTapTimeout() && null != tap) {
                        tap.onClick(touchView);
                    }
                }
                // With true the listener consumes every event. With false the view's own touch
                // handling also runs, and the up event reaches this listener only if that handling
                // accepted the down.
                return parentTouch;
            }
        });
    }

}
