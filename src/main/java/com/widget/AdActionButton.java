/*
 * Hosts a centred, full-size text label and paints the frame's background from two colours: the
 * pressed colour while pressed, the normal colour otherwise. Each colour setter rebuilds the
 * background from both stored colours, so they may be set in any order.
 */
package com.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The call-to-action button of the native ad layouts: a frame holding its label, whose background
 * takes the normal colour, or the pressed colour while it is pressed.
 */
public class AdActionButton extends FrameLayout {
    /**
     * getTextView and getLabel both return this same view.
     */
    public TextView label;
    /**
     * Both colours stay 0, fully transparent, until set.
     */
    public int normalColor;
    public int pressedColor;

    public AdActionButton(Context context) {
        this(context, null);
    }

    public AdActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextView getTextView() {
        return label;
    }

    public TextView getLabel() {
        return label;
    }

    public void setTextColor(int color) {
        label.setTextColor(color);
    }

    public void setButtonColor(int color) {
        setNormalColor(color);
    }

    public void setNormalColor(int color) {
        normalColor = color;
        updateBackground();
    }

    public void setPressedColor(int color) {
        pressedColor = color;
        updateBackground();
    }

    public final void updateBackground() {
        StateListDrawable background = new StateListDrawable();
        // The pressed entry must come first: StateListDrawable uses the first match, and the empty
        // state set matches every state, so reversed the pressed colour would never show.
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
        background.addState(new int[]{}, new ColorDrawable(normalColor));
        setBackground(background);
    }
}
