package com.cyretro.ads;

/**
 * Told when a placement's ad is loaded.
 */
public interface IUnityAdsLoadListener {
    void onUnityAdsAdLoaded(String placementId);
}
