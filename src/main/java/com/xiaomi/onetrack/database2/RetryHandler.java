/*
 * Runs event uploads on a looper thread, where each message's what is the upload type handed to
 * EventUploader.uploadEvents and the reserved code 1000 marks a retry. When a plain upload fails
 * and no retry is queued, a retry is posted after currentDelay. retryWithBackoff then doubles that
 * delay on each further failure and resets it on success. schedule posts typed uploads but holds
 * off while a retry is pending. The constructor registers a ConnectionReceiver whose callbacks run
 * on this handler's thread.
 */
package com.xiaomi.onetrack.database2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.onetrack.config.SdkConfig;
import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.TaskExecutor;

import obfuscation.strings.runtime.codec.decoder.StringDecoder;
import obfuscation.strings.runtime.codec.decoder.StringDecoder2;

import java.util.concurrent.atomic.AtomicBoolean;

public class RetryHandler extends Handler {
    private static final String tag = null;

    private static final int minDelay = 5000;
    private static final int mediumDelay = 15000;
    private static final int maxDelay = 1200000;

    /**
     * Reserved message code for retries; an upload type equal to 1000 would be routed to
     * retryWithBackoff instead of being uploaded directly.
     */
    private final int retryWhat = 1000;
    private final int defaultDelay = 10000;
    private final int maxRetryDelay = 1200000;
    /**
     * Backoff delay in ms shared by handleMessage, which posts the first retry with it, and
     * retryWithBackoff, which grows or resets it.
     */
    private int currentDelay = 10000;

    private AtomicBoolean enabled = new AtomicBoolean(false);
    private BroadcastReceiver receiver;

    public RetryHandler(Looper looper) {
        super(looper);

        receiver = new ConnectionReceiver(this);
        registerReceiver(AppContext.getContext());
    }

    public static AtomicBoolean getEnabled(RetryHandler handler) {
        return handler.enabled;
    }

    // Retries the background upload, doubling the delay on each failure up to the maximum
    private void retryWithBackoff() {
        // Retries always upload type 2. On failure the delay doubles before the next post: 10,000,
        // 20,000, 40,000, up to 640,000, then 1,280,000 is clamped to 1,200,000.
        if (!EventUploader.getInstance().uploadEvents(2)) {
            // Drops any queued retry so that at most one retry message exists at a time.
            removeMessages(retryWhat);
            currentDelay *= 2;
            if (currentDelay > maxRetryDelay) {
                currentDelay = maxRetryDelay;
            }

            Logger.log(StringDecoder2.decode(new byte[]{}, 66),
                    StringDecoder.decode(new byte[]{}, 57) + currentDelay);
            sendEmptyMessageDelayed(retryWhat, currentDelay);
        } else {
            // reset delay
            currentDelay = defaultDelay;
            Logger.log(StringDecoder2.decode(new byte[]{}, 54),
                    StringDecoder.decode(new byte[]{}, 100));
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // The message is dropped with no upload and no retry when the config is not ready, is not
        // supported, or getEnabled reports true.
        if (!SdkConfig.isReady() || !SdkConfig.checkSupport() || SdkConfig.getEnabled()) {
            Logger.log(StringDecoder2.decode(new byte[]{}, 4),
                    StringDecoder.decode(new byte[]{}, 175) + SdkConfig
                            .isReady() + StringDecoder.decode(new byte[]{}, 139) + SdkConfig
                            .checkSupport() + StringDecoder.decode(new byte[]{}, 123)
                            + SdkConfig.getEnabled());
            return;
        }

        int what = msg.what;
        if (what == retryWhat) {
            retryWithBackoff();
            return;
        }

        // Any what other than the retry code is passed through as the upload type.
        boolean result = EventUploader.getInstance().uploadEvents(what);
        Logger.log(StringDecoder2.decode(new byte[]{}, 86),
                StringDecoder2.decode(new byte[]{}, 88) + result + StringDecoder2
                        .decode(new byte[]{}, 152) + what);

        if (!result) {
            Logger.log(StringDecoder2.decode(new byte[]{}, 175),
                    StringDecoder.decode(new byte[]{}, 59));
            // If a retry is already queued, this failure relies on it, and currentDelay is left
            // unchanged here.
            if (!hasMessages(retryWhat)) {
                sendEmptyMessageDelayed(retryWhat, currentDelay);
                Logger.log(StringDecoder2.decode(new byte[]{}, 47),
                        StringDecoder2.decode(new byte[]{}, 185) + currentDelay);
            }
        }
    }

    /**
     * While a retry is pending, requests are only logged. With reset true, a queued message of
     * this type is replaced by one sent at delay 0. Otherwise an existing message is kept, and a
     * new one waits SdkConfig.getInterval(type).
     */
    public void schedule(int type, boolean reset) {
        if (hasMessages(retryWhat)) {
            Logger.log(StringDecoder.decode(new byte[]{}, 5),
                    StringDecoder.decode(new byte[]{}, 201) + type);
        } else {
            if (reset) {
                removeMessages(type);
            }

            if (!hasMessages(type)) {
                long delay = reset ? 0 : SdkConfig.getInterval(type);
                Logger.log(StringDecoder.decode(new byte[]{}, 229),
                        StringDecoder.decode(new byte[]{}, 122) + type
                                + StringDecoder2.decode(new byte[]{}, 44) + delay);
                sendDelayed(type, delay);
            }
        }
    }

    private void registerReceiver(Context context) {
        // With no context, no connectivity receiver is registered.
        if (context == null) {
            return;
        }

        try {
            IntentFilter connectivityFilter = new IntentFilter();
            connectivityFilter.addAction(StringDecoder2.decode(new byte[]{}, 169));
            // Passing this handler as the scheduler runs the receiver's onReceive on this
            // handler's looper. A failure is only logged, so uploads still work without
            // connectivity callbacks.
            context.registerReceiver(receiver, connectivityFilter, null, this);
        } catch (Exception e) {
            Logger.log(StringDecoder2.decode(new byte[]{}, 135),
                    StringDecoder.decode(new byte[]{}, 210) + e);
        }
    }

    private void sendDelayed(int type, long delay) {
        // Clearing first keeps at most one queued message per type.
        removeMessages(type);
        Logger.log(StringDecoder.decode(new byte[]{}, 208),
                StringDecoder2.decode(new byte[]{}, 95) + type +
                        StringDecoder.decode(new byte[]{}, 34) + delay);
        sendEmptyMessageDelayed(type, delay);
    }

    public void start() {
        // The task runs on TaskExecutor, not on this handler's looper.
        TaskExecutor.execute(new HandlerTask(this));
    }
}
