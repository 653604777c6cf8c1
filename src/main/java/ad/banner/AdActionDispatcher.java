/*
 * Routes splash-ad actions for an AdRequest to the SplashAd2 singleton. Loading binds the request
 * to a view binder, and showing needs no Activity. Closing marks the request closed and reports
 * its key to the AdController singleton. Availability checks accept any tag ids and always report
 * true.
 */
package ad.banner;

import ad.banner.core.AdController;
import ad.banner.core.AdRequest;
import ad.banner.core.ActivityViewBinder;

public class AdActionDispatcher {
    public boolean isAvailable(String... tagIds) {
        return true;
    }

    public void preload(AdRequest request) {
        SplashAd2.getInstance().releaseListener(request);
    }

    public void loadAd(AdRequest request, ActivityViewBinder nativeCardView) {
        SplashAd2.getInstance().load(request, nativeCardView);
    }

    /** A splash has nothing to fetch before it is shown: the request is ready. */
    public void finishAction(AdRequest request) {
        // The request is marked ready before onLoadFinished runs, so whatever that callback starts
        // already sees it ready.
        request.markReady();
        request.onLoadFinished();
    }

    public void show(AdRequest request) {
        SplashAd2.getInstance().showAdWithoutActivity(request);
    }

    public void onAdClosed(AdRequest request) {
        // A null request is ignored and nothing is reported.
        if (request != null) {
            request.markClosed();

            AdController.getInstance().reportKey(request.getKey());
        }
    }

    public void release(AdRequest request) {
        request.dismiss();
    }
}
