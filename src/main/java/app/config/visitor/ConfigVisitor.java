package app.config.visitor;

import app.plugin.model.PluginDetail;
import app.plugin.model.PluginEntry;

/**
 * Gets one stored order (as entry and detail) from RemoteConfigManager.fetchItemWithRetry.
 */
public interface ConfigVisitor {
    void visit(PluginEntry entry, PluginDetail detail);
}
