/*
 * Holds a lazily created singleton that stores one banner listener, and every public static method
 * goes through getInstance. Loading checks support, initialization and readiness through UnityAds,
 * then tells the listener a banner loaded with an empty id and no view. Errors go to sendError,
 * which discards them.
 */
package com.cyretro.services.banners;

import android.app.Activity;

import com.cyretro.ads.UnityAds;

public final class UnityBanners {
  private IUnityBannerListener _bannerListener;
  private static UnityBanners instance;

  @Deprecated
  public static void destroy() {
    getInstance()._destroy();
  }

  private void _destroy() {
	  }

  @Deprecated
  public static IUnityBannerListener getBannerListener() {
    return getInstance()._bannerListener;
  }

  private static UnityBanners getInstance() {
    if (instance == null) {
      instance = new UnityBanners();
    }
    return instance;
  }


  private UnityBanners() {}

  @Deprecated
  public static void loadBanner(final Activity activity) {
   
  }

  @Deprecated
  public static void loadBanner(final Activity activity, final String placementId) {
	  // A failed support check does not return, so loading goes on to the initialization check.
	  if(!UnityAds.isSupported()){
		  sendError("adxx is not supported on this device.");
	      
	    }
	  if(!UnityAds.isInitialized()){
		  sendError("UnityAds is not initialized.");
		  return;
	    }
	  if(!UnityAds.isReady(placementId)){
		  sendError("Banner placement " + placementId +" is not ready");
		  return;
	    } 	  
	    getInstance()._loadBanner(activity,placementId);
  }

  private void _loadBanner(Activity activity, String placementId) {
	  if(_bannerListener!=null){
          _bannerListener.onUnityBannerLoaded("", null);
      }
	  // This runs even after the loaded notice, but sendError is empty, so the listener never
	  // hears of it.
	  sendError("A Banner is already in use, please call destroy before loading another banner!");
  }


  private static void sendError(String message) {
	 
  }

  @Deprecated
  public static void setBannerListener(final IUnityBannerListener listener) {
    getInstance()._bannerListener = listener;
  }

}
