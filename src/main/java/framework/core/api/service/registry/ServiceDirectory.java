package framework.core.api.service.registry;

import android.util.SparseArray;

import app.device.info.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the service registries (ServiceRegistry implementations, loaded by class name so that a
 * registry left out of the build is skipped) and hands out the services they register.
 */
public final class ServiceDirectory {
    private static final String TAG = "ServiceDirectory";
    private static final HashMap<Class, List<Object>> services = new HashMap<>();

    private ServiceDirectory() {
    }

    public static synchronized void load(String... registryClassNames) {
        for (String name : registryClassNames) {
            try {
                ServiceRegistry registry = (ServiceRegistry) Class.forName(name).getDeclaredConstructor().newInstance();
                for (Map.Entry<Class, SparseArray<Object>> entry : registry.getServices().entrySet()) {
                    List<Object> list = services.get(entry.getKey());
                    if (list == null) {
                        list = new ArrayList<>();
                        services.put(entry.getKey(), list);
                    }
                    SparseArray<Object> array = entry.getValue();
                    for (int i = 0; i < array.size(); i++) {
                        Object service = array.valueAt(i);
                        if (service != null && !list.contains(service)) {
                            list.add(service);
                        }
                    }
                }
            } catch (ClassNotFoundException e) {
                DebugLog.logWarning(TAG, "registry not in this build: " + name);
            } catch (Throwable e) {
                DebugLog.logException(TAG, "registry failed to load: " + name, e);
            }
        }
    }

    /** The services registered under the contract, in registry order. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> List<T> getServices(Class<T> contract) {
        List<Object> list = services.get(contract);
        return list == null ? new ArrayList<T>() : new ArrayList<T>((List<T>) (List<?>) list);
    }

    /** The first service registered under the contract, or null. */
    public static <T> T getService(Class<T> contract) {
        List<T> list = getServices(contract);
        return list.isEmpty() ? null : list.get(0);
    }
}
