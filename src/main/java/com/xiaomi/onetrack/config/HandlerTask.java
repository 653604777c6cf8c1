package com.xiaomi.onetrack.config;

/**
 * Runs a delayed cloud-control refresh (sent by DelayedSendTask through ControlHandler), then
 * clears the tag's pending mark so that a later response can schedule it again.
 */
public class HandlerTask implements Runnable {
    public final CloudControl.ControlHandler handler;
    public final String name;

    public HandlerTask(CloudControl.ControlHandler handler, String name) {
        this.handler = handler;
        this.name = name;
    }

    @Override
    public void run() {
        try {
            CloudControl.requestIfStale(name);
        } finally {
            CloudControl.getCacheMap().remove(name);
        }
    }
}
