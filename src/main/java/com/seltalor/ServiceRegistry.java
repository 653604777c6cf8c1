/*
 * Supplies a fixed service table to the framework registry: the static block maps Logger2 to a
 * SparseArray whose key 0 holds a LifecycleBridge, and getServices returns that same shared map.
 */
package com.seltalor;

import android.util.SparseArray;

import app.sdk.bridge2.LifecycleBridge;
import app.sdk.core.common.service.api.Logger2;

import java.util.HashMap;

public final class ServiceRegistry implements framework.core.api.service.registry.ServiceRegistry {
    /**
     * Public and mutable, so changes made through this field or through getServices are seen by
     * every caller.
     */
    public static final HashMap<Class, SparseArray<Object>> services = new HashMap<Class, SparseArray<Object>>();

    static {
        final SparseArray<Object> array = new SparseArray<Object>();
        array.put(0, new LifecycleBridge());
        services.put(Logger2.class, array);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        return services;
    }
}
