/*
 * Frame view that lets a NativeCardView observe every touch event delivered to it or its children,
 * before normal dispatch. The card is registered through setTouchPositionListener; with none set,
 * touches pass through unchanged.
 */
package com.jd.ad.sdk.touch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.ui.card.view.touch.NativeCardView;

public class TouchPositionView extends FrameLayout {

    public NativeCardView touchListener;

    public TouchPositionView(Context context) {
        super(context);
    }

    public TouchPositionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchPositionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TouchPositionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchListener != null){
            // The card sees each event before the children do, and whatever it returns is not
            // used: dispatch proceeds and returns the super call's result.
            touchListener.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setTouchPositionListener(NativeCardView card){
        touchListener = card;
    }
}
