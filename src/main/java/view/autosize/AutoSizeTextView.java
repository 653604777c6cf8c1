/*
 * TextView that shrinks its text to fit the measured width, within a minimum and a maximum size.
 * onMeasure stores the available width minus padding in maxWidth. onDraw then sums the
 * per-character widths with measureText and scales the size down in proportion when the text is
 * too wide. It clamps the size, applies it in pixels and draws. The bounds and padding default to
 * 8, 14 and 6 dp, and XML attributes read in initAttrs or the setters can replace them.
 */
package view.autosize;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.yh.app.mig.R;

import app.device.info.DebugLog;
import app.ui.sizing.DensityUtil;
import app.text.codec.strings.decoder.StringDecoder;
import app.text.codec.strings.decoder.StringDecoder2;

/**
 * Text views that supports auto scale to fit size.
 *自动适应大小的文本视图类。
 */

@SuppressLint("AppCompatCustomView")
public class AutoSizeTextView extends TextView {

    public AutoSizeTextView(Context context) {
        this(context,null);
        initAttrs(context,null);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
        initAttrs(context, attrs);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    public void setMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
    }


    /**
     * Adds the ceiling of each character's width, so fractional glyph widths are rounded up rather
     * than lost; null or empty text measures 0.
     */
    public int measureText(Paint paint, String text) {
        int width = 0;
        if (text != null && text.length() > 0) {
            int len = text.length();
            float[] widths = new float[len];
            paint.getTextWidths(text, widths);
            for (int j = 0; j < len; j++) {
                width += (int)Math.ceil(widths[j]);
            }
        }
        return width;
    }


    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }


    public void setTextPadding(float padding) {
        this.padding = padding;
    }

    public float minTextSize = 4;
    public float maxTextSize = 10;
    public int maxWidth;
    public float padding = 6;


    /**
     * The dp defaults are set first, so any attribute missing from XML keeps its default. The
     * index arguments follow the order of the attribute array: 0 is padding, 1 is the maximum and
     * 2 is the minimum.
     */
    public final void initAttrs(Context context, AttributeSet attrs) {
        minTextSize = DensityUtil.dpToPx(context, 8.0F);
        maxTextSize = DensityUtil.dpToPx(context, 14.0F);
        padding = DensityUtil.dpToPx(context, 6.0F);

        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.autoTextPadding, R.attr.autoMaxTextSize, R.attr.autoMinTextSize});
            minTextSize = a.getDimension(2, minTextSize);
            maxTextSize = a.getDimension(1, maxTextSize);
            padding = a.getDimension(0, padding);
            a.recycle();
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        float textSize = getTextSize();
        final int textWidth = measureText(getPaint(),getText().toString());

        // Text width grows in proportion to text size, so dividing maxWidth by the width per unit
        // of size gives the size that fits; for example, text 300 px wide at size 30 with maxWidth
        // 200 gives a ratio of 10 and a new size of 20.
        if (textWidth > maxWidth) {
            final float ratio = (float) textWidth / textSize;
            textSize=maxWidth/ratio;
        }

        // Clamp the size between the min and max text size.
        if (textSize < minTextSize) {
            textSize = minTextSize;
        }
        if (textSize > maxTextSize) {
            textSize = maxTextSize;
        }

        String textSizeStringValue = StringDecoder.decode(new byte[]{}, 62) + textSize;
        DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 243), textSizeStringValue);

        String maxTextSizeStringValue = StringDecoder.decode(new byte[]{}, 62) + maxTextSize;
        DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 220), maxTextSizeStringValue);

        // The size is set in pixel units because getTextSize and dpToPx both work in pixels.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        super.onDraw(canvas);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // maxWidth is set here, before drawing, from the width spec minus the padding; it stays 0
        // until the first measure pass.
        maxWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) - padding);
    }
}
