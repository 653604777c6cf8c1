/*
 * File store keyed by string: per-key edits opened and closed, paths looked up.
 */
package ad.loader.cache;

public interface KeyValueStore {
    String openEdit(String key);

    boolean closeEdit(String key, boolean commit);

    String getPath(String key);
}
