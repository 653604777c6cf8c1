package com.xiaomi.onetrack.api;

/** Receives each cached log line (tag, message) that LogFile replays. */
public interface ResultCallback {
    void onResult(String tag, String message);
}
