/*
 * Exercises the ad asset cache in three ways. The first test commits a server image through the
 * base class's cacheFromServer, then attaches a listener and downloads a missing URL twice. The
 * second fills a small StringDecoder to check which entry it evicts. The third opens an AdCache
 * over a path that is a plain file.
 */
package ads.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ad.loader.cache.AdCache;
import ad.loader.cache.DiskCache;
import ad.loader.cache.DownloadManager2;
import ad.loader.cache.FileDownloader;
import ad.loader.cache.StringDecoder;

/**
 * The ad asset cache the start initialises: a committed file is found by its URL, and a download the
 * HTTP client can't complete reaches the listeners' error (and may be tried again). (The cache keys are
 * MD5 digests whose algorithm name is a hidden string, so at run time all URLs share one entry.)
 */
public class AdCacheAdSdkTest extends AdSdkTestBase {

    @Test
    public void cachedFileIsFoundAndFailedDownloadIsReported() throws Exception {
        AdCache cache = AdCache.getInstance();
        assertNotNull(cache);
        String imageUrl = server.url("/img/71.png");
        // The returned path is then read back in full and must match both the PNG's byte count and
        // what getLocalPath reports for the same URL.
        String path = cacheFromServer(imageUrl);
        assertEquals(StandInAdServer.PNG.length, Files.readAllBytes(new File(path).toPath()).length);
        assertEquals(path, cache.getLocalPath(imageUrl));

        final String missingUrl = server.url("/img/72.png");
        final List<String> errors = new CopyOnWriteArrayList<>();
        DownloadManager2.DownloadListener2 listener = new DownloadManager2.DownloadListener2() {
            @Override
            public void onSuccess(String url) {
                errors.add("ok " + url);
            }

            @Override
            public void onError(String url) {
                // Only the error path adds the bare URL; success adds it with an "ok " prefix, so
                // contains(missingUrl) proves an error was reported.
                errors.add(url);
            }
        };
        cache.addListener(listener);
        cache.download(missingUrl);
        assertTrue(await(() -> errors.contains(missingUrl)));
        cache.download(missingUrl);
        // The second download of the same URL must produce a second callback, so a failed URL is
        // not skipped on retry.
        assertTrue(await(() -> errors.size() == 2));
        // AdCache.getInstance is shared across tests, so the listener is removed to stop later
        // downloads writing into this test's list.
        cache.removeListener(listener);
    }

    @Test
    public void fullCacheDropsTheLeastRecentlyReadFile() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lru");
        StringDecoder files = StringDecoder.open(dir, 1, 1, 2);
        put(files, "a");
        put(files, "b");
        // Reading "a" makes it the most recently read entry, so adding "c" is expected to evict
        // "b" instead.
        assertNotNull(files.get("a"));
        put(files, "c");
        assertNotNull(files.get("a"));
        assertNull(files.get("b"));
    }

    @Test
    public void cacheWhoseFolderCantBeMadeFindsNothingInsteadOfFailing() throws Exception {
        // createTempFile makes a regular file, so the cache cannot create its folder at this path;
        // the lookup must return null rather than throw.
        File notAFolder = File.createTempFile("cache", null, RuntimeEnvironment.getApplication().getCacheDir());
        AdCache cache = new AdCache(DiskCache.open(notAFolder.getPath(), 1024),
                new FileDownloader(RuntimeEnvironment.getApplication()));
        assertNull(cache.getLocalPath(server.url("/img/73.png")));
    }

    private static void put(StringDecoder files, String key) throws Exception {
        // Writes one byte to the file named by the edit's first slot, then commits it, following
        // the same edit, write, commit order the downloader uses.
        StringDecoder.Snapshot edit = files.edit(key);
        Files.write(new File(edit.getString(0)).toPath(), new byte[]{1});
        edit.commit();
    }
}
