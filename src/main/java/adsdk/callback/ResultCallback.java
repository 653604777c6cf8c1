package adsdk.callback;

/**
 * Told the end of a rewarded ad: whether it was watched to the reward, and the placement.
 */
public interface ResultCallback {
    void onReward(boolean completed, String placementId);
}
