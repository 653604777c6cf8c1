// Stand-in for the MiMo ad SDK's click.ClickEventType: what a click on an ad area does. The stand-in ads carry
// no per-area click settings, so every area takes the default action.
package com.miui.zeus.mimo.sdk.click;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum ClickEventType {
    DEFAULT,
    CLICK_DISABLE,
    CLICK_AUTO_DOWNLOAD,
    CLICK_NO_AUTO_DOWNLOAD;

    public static ClickEventType typeOf(ClickAreaType areaType, BaseAdInfo adInfo) {
        return DEFAULT;
    }
}
