package ad.loader.cache;

public interface KeyValueStore {
    String getString(String key);

    boolean getFlag(String key, boolean defaultValue);

    String getValue(String key);
}
