/*
 * Base for tasks StartupManager creates by reflection; shouldRun decides inclusion.
 */
package app.startup2;

import android.content.Context;

public abstract class StartupTask {

    public abstract boolean shouldRun(Context context);
}
