// Stand-in for the Xiaomi ad mediation SDK's reward video loader MMAdRewardVideo: load hands the
// request to the MiMo RewardVideoAd (com.miui.zeus.mimo.sdk, the project's reward video loader) and
// turns its callbacks into RewardVideoAdListener's.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdRewardVideo {
    private final String tagId;

    public MMAdRewardVideo(Context context, String tagId) {
        this.tagId = tagId;
    }

    public void load(MMAdConfig config, final RewardVideoAdListener listener) {
        final RewardVideoAd rewardVideoAd = new RewardVideoAd();
        rewardVideoAd.loadAd(tagId, new RewardVideoAd.RewardVideoLoadListener() {
            @Override
            public void onAdRequestSuccess() {
            }

            @Override
            public void onAdLoadSuccess() {
                listener.onRewardVideoAdLoaded(new MMRewardVideoAd(rewardVideoAd));
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                listener.onRewardVideoAdLoadError(new MMAdError(errorCode, errorMsg));
            }
        });
    }

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }
}
