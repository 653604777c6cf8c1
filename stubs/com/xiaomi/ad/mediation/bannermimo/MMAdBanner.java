// Stand-in for the Xiaomi ad mediation SDK's banner loader MMAdBanner: load hands the request to
// the MiMo BannerAd (com.miui.zeus.mimo.sdk, the project's banner loader) and turns its callbacks
// into BannerAdListener's.
package com.xiaomi.ad.mediation.bannermimo;

import android.app.Activity;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.ArrayList;
import java.util.List;

public class MMAdBanner {
    private final String tagId;

    public MMAdBanner(Activity activity, String tagId) {
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final BannerAdListener listener) {
        final BannerAd bannerAd = new BannerAd();
        bannerAd.loadAd(tagId, new BannerAd.BannerLoadListener() {
            @Override
            public void onBannerAdLoadSuccess() {
                List<MMBannerAd> ads = new ArrayList<>();
                ads.add(new MMBannerAd(bannerAd, config));
                listener.onBannerAdLoaded(ads);
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                listener.onBannerAdLoadError(new MMAdError(errorCode, errorMsg));
            }
        });
    }

    public interface BannerAdListener {
        void onBannerAdLoadError(MMAdError error);

        void onBannerAdLoaded(List<MMBannerAd> ads);
    }
}
