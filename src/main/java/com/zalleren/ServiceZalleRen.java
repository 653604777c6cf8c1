/*
 * Registers one SdkServiceImpl under the SdkService key, at index 0 of its SparseArray. The map is
 * built once in the static initializer when the class loads. getServices hands the same map to
 * every caller and instance, so changes made through it are shared.
 */
package com.zalleren;

import android.util.SparseArray;

import framework.core.api.service.registry.ServiceRegistry;
import framework.core.api.service.registry.contract.SdkService;
import app.service.impl.SdkServiceImpl;

import java.util.HashMap;

public final class ServiceZalleRen implements ServiceRegistry {
    public static final HashMap<Class, SparseArray<Object>> services;

    static {
        HashMap<Class, SparseArray<Object>> arrayMap = new HashMap<>();
        services = arrayMap;
        SdkServiceImpl loadSdkService = new SdkServiceImpl();
        SparseArray<Object> sdkStartupService = new SparseArray<>();
        sdkStartupService.put(0, loadSdkService);
        arrayMap.put(SdkService.class, sdkStartupService);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        return services;
    }
}
