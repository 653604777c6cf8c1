/*
 * Walks an array of tagged entries in a config object. For each tag whose entry value is higher
 * than the one ConfigManager2 holds, and which CloudControl reports as due, it posts a message to
 * CloudControl's handler after a random wait. CloudControl's cache map records which tags already
 * have a pending message, so repeated runs do not queue duplicates.
 */
package com.xiaomi.onetrack.config;

import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import stringguard.runtime.core.codec.impl.StringDecoder;
import stringguard.runtime.core.codec.impl.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 延迟发送配置更新任务，到时间时再发起配置请求。
 */
public final class DelayedSendTask implements Runnable {

    public final JSONObject config;

    public DelayedSendTask(JSONObject config) {
        this.config = config;
    }

    @Override
    public void run() {
        Logger.log(StringDecoder2.decode(new byte[] {}, 244), StringDecoder2.decode(new byte[] {}, 43));
        JSONArray global = config.optJSONArray(StringDecoder.decode(new byte[] {}, 8));
        if (global != null) {
            for (int i = 0; i < global.length(); i++) {
                JSONObject item = global.optJSONObject(i);
                // A null array element yields an empty tag id, which the check below skips.
                String tagId = item == null ? "" : item.optString(StringDecoder2.decode(new byte[] {}, 101));
                Logger.log(StringDecoder.decode(new byte[] {}, 168), StringDecoder2.decode(new byte[] {}, 61) + tagId);
                if (!TextUtils.isEmpty(tagId)) {
                    int delay = item == null ? 0 : item.optInt(StringDecoder.decode(new byte[] {}, 3));
                    int curDelay = ConfigManager2.getInstance().getConfigCode(tagId);
                    boolean toBeSend = CloudControl.shouldFetch(tagId);
                    // containsKey runs first, so a tag with no entry reads as not sending instead
                    // of unboxing null.
                    boolean isSending = CloudControl.getCacheMap().containsKey(tagId)
                            && CloudControl.getCacheMap().get(tagId);
                    Logger.log(StringDecoder2.decode(new byte[] {}, 170), StringDecoder2.decode(new byte[] {}, 251) + curDelay + StringDecoder2.decode(new byte[] {}, 224) + delay + StringDecoder.decode(new byte[] {}, 47) + toBeSend + StringDecoder2.decode(new byte[] {}, 68) + isSending);
                    // Example: an entry value of 5 against a held value of 3, with a fetch due and
                    // nothing pending, schedules a message. A value of 3 or lower, or 0 for a
                    // missing key, does not.
                    if (delay > 0 && (delay > curDelay && toBeSend && !isSending)) {
                        Message msg = Message.obtain();
                        msg.what = 0;
                        msg.obj = tagId;
                        // Random wait from 0 up to just under 30 minutes (1,800,000 ms).
                        long sendDelay = (long) (Math.random() * (30 * 60 * 1000));
                        Logger.log(StringDecoder.decode(new byte[] {}, 35), StringDecoder2.decode(new byte[] {}, 228) + sendDelay + StringDecoder.decode(new byte[] {}, 236));
                        CloudControl.getHandler().sendMessageDelayed(msg, sendDelay);
                        // Marked after posting, so a later run sees isSending and skips this tag
                        // while the message is pending.
                        CloudControl.getCacheMap().put(tagId, true);
                    }
                }
            }
        }
    }
}
