package app.config.xml;

import android.util.SparseArray;

import framework.core.api.service.registry.ServiceRegistry;
import app.sdk.core.common.service.api.Logger2;

import java.util.HashMap;

/**
 * Registers the pay core's lifecycle service (LifecycleServiceImpl) under the Logger2 contract,
 * so that the start hub passes it the start and the activities' lifecycle.
 */
public final class PayServiceRegistry implements ServiceRegistry {
    public static final HashMap<Class, SparseArray<Object>> services = new HashMap<Class, SparseArray<Object>>();

    static {
        SparseArray<Object> array = new SparseArray<Object>();
        array.put(0, new LifecycleServiceImpl());
        services.put(Logger2.class, array);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        return services;
    }
}
