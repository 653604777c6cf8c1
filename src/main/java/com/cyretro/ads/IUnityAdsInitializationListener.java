package com.cyretro.ads;

/**
 * Told when the ads are initialised.
 */
public interface IUnityAdsInitializationListener {
    void onInitializationComplete();
}
