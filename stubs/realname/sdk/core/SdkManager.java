// Stand-in for the real-name SDK's realname.sdk.core.SdkManager: no SDK here; it keeps the
// enabled flag and does nothing on refresh. It verifies no one.
package realname.sdk.core;

public final class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();

    private boolean enabled;

    private SdkManager() {
    }

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void refresh() {
    }
}
