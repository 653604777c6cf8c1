// Stand-in for the MiMo ad SDK's view.EventRecordFrameLayout: a FrameLayout that records where it was touched, so a click
// report can carry the touch (getViewEventInfo).
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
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
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            viewEventInfo.downX = (int) event.getX();
            viewEventInfo.downY = (int) event.getY();
            viewEventInfo.rawX = (int) event.getRawX();
            viewEventInfo.rawY = (int) event.getRawY();
            viewEventInfo.width = getWidth();
            viewEventInfo.height = getHeight();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            viewEventInfo.upX = (int) event.getX();
            viewEventInfo.upY = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    public TrackingParams getViewEventInfo() {
        return viewEventInfo;
    }
}
