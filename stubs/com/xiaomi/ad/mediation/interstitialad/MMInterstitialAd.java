// Stand-in for the Xiaomi ad mediation SDK's older interstitial ad object. This replacement never
// makes one (interstitials go through MMAdFullScreenInterstitial); it holds nothing to free.
package com.xiaomi.ad.mediation.interstitialad;

public class MMInterstitialAd {

    public void onDestroy() {
    }
}
