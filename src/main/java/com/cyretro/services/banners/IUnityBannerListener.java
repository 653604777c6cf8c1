/*
 * Callbacks for banner events, each carrying a placement string; the load callback also gets the
 * banner view.
 */
package com.cyretro.services.banners;

import android.view.View;

public interface IUnityBannerListener {
  void onUnityBannerClick(String s);

  void onUnityBannerError(String s);

  void onUnityBannerHide(String s);

  void onUnityBannerLoaded(String s, View view);

  void onUnityBannerShow(String s);

  void onUnityBannerUnloaded(String s);
}
