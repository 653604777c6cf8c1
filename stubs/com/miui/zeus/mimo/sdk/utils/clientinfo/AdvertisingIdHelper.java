// Stand-in for the MiMo ad SDK's utils.clientinfo.AdvertisingIdHelper: d() is the shared helper, c() the
// advertising id; no advertising id service is reachable here, so the id is empty.
package com.miui.zeus.mimo.sdk.utils.clientinfo;

public class AdvertisingIdHelper {
    private static final AdvertisingIdHelper INSTANCE = new AdvertisingIdHelper();

    public static AdvertisingIdHelper d() {
        return INSTANCE;
    }

    public String c() {
        return "";
    }
}
