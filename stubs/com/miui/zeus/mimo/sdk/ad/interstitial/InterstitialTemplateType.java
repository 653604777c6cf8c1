// Stand-in for the MiMo ad SDK's ad.interstitial.InterstitialTemplateType: the interstitial templates. typeOf
// reads the ad's template type (the constant's name), TEMPLATE_DEFAULT_GH when it is none of them.
package com.miui.zeus.mimo.sdk.ad.interstitial;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum InterstitialTemplateType {
    TEMPLATE_GH,
    TEMPLATE_DEFAULT_GH,
    TEMPLATE_CD,
    TEMPLATE_DEFAULT_CD,
    TEMPLATE_CD_HORIZONTAL,
    TEMPLATE_DEFAULT_CD_HORIZONTAL;

    public static InterstitialTemplateType typeOf(BaseAdInfo adInfo) {
        if (adInfo == null) {
            return null;
        }
        for (InterstitialTemplateType type : values()) {
            if (type.name().equalsIgnoreCase(adInfo.getTemplateType())) {
                return type;
            }
        }
        return TEMPLATE_DEFAULT_GH;
    }

    // Every template shows the app's icon.
    public boolean isNeedDownloadAppIconResource() {
        return true;
    }
}
