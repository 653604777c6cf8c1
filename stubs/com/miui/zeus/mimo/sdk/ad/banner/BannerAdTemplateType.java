// Stand-in for the MiMo ad SDK's ad.banner.BannerAdTemplateType: the new banner templates. typeOf reads the
// ad's template type (the constant's name), TEMPLATE_1 when it is none of them; getLayoutId looks the
// template's layout up by name in the app's resources (0 when the app has no such layout).
package com.miui.zeus.mimo.sdk.ad.banner;

import android.app.ActivityThread;
import android.app.Application;
import android.graphics.Color;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum BannerAdTemplateType {
    TEMPLATE_1("mimo_banner_template_1", Color.GRAY, false),
    TEMPLATE_2("mimo_banner_template_2", Color.WHITE, true);

    private final String layoutName;
    private final int fiveElementsTextColor;
    private final boolean fiveElementsHasShadowLayer;

    BannerAdTemplateType(String layoutName, int fiveElementsTextColor, boolean fiveElementsHasShadowLayer) {
        this.layoutName = layoutName;
        this.fiveElementsTextColor = fiveElementsTextColor;
        this.fiveElementsHasShadowLayer = fiveElementsHasShadowLayer;
    }

    public static BannerAdTemplateType typeOf(BaseAdInfo adInfo) {
        if (adInfo != null) {
            for (BannerAdTemplateType type : values()) {
                if (type.name().equalsIgnoreCase(adInfo.getTemplateType())) {
                    return type;
                }
            }
        }
        return TEMPLATE_1;
    }

    // The layout with the app's five elements (name, developer, version, privacy, permissions) ends in "_elements".
    public int getLayoutId(boolean useAppElements) {
        Application app = ActivityThread.currentApplication();
        if (app == null) {
            return 0;
        }
        String name = useAppElements ? layoutName + "_elements" : layoutName;
        return app.getResources().getIdentifier(name, "layout", app.getPackageName());
    }

    public int getFiveElementsTextColor() {
        return fiveElementsTextColor;
    }

    public boolean isFiveElementsHasShadowLayer() {
        return fiveElementsHasShadowLayer;
    }
}
