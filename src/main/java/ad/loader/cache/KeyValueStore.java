package ad.loader.cache;

public interface KeyValueStore {
    String get(String key);

    boolean getBoolean(String key, boolean defaultValue);

    String find(String key);
}
