package com.params;

import com.device.DeviceHelper;

/**
 * The common params UmengAnalytics adds to each event: a device id (always), the OAID and the
 * stored id (when known), the app version (always); the snapshot taken at one event; the channel.
 */
public final class ParamProvider {

    private ParamProvider() {
    }

    public static String getDeviceHash() {
        return DeviceHelper.getFallbackDeviceHash();
    }

    public static String getOaid() {
        return DeviceHelper.getOaidOrStored();
    }

    public static String getTertiaryValue() {
        return DeviceHelper.getStoredStringD();
    }

    public static String getVersionName() {
        return DeviceHelper.getVersionName();
    }

    // The time the event was reported, in milliseconds.
    public static String getSnapshotValue() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static String getChannelId() {
        return DeviceHelper.getChannelId();
    }
}
