/*
 * Contract for opening a link, optionally tied to one app package.
 */
package ads.launch;

import android.content.Context;

public interface UrlLauncher {
    boolean launch(Context context, String url, String packageName);
}
