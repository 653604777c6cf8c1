package app.ui.card.view.touch;

import android.view.MotionEvent;

/**
 * Told each touch event that reaches a touch-position view.
 */
public interface NativeCardView {
    void onTouch(MotionEvent event);
}
