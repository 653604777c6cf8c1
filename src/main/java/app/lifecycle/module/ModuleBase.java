package app.lifecycle.module;

import android.app.Application;

/**
 * A plug-in module named by an asset config and started by PluginManager.
 */
public abstract class ModuleBase {
    public boolean inited;
    public boolean running;

    public abstract void init(Application application);

    public abstract void release(Application application);
}
