/*
 * Replays cached log entries to a callback and then clears the log directory. run reads the
 * entries with LogFile.readLogs and passes each tag and message to the callback in file order. It
 * then deletes every log file, and it resets the uploading flag even after a logged exception.
 */
package com.xiaomi.onetrack.database2;

import com.xiaomi.onetrack.api.ResultCallback;
import com.xiaomi.onetrack.util.Logger;

import java.util.List;

import org.json.JSONObject;

import stringprotect.runtime.text.decode.impl.StringDecoder;
import stringprotect.runtime.text.decode.impl.StringDecoder2;

/**
 * 未发送的日志上传
 */
public final class PendingLogSender implements Runnable {
    public final ResultCallback callback;

    public PendingLogSender(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            List<JSONObject> payloadList = LogFile.readLogs();
            if (payloadList != null && payloadList.size() > 0) {
                for (JSONObject payload : payloadList) {
                    String writeTag = payload.optString(StringDecoder2.decode(new byte[]{}, 200));
                    String writeMessage = payload.optString(StringDecoder2.decode(new byte[]{}, 242));
                    callback.onResult(writeTag, writeMessage);
                }
            }
            // 清理全部日志文件
            LogFile.deleteOldFiles(true);
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 127), StringDecoder.decode(new byte[]{}, 59) + e.toString());
        }
        LogFile.setUploading(false);
    }
}
