// Stand-in for the MiMo ad SDK's utils.error.MimoAdError: the load and render errors the ad loaders report,
// each with its code and message.
package com.miui.zeus.mimo.sdk.utils.error;

public enum MimoAdError {
    ERROR_2001(2001, "no ad returned"),
    ERROR_3000(3000, "ad resource not ready"),
    ERROR_3001(3001, "ad render failed"),
    ERROR_3008(3008, "ad template render failed");

    public final int ERROR_CODE;
    public final String ERROR_MSG;

    MimoAdError(int code, String msg) {
        this.ERROR_CODE = code;
        this.ERROR_MSG = msg;
    }
}
