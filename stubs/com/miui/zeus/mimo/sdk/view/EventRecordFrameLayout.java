// Stand-in for the MiMo ad SDK's view.EventRecordFrameLayout: a FrameLayout that records where it was touched, so a click
// report can carry the touch (getViewEventInfo).
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.ad.tracking.TrackingParams;

public class EventRecordFrameLayout extends FrameLayout {
    private final TrackingParams viewEventInfo = new TrackingParams();

    public EventRecordFrameLayout(Context context) {
        super(context);
    }

    public EventRecordFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventRecordFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        record(viewEventInfo, this, event);
        return super.dispatchTouchEvent(event);
    }

    // Keeps the touch's down and up points and the view's size (shared with EventRecordRelativeLayout).
    static void record(TrackingParams info, View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            info.downX = (int) event.getX();
            info.downY = (int) event.getY();
            info.rawX = (int) event.getRawX();
            info.rawY = (int) event.getRawY();
            info.width = view.getWidth();
            info.height = view.getHeight();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            info.upX = (int) event.getX();
            info.upY = (int) event.getY();
        }
    }

    public TrackingParams getViewEventInfo() {
        return viewEventInfo;
    }
}
