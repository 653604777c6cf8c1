/*
 * Runs uploads off the caller's thread through a lazily created singleton that owns a
 * HandlerThread and an UploadHandler bound to its looper. triggerUpload posts message 0 after a
 * delay read from SdkConfig, unless one is already pending. Handling message 0, or any what other
 * than 10, runs EventUploader.uploadEvents on the handler thread. A message with what 10 instead
 * re-posts message 0 one second later, but only when the network is connected. The constructor
 * also registers a broadcast receiver bound to this scheduler for one action.
 */
package com.xiaomi.onetrack.result;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.onetrack.config.SdkConfig;
import com.xiaomi.onetrack.context.AppContext;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.Logger;

import stringcodec.runtime.support.decoding.impl.StringDecoder;
import stringcodec.runtime.support.decoding.impl.StringCodec;

public class UploadScheduler {
    private static final String TAG = null;
    /**
     * Assigned only in the constructor; all scheduling goes through it, so uploads run one after
     * another on a single thread.
     */
    private UploadHandler handler;
    private static final int MSG_UPLOAD = 10;
    /**
     * Built during field initialization with a reference to this scheduler, before the constructor
     * body creates handler.
     */
    private BroadcastReceiver receiver = new NetworkChangeReceiver(this);
    private static volatile UploadScheduler instance = null;

    public static final class UploadHandler extends Handler {
        public UploadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            Logger.log(StringDecoder.decode(new byte[]{}, 97), StringCodec.decode(new byte[]{}, 48) + message.what);
            if (message.what == MSG_UPLOAD) {
                // Only start an upload shortly afterwards if the network is available
                boolean isConnected = NetworkUtils.isNetworkConnected();
                Logger.log(StringCodec.decode(new byte[]{}, 73), StringCodec.decode(new byte[]{}, 2) + isConnected);
                if (isConnected) {
                    // sendDelayed drops any pending message 0 first, so a burst of what-10
                    // messages pushes the upload back to one second after the last of them.
                    sendDelayed(0, 1000L);
                }
            } else {
                // Every other what, including 0 posted by schedule, starts the upload directly on
                // this looper's thread.
                EventUploader.uploadEvents();
            }
        }

        /**
         * Removing before posting means the new delay replaces a queued message of the same what
         * rather than adding a second one.
         */
        private void sendDelayed(int i, long j) {
            removeMessages(i);
            Logger.log(StringDecoder.decode(new byte[]{}, 231), StringCodec.decode(new byte[]{}, 190) + i + StringDecoder.decode(new byte[]{}, 212) + j);
            sendEmptyMessageDelayed(i, j);
        }

        /**
         * Unlike sendDelayed, this leaves an already-pending message of the same what alone, so
         * repeated calls don't postpone it. Calling triggerUpload twice within the interval yields
         * one upload at the first call's deadline.
         */
        public void schedule(int i) {
            if (hasMessages(i)) {
                Logger.log(StringCodec.decode(new byte[]{}, 127), StringDecoder.decode(new byte[]{}, 153) + i);
                return;
            }
            long interval = SdkConfig.getInterval(i);
            Logger.log(StringDecoder.decode(new byte[]{}, 144), StringCodec.decode(new byte[]{}, 234) + i + StringDecoder.decode(new byte[]{}, 90) + interval);
            sendDelayed(i, interval);
        }

        public void cancelAll() {
            // Passing null clears every pending message and callback on this handler.
            removeCallbacksAndMessages(null);
        }
    }

    public static UploadHandler getHandler(UploadScheduler uploadScheduler) {
        return uploadScheduler.handler;
    }

    private UploadScheduler() {
        HandlerThread handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, 242));
        handlerThread.start();
        this.handler = new UploadHandler(handlerThread.getLooper());
        registerNetworkReceiver(AppContext.getInstance());
    }

    public void triggerUpload() {
        this.handler.schedule(0);
    }

    /**
     * Double-checked locking. The volatile field makes the fully built instance visible to other
     * threads, and the second null check inside the lock stops two racing threads from each
     * starting a HandlerThread.
     */
    public static UploadScheduler getInstance() {
        if (instance == null) {
            synchronized (UploadScheduler.class) {
                if (instance == null) {
                    instance = new UploadScheduler();
                }
            }
        }
        return instance;
    }

    private void registerNetworkReceiver(Context context) {
        // With no context the receiver is not registered; scheduling through triggerUpload still
        // works, but the broadcasts are not received.
        if (context == null) {
            return;
        }
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(StringCodec.decode(new byte[]{}, 75));
            context.registerReceiver(this.receiver, intentFilter);
        } catch (Exception e) {
            Logger.log(StringDecoder.decode(new byte[]{}, 111), StringCodec.decode(new byte[]{}, 157) + e);
        }
    }
}
