package com.xiaomi.onetrack.config;

/** Refreshes the SDK settings when they have expired. */
public class ConfigTask implements Runnable {

    @Override
    public void run() {
        ConfigManager.refresh();
    }
}
