/*
 * Supplies the host Activity and attaches views to containers named by string id.
 */
package ad.banner.core;

import android.app.Activity;
import android.view.View;

public interface ActivityViewBinder {
    Activity getActivity();

    void attachToContainer(View view, String containerId);
}
