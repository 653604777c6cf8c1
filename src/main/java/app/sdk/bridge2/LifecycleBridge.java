/*
 * Implements the Logger2 service interface by forwarding activity lifecycle calls and
 * initialization to the SocialAgentManager singleton. The class holds no state, and each method
 * fetches the singleton again rather than caching it. Pausing, creating and resuming pass the
 * activity through unchanged.
 */
package app.sdk.bridge2;

import android.app.Activity;
import android.content.Context;

import com.ns.social.SocialAgentManager;
import com.razerdp.annotations.modules.ServiceImpl;

import app.sdk.core.common.service.api.Logger2;

@ServiceImpl
public class LifecycleBridge implements Logger2 {

    @Override
    public void onActivityPause(Activity activity) {
        SocialAgentManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void init(Context context) {
        // The context argument is not passed on, because the manager's init takes no arguments
        // here.
        SocialAgentManager.getInstance().init();
    }

    @Override
    public void onActivityCreate(Activity activity) {
        SocialAgentManager.getInstance().activityOnCreate(activity);
    }

    // Only makes sure the singleton exists.
    @Override
    public void warmUp() {
        SocialAgentManager.getInstance();
    }

    @Override
    public void onActivityResume(Activity activity) {
        SocialAgentManager.getInstance().activityOnResume(activity);
    }
}
