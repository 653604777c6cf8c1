package app.device.core;

import android.content.Context;
import android.os.Build;

import app.device.info.ScreenSize;
import app.ui.sizing.SdkContext;

/**
 * The device values the report keeps for the session (brand, model, OS, screen),
 * read again by refreshDeviceInfo() when the report starts.
 */
public final class DeviceInfo {
    private static final DeviceInfo instance = new DeviceInfo();

    public String brand;
    public String model;
    public String osVersion;
    public int screenWidth;
    public int screenHeight;

    private DeviceInfo() {
    }

    public static DeviceInfo getInstance() {
        return instance;
    }

    public synchronized void refreshDeviceInfo() {
        Context context = SdkContext.getContext();
        brand = Build.BRAND;
        model = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
        ScreenSize size = app.device.info.DeviceInfo.getScreenSize(context);
        screenWidth = size.width;
        screenHeight = size.height;
    }
}
