/*
 * A FrameLayout that makes one dimension follow the other by a stored width-to-height ratio,
 * rewriting one measure spec before normal FrameLayout measurement runs. The ratio and mode come
 * from the setters or, with the attribute constructor, from two styled attributes.
 */
package com.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.yh.game.mig.R;

/**
 * 描述：自定义长宽比FrameLayout
 */
public class AspectRatioFrameLayout extends FrameLayout {

    /**
     * Width divided by height; 0 turns resizing off in onMeasure.
     */
    private float aspectRatio = 0.0F;
    /**
     * Any value other than 0 or 1, such as this -1 default kept by the one-argument constructor,
     * leaves measurement unchanged.
     */
    private int orientation = -1;

    public AspectRatioFrameLayout(Context context) {
        super(context);
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * The media frames call the orientation their resize mode: 0 width from height, 1 height from width.
     */
    public void setResizeMode(int resizeMode) {
        setOrientation(resizeMode);
    }

    public void setAspectRatio(float horizontalVerticalRatio) {
        aspectRatio = horizontalVerticalRatio;
    }

    /**
     * Chains to the three-argument constructor first, then reads ratio and mode, both defaulting
     * to 0, so inflated views default to width-from-height.
     */
    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {R.attr.aspectRatio, R.attr.ratioOrientation});
        aspectRatio = a.getFloat(0, 0);
        orientation = a.getInt(1, 0);
        a.recycle();
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (orientation == 0) {
            // width follows the measured height
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if (aspectRatio != 0) {
                // Example: height 300 with ratio 1.5 forces width to exactly 450; the int cast
                // truncates fractions.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int)(height * aspectRatio), MeasureSpec.EXACTLY);
            }
        } else if (orientation == 1) {
            // height follows the measured width
            int width = MeasureSpec.getSize(widthMeasureSpec);
            if (aspectRatio != 0) {
                // Example: width 400 with ratio 2 forces height to exactly 200; the other spec
                // keeps its original size and mode.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int)(width / aspectRatio), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
