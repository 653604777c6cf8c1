/*
 * Static switches and checks for the SDK: a readiness test based on two IDs from ConfigManager and
 * a block list, an enabled flag, a network check and a retry interval taken from a delay map.
 */
package com.xiaomi.onetrack.config;

import android.text.TextUtils;

import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.ConfigUtil;

import obfuscator.runtime.strings.codec.decoder.StringDecoder;
import obfuscator.runtime.strings.codec.decoder.StringDecoder2;

public class SdkConfig {
    private static String tag = StringDecoder2.decode(new byte[]{}, 205);
    private static volatile boolean enabled = false;
    private static volatile boolean active = true;

    /**
     * True only when the first two IDs are both non-empty and the tag is not blocked; a short or
     * null array throws, is logged, and gives false.
     */
    public static boolean isReady() {
        boolean isValid = false;
        try {
            String[] keys = com.xiaomi.onetrack.core.ConfigManager.getInstance().getIds();
            boolean versionValid = !TextUtils.isEmpty(keys[0]) && !TextUtils.isEmpty(keys[1]);

            boolean blocked = ConfigUtil.isBlocked(tag);

            if (versionValid && !blocked) {
                isValid = true;
            }

        } catch (Exception e) {
            Logger.log(tag, StringDecoder2.decode(new byte[]{}, 72), e);
        }

        return isValid;
    }


    public static synchronized boolean getEnabled() {
        return enabled;
    }

    /**
     * Reports support as whether the network is connected at the moment.
     */
    public static boolean checkSupport() {
        return NetworkUtils.isNetworkConnected();
    }

    /**
     * In debug mode the interval is 0. Otherwise it looks up key i + 1; for example, i = 0 reads
     * key 1, and a missing key unboxes null, which throws and keeps 60000.
     */
    public static int getInterval(int i) {
        if (Logger.debug) {
            Logger.log(tag, StringDecoder.decode(new byte[]{}, 111));
            return 0;
        }

        int defaultInterval = 60000;
        try {
            defaultInterval = (Integer) ConfigManager.getDelayMap().get(i + 1);
        } catch (Exception e) {
        }
        Logger.log(tag, StringDecoder.decode(new byte[]{}, 110) + defaultInterval);
        return defaultInterval;
    }

    /**
     * The argument is stored in enabled; the static field active is not changed here.
     */
    public static synchronized void setEnabled(boolean active) {
        SdkConfig.enabled = active;
    }
}
