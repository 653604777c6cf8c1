// Stand-in for Glide's RequestBuilder: loads the image with the platform. A URL (http/https) is
// read from its stream and a path from its file, with BitmapFactory on a background thread, then
// set on the ImageView on the main thread; a resource id is set directly. Placeholder and error
// resources and centerCrop are applied to the view. No cache, no transformations beyond that.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.request.FutureTarget;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * Decodes each image at full resolution on daemon threads; unlike Glide, into() neither
 * downsamples to the ImageView's size nor cancels an earlier load into the same view, so a slower
 * earlier load can overwrite a newer image.
 */
public class RequestBuilder {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "Glide");
        thread.setDaemon(true);
        return thread;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private String model;
    private Integer resourceId;
    private boolean centerCrop;
    private int errorId;
    private int placeholderId;

    RequestBuilder(Context context) {
        this.context = context;
    }

    public RequestBuilder load(String model) {
        this.model = model;
        this.resourceId = null;
        return this;
    }

    public RequestBuilder load(Integer resourceId) {
        this.resourceId = resourceId;
        this.model = null;
        return this;
    }

    public RequestBuilder centerCrop() {
        centerCrop = true;
        return this;
    }

    public RequestBuilder error(int resourceId) {
        errorId = resourceId;
        return this;
    }

    public RequestBuilder placeholder(int resourceId) {
        placeholderId = resourceId;
        return this;
    }

    public void into(final ImageView view) {
        if (centerCrop) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        if (placeholderId != 0) {
            view.setImageResource(placeholderId);
        }
        if (resourceId != null) {
            if (resourceId != 0) {
                view.setImageResource(resourceId);
            } else {
                showError(view);
            }
            return;
        }
        final String source = model;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(source);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            view.setImageBitmap(bitmap);
                        } else {
                            showError(view);
                        }
                    }
                });
            }
        });
    }

    public FutureTarget<Bitmap> submit() {
        final String source = model;
        BitmapTarget target = new BitmapTarget(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                Bitmap bitmap = decode(source);
                if (bitmap == null) {
                    throw new Exception("Failed to load " + source);
                }
                return bitmap;
            }
        });
        EXECUTOR.execute(target);
        return target;
    }

    private static class BitmapTarget extends FutureTask<Bitmap> implements FutureTarget<Bitmap> {
        BitmapTarget(Callable<Bitmap> load) {
            super(load);
        }
    }

    private void showError(ImageView view) {
        if (errorId != 0) {
            view.setImageResource(errorId);
        }
    }

    private static Bitmap decode(String source) {
        if (source == null || source.isEmpty()) {
            return null;
        }
        String lower = source.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            // Unlike Glide's fetcher, which sets connect and read timeouts, openStream here uses
            // the platform's defaults, and any failure gives the error resource.
            try (InputStream in = new URL(source).openStream()) {
                return BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                return null;
            }
        }
        if (lower.startsWith("file://")) {
            source = Uri.parse(source).getPath();
        }
        return BitmapFactory.decodeFile(source);
    }
}
