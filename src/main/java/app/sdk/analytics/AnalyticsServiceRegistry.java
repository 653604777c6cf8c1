package app.sdk.analytics;

import android.util.SparseArray;

import framework.core.api.service.registry.ServiceRegistry;
import app.sdk.core.common.service.api.AnalyticsTrackerApi;

import java.util.HashMap;

/**
 * Registers the game analytics tracker (UmengTracker) under the AnalyticsTrackerApi contract, so
 * that the start hub passes it the start and the activities' lifecycle.
 */
public final class AnalyticsServiceRegistry implements ServiceRegistry {
    public static final HashMap<Class, SparseArray<Object>> services = new HashMap<Class, SparseArray<Object>>();

    static {
        SparseArray<Object> array = new SparseArray<Object>();
        array.put(0, new UmengTracker());
        services.put(AnalyticsTrackerApi.class, array);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        return services;
    }
}
