package com.device;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.BatteryManager;

import app.deviceid.DeviceIdManager;
import app.ui.sizing.SdkContext;

/**
 * Device values the limited game events carry: the device id, the music volume and the battery's
 * temperature and scale.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    public static String getDeviceId() {
        return DeviceIdManager.getInstance().getDeviceId();
    }

    // Volume of the music stream.
    public static int getMusic() {
        AudioManager audio = (AudioManager) SdkContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        return audio == null ? 0 : audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    // Battery temperature in tenths of a degree Celsius.
    public static int getTemperature() {
        Intent battery = batteryStatus();
        return battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
    }

    // The battery's maximum level.
    public static int getScale() {
        Intent battery = batteryStatus();
        return battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
    }

    private static Intent batteryStatus() {
        return SdkContext.getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }
}
