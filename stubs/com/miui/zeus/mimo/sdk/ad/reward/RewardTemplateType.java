// Stand-in for the MiMo ad SDK's ad.reward.RewardTemplateType: the reward video templates. typeOf reads the
// ad's template type (the constant's name), TEMPLATE_6 when it is none of them.
package com.miui.zeus.mimo.sdk.ad.reward;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum RewardTemplateType {
    TEMPLATE_6,
    TEMPLATE_6_HORIZONTAL;

    public static RewardTemplateType typeOf(BaseAdInfo adInfo) {
        if (adInfo != null) {
            for (RewardTemplateType type : values()) {
                if (type.name().equalsIgnoreCase(adInfo.getTemplateType())) {
                    return type;
                }
            }
        }
        return TEMPLATE_6;
    }

    // Both templates show the app's icon.
    public boolean isNeedDownloadAppIconResource() {
        return true;
    }
}
