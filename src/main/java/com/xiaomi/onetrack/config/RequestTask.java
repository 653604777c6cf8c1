package com.xiaomi.onetrack.config;

/** Refreshes one cloud-control config if it is stale. */
public class RequestTask implements Runnable {
    public final String name;

    public RequestTask(String name) {
        this.name = name;
    }

    @Override
    public void run() {
        CloudControl.requestIfStale(name);
    }
}
