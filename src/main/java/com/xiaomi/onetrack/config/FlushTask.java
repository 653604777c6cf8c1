/*
 * When run, passes a list of entries and the given manager to ConfigManager2.persistEntries,
 * logging the list first only when debug logging is on.
 */
package com.xiaomi.onetrack.config;

import com.xiaomi.onetrack.util.Logger;

import stringguard.runtime.core.codec.impl.StringDecoder;
import stringguard.runtime.core.codec.impl.StringDecoder2;

import java.util.ArrayList;

public class FlushTask implements Runnable {

    public final ArrayList conventionList;

    public final ConfigManager2 manager;

    public FlushTask(ConfigManager2 manager, ArrayList conventionList) {
        this.manager = manager;
        this.conventionList = conventionList;
    }

    @Override
    public void run() {
        if (Logger.debugEnabled) {
            // The guard avoids building the concatenated message, which calls the list's toString,
            // when debug logging is off.
            Logger.log(StringDecoder.decode(new byte[] {}, 170), StringDecoder2.decode(new byte[] {}, 219) + conventionList);
        }
        ConfigManager2.persistEntries(manager, conventionList);
    }
}
