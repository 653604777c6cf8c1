// Stand-in for the MiMo ad SDK's utils.analytics.AdEvent: the ad events the trackers report; value() is the
// event's key.
package com.miui.zeus.mimo.sdk.utils.analytics;

import java.util.Locale;

public enum AdEvent {
    VIEW,
    CLICK,
    CLOSE,
    SKIP,
    VIDEO_START,
    VIDEO_PAUSE,
    VIDEO_FINISH,
    APP_START_DOWNLOAD,
    APP_DOWNLOAD_SUCCESS,
    APP_DOWNLOAD_FAIL,
    APP_DOWNLOAD_CANCEL,
    APP_INSTALL_START,
    APP_INSTALL_SUCCESS,
    APP_INSTALL_FAIL,
    APP_LAUNCH_START_PACKAGENAME,
    APP_LAUNCH_SUCCESS_PACKAGENAME,
    APP_LAUNCH_FAIL_PACKAGENAME,
    APP_LAUNCH_SUCCESS_DEEPLINK,
    APP_LAUNCH_FAIL_DEEPLINK,
    APP_H5_LAUNCH_START;

    public String value() {
        return name().toLowerCase(Locale.ROOT);
    }
}
