/*
 * Picks the splash ad layout from the host activity's orientation: each constant looks up its own
 * layout resource through ResourceIds, and typeOf chooses the constant.
 */
package com.miui.zeus.mimo.sdk.ad.splash;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;

import app.ui.sizing.ActivityUtils;
import app.ui.sizing.ResourceIds;

public enum SplashAdTemplateType {
    TEMPLATE {
        @Override
        public int getLayoutId() {
            return ResourceIds.getLayoutId("mimo_splash_view_ad_template");
        }

        public int getAppElementsTextColor() {
            return Color.parseColor("");
        }
    },
    TEMPLATE_HORIZONTAL {
        @Override
        public int getLayoutId() {
            return ResourceIds.getLayoutId("mimo_splash_view_ad_template_horizontal");
        }
    };

    public static SplashAdTemplateType typeOf(Activity activity) {
        // A null or gone activity falls back to the horizontal template, so typeOf never returns
        // null.
        if (activity == null || ActivityUtils.isActivityGone(activity)) {
            return TEMPLATE_HORIZONTAL;
        }
        // Portrait uses the vertical template, landscape the horizontal one
        int orientation = activity.getResources().getConfiguration().orientation;
        boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLandscape) {
            return TEMPLATE_HORIZONTAL;
        }
        return TEMPLATE;
    }

    /**
     * Each constant overrides this to look up its layout resource id by name.
     */
    public abstract int getLayoutId();
}
