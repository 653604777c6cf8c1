/*
 * Creates one process-wide AdCache on first init, backed by a 100 MB disk cache in an app files
 * subdirectory and a FileDownloader.
 */
package ad.loader.cache;

import android.content.Context;

import app.ui.sizing.AppDirs;
import strings.codec.base.impl.text.StringDecoder;

public class AdCache extends DownloadManager2{
    public static volatile AdCache instance;

    public AdCache(KeyValueStore store, DownloadListenerHolder downloader) {
        super(store, downloader);
    }

    /**
     * Returns null until init has run once.
     */
    public static AdCache getInstance(){
        return instance;
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (AdCache.class) {
                // The second check under the lock stops two racing threads from both creating an
                // instance; volatile publishes it to other threads.
                if (instance == null) {
                    // disk cache limited to 100 MB
                    DiskCache diskCache = DiskCache.open(
                            AppDirs.getFilesSubdir(context, StringDecoder.decode(new byte[]{}, 65)),
                            104857600L);
                    FileDownloader fileDownloader = new FileDownloader(context);
                    instance = new AdCache(diskCache, fileDownloader);
                }
            }
        }
    }
}
