// Stand-in for the ad SDK's request singleton (adsdk.request.core.impl.AdRequest): only its debug flag,
// which OneTrackManager reads. Off unless a caller sets it.
package adsdk.request.core.impl;

public class AdRequest {
    private static final AdRequest instance = new AdRequest();

    public boolean debugMode = false;

    public static AdRequest getInstance() {
        return instance;
    }
}
