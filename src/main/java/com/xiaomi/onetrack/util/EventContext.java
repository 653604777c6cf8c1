package com.xiaomi.onetrack.util;

import com.xiaomi.onetrack.context.AppContext;

/** Where an event is tracked from: the main process is the one named like the package. */
public class EventContext {

    public boolean isMainProcess() {
        return AppContext.getPackageName().equals(AppContext.getProcessName());
    }
}
