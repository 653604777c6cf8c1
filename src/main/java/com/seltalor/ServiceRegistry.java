package com.seltalor;

import android.util.SparseArray;

import app.core.base.common.provider.ServiceProvider;
import app.core.base.common.provider.service.Logger2;
import app.core.bridge.BridgeService;

import java.util.HashMap;

public final class ServiceRegistry implements ServiceProvider {
    public static final HashMap<Class, SparseArray<Object>> services = new HashMap<Class, SparseArray<Object>>();

    static {
        final SparseArray<Object> array = new SparseArray<Object>();
        array.put(0, new BridgeService());
        services.put(Logger2.class, array);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        return services;
    }
}
