// Stand-in for the MiMo ad SDK's view.EventRecordRelativeLayout: a RelativeLayout that records where it was touched, so a click
// report can carry the touch (getViewEventInfo).
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import app.ad.tracking.TrackingParams;

public class EventRecordRelativeLayout extends RelativeLayout {
    private final TrackingParams viewEventInfo = new TrackingParams();

    public EventRecordRelativeLayout(Context context) {
        super(context);
    }

    public EventRecordRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventRecordRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        EventRecordFrameLayout.record(viewEventInfo, this, event);
        return super.dispatchTouchEvent(event);
    }

    public TrackingParams getViewEventInfo() {
        return viewEventInfo;
    }
}
