/*
 * Keeps interstitial ads keyed by each request's ad id and tears one down when asked; availability
 * is always reported true.
 */
package ad.banner;

import android.util.SparseArray;

import com.xiaomi.ad.mediation.interstitialad.MMInterstitialAd;

import ad.banner.core.AdRequest;

public class InterstitialAdHolder {
    public SparseArray<MMInterstitialAd> adMap = new SparseArray<>();

    public boolean isAvailable(String... tagIds) {
        return true;
    }

    public void destroyAd(AdRequest request) {
        try {
            int key = request.getAdId();
            MMInterstitialAd ad = adMap.get(key);

            // The entry leaves the map before onDestroy, so it is gone even if destroying throws;
            // when no ad is stored, ad is null and the resulting exception is swallowed.
            adMap.remove(key);

            ad.onDestroy();
        } catch (Exception e) {

        }
    }
}
