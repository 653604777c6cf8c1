/*
 * Starts the receiver's handler, then, if the network is connected, queues upload messages for
 * types 0, 1 and 2 at their configured intervals, skipping any type that already has a message
 * queued.
 */
package com.xiaomi.onetrack.database2;

import com.xiaomi.onetrack.config.SdkConfig;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.Logger;

import obfuscation.strings.runtime.codec.decoder.StringDecoder;
import obfuscation.strings.runtime.codec.decoder.StringDecoder2;

public class RetryKickoffTask implements Runnable {
    public final ConnectionReceiver receiver;
    public RetryKickoffTask(ConnectionReceiver receiver) {
        this.receiver = receiver;
    }
    @Override
    public void run() {
        // start is called before the network check, so it happens even when offline or when the
        // check throws.
        this.receiver.handler.start();
        try {
            boolean isAvailable = NetworkUtils.isNetworkConnected();
            byte[] tagBytes = new byte[]{115, 99, 71, 116, 119, 113, 80, 72, 107, 47, 113, 88, 56, 111, 65, 61, 10};
            Logger.log(StringDecoder.decode(tagBytes, 228), StringDecoder2.decode(new byte[]{}, 180) + isAvailable);
            if (isAvailable) {
                int[] types = new int[]{0, 1, 2};
                for (int type : types) {
                    int interval = SdkConfig.getInterval(type);

                    // Unlike schedule, this does not wait for a pending retry; only a queued
                    // message of the same type prevents posting.
                    boolean isHandlerExist = this.receiver.handler.hasMessages(type);
                    if (!isHandlerExist) {
                        this.receiver.handler.sendEmptyMessageDelayed(type, interval);
                    }
                }
            }

        } catch (Exception e) {
            // Exceptions are logged and swallowed so none reach the executor running this task.
            Logger.log(StringDecoder.decode(new byte[]{}, 69), StringDecoder2.decode(new byte[]{}, 204) + e);
        }

    }


}
