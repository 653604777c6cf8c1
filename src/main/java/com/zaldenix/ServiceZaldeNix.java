/*
 * Registers one AppLifecycleImpl under the AppLifecycle key, at index 0 of its SparseArray. The
 * map is built once in the static initializer when the class loads. getServices hands the same map
 * to every caller and instance, so changes made through it are shared.
 */
package com.zaldenix;

import android.util.SparseArray;

import framework.core.api.service.registry.ServiceRegistry;
import analytics.bridge.AppLifecycleImpl;
import app.core.common.base.service.lifecycle.AppLifecycle;

import java.util.HashMap;

public final class ServiceZaldeNix implements ServiceRegistry {
    public static final HashMap<Class, SparseArray<Object>> services;

    static {
        HashMap<Class, SparseArray<Object>> arrayMap = new HashMap<>();
        services = arrayMap;
        AppLifecycleImpl appLifecycle = new AppLifecycleImpl();
        SparseArray<Object> stateStartupService = new SparseArray<>();
        stateStartupService.put(0, appLifecycle);
        arrayMap.put(AppLifecycle.class, stateStartupService);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        return services;
    }
}
