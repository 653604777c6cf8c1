/*
 * Pulses a view's scale between 1 and SCALE with an ObjectAnimator. start builds a fresh animator
 * on each run, and stop cancels it and puts the view's scale back to 1.
 */
package app.ad.interaction;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * The "breathing" animation of an ad's call-to-action button: the target view grows a little and
 * shrinks back, over and over (or once) until stopped.
 */
public class InteractionTracker {
    public static final long DURATION = 800;
    public static final float SCALE = 1.08f;

    public final boolean once;
    public View targetView;
    public ObjectAnimator animator;

    public InteractionTracker(boolean once) {
        this.once = once;
    }

    public void setTargetView(View view) {
        this.targetView = view;
    }

    public void start() {
        // With no view, or with one already pulsing, no new animator is made, so repeated start
        // calls don't stack.
        if (targetView == null || isRunning()) {
            return;
        }
        animator = ObjectAnimator.ofPropertyValuesHolder(targetView,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, SCALE),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, SCALE));
        animator.setDuration(DURATION);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        // REVERSE with a repeat count of 1 plays grow then shrink once: 2 × 800 ms = 1.6 s.
        // INFINITE keeps going until stop.
        animator.setRepeatCount(once ? 1 : ValueAnimator.INFINITE);
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (targetView != null) {
            // cancel leaves the view at whatever scale it had reached, such as 1.04, so it is set
            // back to 1 here.
            targetView.setScaleX(1f);
            targetView.setScaleY(1f);
        }
    }

    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }
}
