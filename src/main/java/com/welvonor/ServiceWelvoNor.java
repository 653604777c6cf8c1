/*
 * Registers one LifecycleServiceImpl under the LifecycleService key, at index 0 of its
 * SparseArray. The map is built once in the static initializer when the class loads. getServices
 * returns that same map to every caller and instance, so any change a caller makes is seen by all.
 */
package com.welvonor;

import android.util.SparseArray;

import framework.core.api.service.registry.ServiceRegistry;
import framework.core.api.service.registry.contract.LifecycleService;
import app.lifecycle2.LifecycleServiceImpl;

import java.util.HashMap;

public final class ServiceWelvoNor implements ServiceRegistry {
    public static final HashMap<Class, SparseArray<Object>> services;

    static {
        HashMap<Class, SparseArray<Object>> arrayMap = new HashMap<>();
        services = arrayMap;
        LifecycleServiceImpl loadSdkService = new LifecycleServiceImpl();
        SparseArray<Object> sdkStartupService = new SparseArray<>();
        sdkStartupService.put(0, loadSdkService);
        arrayMap.put(LifecycleService.class, sdkStartupService);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        return services;
    }
}
