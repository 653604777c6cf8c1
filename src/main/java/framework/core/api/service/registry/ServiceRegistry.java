package framework.core.api.service.registry;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * A registry of services: for each service contract, its implementations by key.
 * ServiceDirectory reads the registries.
 */
public interface ServiceRegistry {
    HashMap<Class, SparseArray<Object>> getServices();
}
