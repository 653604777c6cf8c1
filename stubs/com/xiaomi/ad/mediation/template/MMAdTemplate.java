// Stand-in for the Xiaomi ad mediation SDK's template loader MMAdTemplate: load hands the request
// to the MiMo TemplateAd (com.miui.zeus.mimo.sdk, the project's template loader) and turns its
// callbacks into TemplateAdListener's.
package com.xiaomi.ad.mediation.template;

import android.content.Context;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.ArrayList;
import java.util.List;

public class MMAdTemplate {
    private final String tagId;

    public MMAdTemplate(Context context, String tagId) {
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final TemplateAdListener listener) {
        final TemplateAd templateAd = new TemplateAd();
        templateAd.load(tagId, new TemplateAd.TemplateAdLoadListener() {
            @Override
            public void onAdLoaded() {
                List<MMTemplateAd> ads = new ArrayList<>();
                ads.add(new MMTemplateAd(templateAd, config));
                listener.onTemplateAdLoaded(ads);
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                listener.onTemplateAdLoadError(new MMAdError(errorCode, errorMsg));
            }
        });
    }

    public interface TemplateAdListener {
        void onTemplateAdLoadError(MMAdError error);

        void onTemplateAdLoaded(List<MMTemplateAd> ads);
    }
}
