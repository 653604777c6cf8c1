package ad.loader.cache;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The disk LRU cache that {@link DiskCache} keeps downloaded ad files in (the code names it so; it is not
 * a string decoder). Each key holds {@code valueCount} files in the cache directory; an edit hands out
 * the paths of temporary files to write, and its commit makes them the key's files. When the files
 * pass the maximum size, the least recently used keys are deleted.
 */
public final class StringDecoder {
    private static final String TEMP_SUFFIX = ".tmp";

    public final File directory;
    public final int valueCount;
    public final long maxSize;
    public long size;
    public final LinkedHashMap<String, Long> entries = new LinkedHashMap<>(0, 0.75f, true);
    public final Set<String> editing = new HashSet<>();

    private StringDecoder(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static StringDecoder open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize and valueCount must be positive");
        }
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create cache directory " + directory);
        }
        StringDecoder cache = new StringDecoder(directory, valueCount, maxSize);
        cache.readEntries();
        return cache;
    }

    // Rebuilds the index from the files present, oldest first; left-over temporary files are deleted.
    private void readEntries() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        java.util.Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (File file : files) {
            String name = file.getName();
            if (name.endsWith(TEMP_SUFFIX)) {
                file.delete();
                continue;
            }
            int dot = name.lastIndexOf('.');
            if (dot <= 0 || !name.substring(dot + 1).equals("0")) {
                continue;
            }
            String key = name.substring(0, dot);
            long entrySize = 0;
            boolean complete = true;
            for (int i = 0; i < valueCount; i++) {
                File clean = cleanFile(key, i);
                if (!clean.isFile()) {
                    complete = false;
                    break;
                }
                entrySize += clean.length();
            }
            if (complete) {
                entries.put(key, entrySize);
                size += entrySize;
            }
        }
    }

    public File cleanFile(String key, int index) {
        return new File(directory, key + "." + index);
    }

    public File dirtyFile(String key, int index) {
        return new File(directory, key + "." + index + TEMP_SUFFIX);
    }

    /**
     * Opens an edit of the key, or returns null while another edit of it is open.
     */
    public synchronized Snapshot edit(String key) throws IOException {
        if (editing.contains(key)) {
            return null;
        }
        editing.add(key);
        return new Snapshot(key);
    }

    /**
     * Returns the key's files when all of them are present, else null.
     */
    public synchronized Editor get(String key) throws IOException {
        if (entries.get(key) == null) {
            return null;
        }
        for (int i = 0; i < valueCount; i++) {
            if (!cleanFile(key, i).isFile()) {
                return null;
            }
        }
        return new Editor(key);
    }

    public synchronized void flush() throws IOException {
        trimToSize();
    }

    private void trimToSize() {
        Iterator<Map.Entry<String, Long>> it = entries.entrySet().iterator();
        while (size > maxSize && it.hasNext()) {
            Map.Entry<String, Long> eldest = it.next();
            if (editing.contains(eldest.getKey())) {
                continue;
            }
            for (int i = 0; i < valueCount; i++) {
                cleanFile(eldest.getKey(), i).delete();
            }
            size -= eldest.getValue();
            it.remove();
        }
    }

    private synchronized void completeEdit(String key, boolean success) {
        editing.remove(key);
        if (!success) {
            for (int i = 0; i < valueCount; i++) {
                dirtyFile(key, i).delete();
            }
            return;
        }
        for (int i = 0; i < valueCount; i++) {
            if (!dirtyFile(key, i).isFile() && !cleanFile(key, i).isFile()) {
                for (int j = 0; j < valueCount; j++) {
                    dirtyFile(key, j).delete();
                }
                throw new IllegalStateException("edit of " + key + " didn't write value " + i);
            }
        }
        long entrySize = 0;
        for (int i = 0; i < valueCount; i++) {
            File dirty = dirtyFile(key, i);
            File clean = cleanFile(key, i);
            if (dirty.isFile()) {
                clean.delete();
                dirty.renameTo(clean);
            }
            entrySize += clean.length();
        }
        Long old = entries.put(key, entrySize);
        size += entrySize - (old == null ? 0 : old);
        trimToSize();
    }

    /**
     * An open edit of a key: the temporary files to write, then commit or abort.
     */
    public final class Snapshot {
        public final String key;

        private Snapshot(String key) {
            this.key = key;
        }

        public String getString(int index) {
            return dirtyFile(key, index).getPath();
        }

        public void commit() throws IOException {
            completeEdit(key, true);
        }

        public void abort() throws IOException {
            completeEdit(key, false);
        }
    }

    /**
     * The files of a key present in the cache.
     */
    public final class Editor {
        public final String key;

        private Editor(String key) {
            this.key = key;
        }

        public String getString(int index) {
            return cleanFile(key, index).getPath();
        }

        public void close() {
        }
    }
}
