/*
 * DelayedLoadTask hands this visitor to RemoteConfigManager. When the fetched entry is non-null
 * and enabled, it removes the task's item key from one entry list and stores the entry path under
 * that key with fallback.
 */
package com.mq.ads;

import app.config.xml.RemoteConfigManager;
import app.config.visitor.ConfigVisitor;
import app.plugin.model.PluginDetail;
import app.plugin.model.PluginEntry;
import app.text.codec.StringDecoder2;

public class AdLoadCallback implements ConfigVisitor {

    private final DelayedLoadTask task;

    public AdLoadCallback(DelayedLoadTask task) {
        this.task = task;
    }

    @Override
    public void visit(PluginEntry entry, PluginDetail detail) {
        if (entry == null || !entry.isEnabled()) {
            return;
        }
        RemoteConfigManager.getInstance().removeEntry(StringDecoder2.i11iIiii(new byte[]{}, 45), task.itemKey);
        RemoteConfigManager.getInstance().storeWithFallback(entry.getPath(), task.itemKey);
    }
}
