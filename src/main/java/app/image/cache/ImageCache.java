/*
 * Downloads images over HTTP with OkHttp, keeps the encoded bytes in an app-private directory
 * under a digest of the URL, and hands decoded bitmaps to callers through Callback. load3 is the
 * entry point. A URL with a decodable cached file goes to fetchCached, which decodes it on a
 * background task. A URL already downloading joins its set in pendingCallbacks. Otherwise a
 * request is enqueued, and its response is saved as is when small, or decoded with a sample size
 * and recompressed by compressAndSave, before notifyBitmapLoaded or notifyError drains that URL's
 * callbacks on the handler thread. filePaths and pendingCallbacks are shared by the OkHttp
 * dispatcher thread, the background executor and the handler thread.
 */
package app.image.cache;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;

import app.device.info.DebugLog;
import app.device.info.HandlerUtils;
import app.ui.sizing.DigestUtil;
import app.messaging.BackgroundExecutor;
import app.messaging.BackgroundTask;

import app.core.BaseManager;
import app.shared.text.codec.strings.StringDecoder;
import app.shared.text.codec.strings.StringDecoder2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageCache extends BaseManager {
    /**
     * One client serves every request from load3, so its connection pool and dispatcher threads
     * are reused across downloads.
     */
    public OkHttpClient loader = new OkHttpClient();
    /**
     * Maps the original, unencoded URL to the absolute path of its cache file, and only saveToDisk
     * fills it; the LruCache counts entries, so once 500 URLs are stored the least recently used
     * is dropped and isCached turns false for it even though its file stays on disk.
     */
    public LruCache<String, String> filePaths = new LruCache<>(500);
    /**
     * A key here means a download for that URL is in flight; load3 adds it just before enqueueing,
     * and the notify methods remove it from the handler thread once every callback has been told.
     */
    public ConcurrentHashMap<String, Set<Callback>> pendingCallbacks = new ConcurrentHashMap<>();

    @Deprecated
    public ImageCache() {
        new LruCache<>(500);
    }

    /**
     * Callers go through BaseManager's instance lookup for this class instead of the deprecated
     * constructor, so they share the filePaths and pendingCallbacks that BaseManager's instance
     * holds.
     */
    public static ImageCache obtain() {
        return BaseManager.getInstance(ImageCache.class);
    }

    /**
     * Results from a download arrive through posts to the HandlerUtils handler, while some
     * fetchCached errors are reported directly on the background thread or the calling thread.
     */
    public interface Callback {
        void onSuccess(String url, Bitmap bmp);

        void onError(String url, String error);
    }

    /**
     * When no callbacks wait for the URL, nothing is posted and the bitmap is not recycled;
     * otherwise each callback receives its own copy and the passed bitmap is recycled afterwards,
     * so the caller must not use it again.
     */
    public final void notifyBitmapLoaded(final String url, final Bitmap bitmap) {
        if (pendingCallbacks.containsKey(url)) {
            HandlerUtils.getHandler().post(new Runnable() {
                public void run() {
                    Set<ImageCache.Callback> callbacks = pendingCallbacks.get(url);
                    if (callbacks != null && callbacks.size() > 0) {
                        for (ImageCache.Callback callback : callbacks) {
                            try {
                                // A separate mutable copy per callback lets each receiver keep or
                                // change its bitmap independently; RGB_565 uses 2 bytes per pixel
                                // and keeps no alpha channel.
                                Bitmap copy = bitmap.copy(Bitmap.Config.RGB_565, true);
                                if (copy != null) {
                                    callback.onSuccess(url, copy);
                                } else {
                                    callback.onError(url, StringDecoder2.decode(new byte[]{}, 154));
                                }
                            } catch (Exception exception) {
                                callback.onError(url, StringDecoder.decode(new byte[]{}, 144));
                            }
                        }

                        // The source is recycled only after the loop has made every copy, since
                        // copying from a recycled bitmap would fail.
                        callbacks.clear();
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }

                    // Removing the key lets the next load3 for this URL start a fresh check
                    // instead of waiting on a finished download.
                    removePending(url);
                }
            });
        }

    }

    //检测文件是否已经下过
    public final boolean isCached(String url) {
        // Decodes the whole file only to prove it is readable; a missing entry, a deleted file or
        // a corrupt file all return false, which makes load3 download again.
        return this.filePaths.get(url) != null && BitmapFactory.decodeFile(this.filePaths.get(url)) != null;
    }

    /**
     * Writes one file per URL, named by the digest of the URL, so saving the same URL again
     * overwrites its earlier file.
     */
    public final void saveToDisk(Context context, String url, byte[] bytes) {
        // getDir creates the private directory when needed; ensureDirectory may then clear it, as
        // described there.
        File dir = context.getDir(StringDecoder2.decode(new byte[]{}, 54), Context.MODE_PRIVATE);
        ensureDirectory(dir);
        try {
            String cacheFileName = DigestUtil.digestString(url);
            File f = new File(dir.getAbsolutePath(), cacheFileName);
            DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 133), StringDecoder2.decode(new byte[]{}, 98)+ f.getAbsolutePath());
            FileOutputStream fos = new FileOutputStream(f);
            fos.write(bytes);
            DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 135), StringDecoder.decode(new byte[]{}, 67) + formatSize(f.length()));
            fos.flush();
            fos.close();
            // The path is recorded only after the write and close succeed; on an IOException the
            // map keeps no entry and the URL counts as uncached.
            this.filePaths.put(url, f.getAbsolutePath());
        } catch (IOException e) {
            DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 11), StringDecoder.decode(new byte[]{}, 139) + e.getMessage());
        }

    }

    /**
     * Every waiting callback gets the same error text on the handler thread, and the URL is then
     * forgotten so a later load3 retries the download.
     */
    public final void notifyError(final String url, final String error) {
        if (this.pendingCallbacks.containsKey(url)) {
            HandlerUtils.getHandler().post(new Runnable() {
                public void run() {
                    Set<Callback> callbacks = pendingCallbacks.get(url);
                    if (callbacks != null && callbacks.size() > 0) {
                        for (Callback callback : callbacks
                        ) {
                            callback.onError(url, error);
                        }
                        callbacks.clear();
                    }

                    removePending(url);
                }
            });
        }

    }

    /**
     * An existing directory is emptied when filePaths holds no entries, as after a process start
     * since the map lives only in memory, because files left from earlier runs can no longer be
     * found through it; only plain files delete, and a non-empty subdirectory would stay.
     */
    public final void ensureDirectory(File f) {
        if (!f.exists()) {
            f.mkdirs();
        } else {
            File[] files;
            if (this.filePaths.size() == 0) {
                files = f.listFiles();
                if (files != null && files.length > 0) {
                    for (File file : files
                    ) {
                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * The pattern is compiled on every call, and find() returns true when it matches anywhere in
     * the string, not only across the whole of it.
     */
    public boolean isUrl(String url) {
        Pattern patt = Pattern.compile(StringDecoder.decode(new byte[]{}, 124));
        Matcher m = patt.matcher(url);
        return m.find();
    }

    /**
     * Opaque bitmaps are saved as JPEG and bitmaps with alpha as PNG, aiming at 81920 bytes (80
     * KiB); the return value is the input bitmap, or a downsampled one when a PNG was too large.
     */
    public final Bitmap compressAndSave(Context context, int level, String url, Bitmap bitmap) {
        Bitmap newBitmap = bitmap;
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            if (!bitmap.hasAlpha()) {
                DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 23), StringDecoder2.decode(new byte[]{}, 215));
                Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                //从90开始逐步降低质量，直到不超过80KB
                while ((outputStream.toByteArray().length > 81920 && level > 5) || level == 90) {
                    outputStream.reset();
                    bitmap.compress(format, level, outputStream);
                    level -= 5;
                }
            } else {
                DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 124), StringDecoder2.decode(new byte[]{}, 26));
                Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
                // PNG is lossless and its encoder ignores the quality value, so shrinking it needs
                // fewer pixels rather than a lower level.
                bitmap.compress(format, level, outputStream);
                if (outputStream.toByteArray().length > 81920) {
                    DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 75)+ formatSize(outputStream.toByteArray().length));
                    //PNG过大时降采样后重新压缩
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(new ByteArrayInputStream(outputStream.toByteArray()), null, options);
                    // Targets at most 65536 pixels: a 1024x1024 PNG gives ceil(sqrt(1048576 /
                    // 65536)) = 4, so it is decoded at 256x256 in RGB_565, which drops the alpha
                    // channel that chose PNG.
                    options.inSampleSize = computePowerOfTwoSampleSize(options, -1, 65536);
                    options.inJustDecodeBounds = false;
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    newBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(outputStream.toByteArray()), null, options);
                    outputStream.reset();
                    // The downsampled image is compressed once, with no second size check, so the
                    // saved PNG can still exceed 81920 bytes.
                    newBitmap.compress(format, level, outputStream);
                }
            }

            // Only the recompressed bytes go to disk, so a cache hit later decodes this smaller
            // version, not the downloaded original.
            saveToDisk(context, url, outputStream.toByteArray());
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return newBitmap;
    }

    public final void removePending(String url) {
        this.pendingCallbacks.remove(url);
    }

    /**
     * Decodes at full size with inSampleSize 1 and returns null when the bytes are not a decodable
     * image.
     */
    public static Bitmap decodeBitmap(byte[] data) {
        Bitmap bitmap;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        ByteArrayInputStream is = new ByteArrayInputStream(data);
        SoftReference<Bitmap> ref = new SoftReference<Bitmap>(BitmapFactory.decodeStream(is, null, opts));
        bitmap = ref.get();
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Whatever the branch, the callback hears exactly through fetchCached, by joining an in-flight
     * download, or through the notify methods once this download ends.
     */
    public void load3(final Context context, final String url, final ImageCache.Callback callback) {
        if (this.isCached(url)) {
            //有缓存
            DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 240), StringDecoder2.decode(new byte[]{}, 244)+ url);
            // A cache hit never touches pendingCallbacks, so it cannot collide with a download of
            // the same URL.
            this.fetchCached(url, callback);
        } else if (this.pendingCallbacks.containsKey(url)) {
            DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 56), StringDecoder2.decode(new byte[]{}, 16)+ url);
            Set<ImageCache.Callback> callbacks = this.pendingCallbacks.get(url);
            if (callbacks == null) {
                callbacks = new HashSet();
            }

            // Callbacks sit in a HashSet, so adding the same callback object twice for one URL
            // still calls it only once.
            callbacks.add(callback);
        } else {
            try {
                //对URL进行特殊字符处理
                String encodedUrl = url;
                // Adding 1 turns a missing separator (-1) into 0, so the test below means the
                // separator was found and the substring starts just after it.
                int startIndexOfLastPath = url.lastIndexOf(StringDecoder.decode(new byte[]{}, 177)) + 1;
                if (startIndexOfLastPath > 0) {
                    String lastPathSegment = url.substring(startIndexOfLastPath);
                    if (this.isUrl(lastPathSegment)) {
                        // Only the last segment is encoded; the rest of the URL must already be
                        // valid, and encodedUrl is used just for the request while filePaths and
                        // pendingCallbacks stay keyed by the original url.
                        lastPathSegment = URLEncoder.encode(lastPathSegment, StringDecoder.decode(new byte[]{}, 66));
                    }

                    encodedUrl = url.substring(0, startIndexOfLastPath) + lastPathSegment;
                }
                //加载图片
                Request request = new Request.Builder().get().url(encodedUrl).build();
                ///执行加载请求
                DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 196), StringDecoder.decode(new byte[]{}, 127)+ url);
                DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 253), StringDecoder2.decode(new byte[]{}, 117)+ encodedUrl);
                final Set<ImageCache.Callback> finalCallbacks = new HashSet<>();
                finalCallbacks.add(callback);
                // Registering before enqueue means a second load3 for this URL joins this set
                // instead of starting another download, and the notify methods find the set when
                // the response comes back.
                this.pendingCallbacks.put(url, finalCallbacks);
                Call call = this.loader.newCall(request);
                // OkHttp runs these methods on its dispatcher thread, so the decoding and disk
                // writes below stay off the handler thread; results reach callers only through the
                // handler posts in the notify methods.
                call.enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        notifyError(url, StringDecoder.decode(new byte[]{}, 62)+ e.getMessage());
                    }
                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            // The whole body is read into memory, since it is decoded up to three
                            // times: for bounds, for pixels and possibly for the disk check.
                            byte[] finalResponse = response.body().bytes();
                            //1.解析图片大小，实现初次加载最大程度减少内容，不出统统不加载全部内容，使用Options对象只保存图片类型、像素宽高和MIME信息
                            BitmapFactory.Options opts = new BitmapFactory.Options();
                            opts.inJustDecodeBounds = true;
                            ByteArrayInputStream is = new ByteArrayInputStream(finalResponse);
                            BitmapFactory.decodeStream(is, null, opts);
                            is.close();
                            // Estimates how many 80 KiB blocks the file exceeds: 50 KB gives 0 - 1
                            // = -1, 204800 bytes gives 2 - 1 = 1.
                            int numOfImageSteps = finalResponse.length / 81920 - 1;
                            // Limits decoding to 262144 pixels: 2000x1500 is 3,000,000 pixels,
                            // sqrt(11.44) rounds up to 4, which stays 4 as a power of two; 400x300
                            // gives 1.
                            opts.inSampleSize = computePowerOfTwoSampleSize(opts, -1, 256 * 1024);
                            if (opts.inSampleSize > 1) {
                                // Scales the estimate by the area removed: a 1 MiB file sampled by
                                // 4 gives 1048576 / 16 / 81920 - 1 = -1; the branch below only
                                // reads this value when inSampleSize is 1.
                                numOfImageSteps = finalResponse.length / (opts.inSampleSize * opts.inSampleSize) / 81920 - 1;
                            }
                            DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 195), StringDecoder.decode(new byte[]{}, 120)+ formatSize(finalResponse.length));
                            if (numOfImageSteps > 1) {
                                DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 92), StringDecoder.decode(new byte[]{}, 82)+ opts.inSampleSize);
                            }
                            //2.以下代码读取图片，实现对图片的大小进行压缩
                            opts.inJustDecodeBounds = false;
                            // Small both in pixels and in bytes, the response is stored unchanged;
                            // a failed save leaves filePaths without a path, and new File(null)
                            // then throws into the outer catch, which reports notifyError.
                            if (opts.inSampleSize < 2 && numOfImageSteps < 0) {
                                //Bitmap极小
                                DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 62), StringDecoder2.decode(new byte[]{}, 94));
                                saveToDisk(context, url, finalResponse);
                                DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 86), StringDecoder2.decode(new byte[]{}, 230)+ filePaths.get(url));
                                File f = new File(filePaths.get(url));
                                DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 62), f.exists() + StringDecoder.decode(new byte[]{}, 248)+ filePaths.get(url) + StringDecoder2.decode(new byte[]{}, 13)+ f.getTotalSpace());

                                if (BitmapFactory.decodeFile(filePaths.get(url)) == null) {
                                    DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 236), StringDecoder2.decode(new byte[]{}, 251));
                                    decodeBitmap(finalResponse);
                                }

                                is = new ByteArrayInputStream(finalResponse);
                                //3.图片加载完毕，返回Bitmap
                                Bitmap bitmap = BitmapFactory.decodeStream(is);
                                is.close();
                                if (bitmap != null) {
                                    notifyBitmapLoaded(url, bitmap);
                                    return;
                                }

                                //解码失败时交给Glide加载
                                FutureTarget<Bitmap> future = Glide.with(context).asBitmap().load(url).submit();
                                Bitmap glideBitmap = null;
                                try {
                                    glideBitmap = future.get();
                                    // Glide keeps its bitmap: hand on a copy, which notifyBitmapLoaded recycles
                                    glideBitmap = glideBitmap.copy(Bitmap.Config.ARGB_8888, false);
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                                // Clearing the target after the copy is taken returns Glide's
                                // bitmap to Glide while the copy goes to the callbacks.
                                Glide.with(context).clear(future);
                                if (glideBitmap != null) {
                                    notifyBitmapLoaded(url, glideBitmap);
                                    return;
                                }
                            } else {
                                is = new ByteArrayInputStream(finalResponse);
                                // Large images are decoded already scaled down by inSampleSize, so
                                // full-size pixels are never held in memory.
                                Bitmap bitmap = BitmapFactory.decodeStream(is, null, opts);
                                is.close();
                                if (bitmap != null) {
                                    DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 74), StringDecoder2.decode(new byte[]{}, 191));
                                    // The sampled bitmap is recompressed and written to disk,
                                    // while the callbacks receive copies of the sampled bitmap
                                    // itself, which notifyBitmapLoaded recycles afterwards.
                                    compressAndSave(context, 90, url, bitmap);
                                    if (bitmap != null) {
                                        notifyBitmapLoaded(url, bitmap);
                                        return;
                                    }
                                }
                            }

                            // Reached only when both the plain decode and the Glide fallback, or
                            // the sampled decode, produced no bitmap.
                            notifyError(url, StringDecoder2.decode(new byte[]{}, 85));
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                            // Catching Throwable also turns an OutOfMemoryError during decoding
                            // into a reported error instead of a crashed dispatcher thread.
                            notifyError(url, StringDecoder2.decode(new byte[]{}, 86)+ throwable.getMessage());
                        }
                    }
                });
            } catch (Throwable exception) {
                // Catches failures while building or enqueueing the request, such as
                // Request.Builder.url rejecting a malformed URL.
                this.notifyError(url, StringDecoder.decode(new byte[]{}, 164)+ exception.getMessage());
            }
        }

    }

    /**
     * Success is posted to the handler, but the errors on 369 and 373 run on the executor thread
     * and the one on 378 on the calling thread; this bitmap is never recycled here, unlike those
     * from notifyBitmapLoaded.
     */
    public final void fetchCached(final String url, final ImageCache.Callback callback) {
        if (this.filePaths != null && this.filePaths.get(url) != null) {
            BackgroundExecutor.getInstance().execute(new BackgroundTask() {
                @Override
                public void run() {
                    // The file can vanish between isCached and this task, for example when
                    // ensureDirectory clears the directory, so its existence is checked again.
                    if (new File(filePaths.get(url)).exists()) {
                        try {
                            DebugLog.logMessage(StringDecoder.decode(new byte[]{}, 71), StringDecoder.decode(new byte[]{}, 104)+ filePaths.get(url));
                            final Bitmap in_bmp = BitmapFactory.decodeFile(filePaths.get(url));
                            DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 188), StringDecoder2.decode(new byte[]{}, 241)+ (in_bmp == null));
                            DebugLog.logMessage(StringDecoder2.decode(new byte[]{}, 48), StringDecoder.decode(new byte[]{}, 110)+ in_bmp.getByteCount() + StringDecoder.decode(new byte[]{}, 241)+ formatSize(in_bmp.getByteCount()));
                            if (in_bmp != null) {
                                HandlerUtils.getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            callback.onSuccess(url, in_bmp);
                                        } catch (Throwable throwable) {
                                            throwable.printStackTrace();
                                        }
                                    }
                                });
                            }
                        } catch (Throwable throwable) {
                            callback.onError(url, StringDecoder2.decode(new byte[]{}, 145));
                            throwable.printStackTrace();
                        }
                    } else {
                        callback.onError(url, StringDecoder2.decode(new byte[]{}, 28));
                    }
                }
            });
        } else {
            callback.onError(url, StringDecoder2.decode(new byte[]{}, 72));
        }

    }

    /**
     * Returns the smallest whole factor that brings width times height under maxNumOfPixels:
     * 4000x3000 with 65536 gives ceil(sqrt(183.1)) = 14; with minSideLength -1, as both callers
     * pass, upperBound is 128 and the result is always lowerBound.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = (double)options.outWidth;
        double h = (double)options.outHeight;
        // When bounds decoding failed and outWidth is 0, lowerBound becomes 0, which
        // computePowerOfTwoSampleSize then lifts to 1.
        int lowerBound = maxNumOfPixels == -1 ? 1 : (int)Math.ceil(Math.sqrt(w * h / (double)maxNumOfPixels));
        int upperBound = minSideLength == -1 ? 128 : (int)Math.min(Math.floor(w / (double)minSideLength), Math.floor(h / (double)minSideLength));
        if (upperBound < lowerBound) {
            return lowerBound;
        } else {
            return maxNumOfPixels == -1 && minSideLength == -1 ? 1 : (minSideLength == -1 ? lowerBound : upperBound);
        }
    }

    /**
     * Factors up to 8 rise to the next power of two (3 becomes 4, 5 becomes 8), larger ones to the
     * next multiple of 8 (14 becomes 16, 20 becomes 24); BitmapFactory itself rounds a
     * non-power-of-two inSampleSize down to a power of two.
     */
    public static int computePowerOfTwoSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;

            while(roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    /**
     * Picks binary units at 1024, 1048576 and 1073741824 bytes, so 81920 becomes 80 in the second
     * unit; zero returns the fixed text unformatted, and negative sizes fall into the bytes
     * branch.
     */
    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat(StringDecoder.decode(new byte[]{}, 221));
        String fileSizeString = StringDecoder.decode(new byte[]{}, 175);
        if (size == 0L) {
            return fileSizeString;
        } else if (size < 1024L) {
            return df.format((double)size) + StringDecoder2.decode(new byte[]{}, 117);
        } else if (size < 1048576L) {
            return df.format((double)size / 1024.0D) + StringDecoder.decode(new byte[]{}, 114);
        } else {
            return size < 1073741824L ? df.format((double)size / 1048576.0D) + StringDecoder2.decode(new byte[]{}, 11) : df.format((double)size / 1.073741824E9D) + StringDecoder.decode(new byte[]{}, 128);
        }
    }

}
