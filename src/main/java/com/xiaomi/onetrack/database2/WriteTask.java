package com.xiaomi.onetrack.database2;

/** Appends one line to the encrypted local log file. */
public class WriteTask implements Runnable {
    public final String tag;
    public final String message;

    public WriteTask(String tag, String message) {
        this.tag = tag;
        this.message = message;
    }

    @Override
    public void run() {
        LogFile.writeLog(tag, message);
    }
}
