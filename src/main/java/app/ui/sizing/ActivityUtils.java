/*
 * Finds the Activity behind a view and tells whether an activity is finishing or destroyed.
 */
package app.ui.sizing;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewParent;

public class ActivityUtils {

    /**
     * Walks up the parent chain, checking each view's context in turn; returns null when the view
     * is null or a parent is not itself a View.
     */
    public static Activity findActivity(View view) {
        while (view != null) {
            Context context = view.getContext();
            if (context instanceof Activity) {
                return (Activity) context;
            }
            ViewParent parent = view.getParent();
            if (parent instanceof View) {
                view = (View) parent;
            } else {
                break;
            }
        }
        return null;
    }

    /**
     * A null activity counts as gone, so the result of findActivity can be passed in directly.
     */
    public static boolean isActivityGone(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
