/*
 * Keeps a small static list of ad info keyed by a long value, searched linearly. put replaces an
 * existing entry for a key by removing it and appending the new one, so the newest entries sit at
 * the end. When the list reaches 20 entries, the oldest 10 are dropped. getAdInfo returns null
 * both for a missing key and for a key stored with a null value.
 */
package app.lifecycle;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存广告信息。
 */
public class AdInfoCache {
    public static List<Entry> entries = new ArrayList<>();

    /**
     * 返回指定 key 的缓存下标。
     *
     * @param key Entry key
     * @return Array index, or -1 if absent
     */
    public static int indexOfKey(long key) {
        // Null entries are skipped; the first entry with a matching key wins.
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            if (e == null) {
                continue;
            }
            if (e.key == key) {
                return i;
            }
        }
        return -1;
    }

    public static BaseAdInfo getAdInfo(long key) {
        int i = indexOfKey(key);
        if (i < 0) {
            return null;
        }
        return entries.get(i).getInfo();
    }

    public static void put(long key, BaseAdInfo value) {
        int i = indexOfKey(key);
        if (i >= 0) {
            // Ad info for the given key already exists.
            entries.remove(i);
        }
        Entry entry = new Entry(key, value);
        entries.add(entry);
        // Trim cache.
        if (entries.size() >= 20) {
            // Trace: adding the 20th entry gives size 20, and subList(10, 20) keeps the 10 newest.
            // The static field is replaced by this new list.
            entries = new ArrayList<>(entries.subList(10, entries.size()));
        }
    }

    public static class Entry {
        public long key;
        public BaseAdInfo info;

        public Entry(long key, BaseAdInfo info) {
            this.key = key;
            this.info = info;
        }

        public BaseAdInfo getInfo() {
            return info;
        }
    }
}
