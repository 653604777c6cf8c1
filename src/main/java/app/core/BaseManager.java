/*
 * Keeps one instance per subclass in a static map guarded by that map's lock, creating it through
 * the no-argument constructor on first request; later requests return the same object. init does
 * nothing here.
 */
package app.core;

import java.lang.reflect.Constructor;
import java.util.HashMap;

/**
 * Base of the managers: one instance per class, made on first request with the no-arg constructor.
 */
public class BaseManager {
    private static final HashMap<Class<?>, BaseManager> instances = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static <T extends BaseManager> T getInstance(Class<T> cls) {
        synchronized (instances) {
            BaseManager instance = instances.get(cls);
            if (instance == null) {
                try {
                    Constructor<T> constructor = cls.getDeclaredConstructor();
                    // Lets a private constructor be used; any failure is rethrown as
                    // IllegalStateException and nothing is cached, so the next call tries again.
                    constructor.setAccessible(true);
                    instance = constructor.newInstance();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                instances.put(cls, instance);
            }
            return (T) instance;
        }
    }

    public void init() {
    }
}
