/*
 * Detaches a view from its parent group so it can be added elsewhere, with remove as an alias, and
 * tells landscape orientation from an activity's current configuration.
 */
package app.messaging.lib.core.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Detaches views from their parent; tells the orientation of an activity.
 */
public final class ViewRemover {

    private ViewRemover() {
    }

    public static void removeView(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        // A view with no parent, or whose parent is not a ViewGroup, is left as it is.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    public static void remove(View view) {
        removeView(view);
    }

    public static boolean isLandscape(Activity activity) {
        // A null activity counts as not landscape.
        return activity != null
                && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
