/*
 * Decodes asset images and keeps the drawables in one process-wide LRU cache. On a hit getDrawable
 * answers at once. On a miss it decodes on a background thread, stores the result and posts it to
 * the callback on the main thread. A null return therefore means the image is pending.
 */
package com.wellavio.nails.appp1;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's decoded asset images, kept in memory up to an eighth of the heap.
 */
public final class ImageCache {
    private static ImageCache instance;

    private final Resources resources;
    /**
     * A single worker thread, so decodes run one at a time in the order they were requested.
     */
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // Sized in KiB, so that a large heap does not overflow an int.
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                // Weighs entries in KiB to match the limit: a 1000×800 ARGB_8888 bitmap is
                // 3,200,000 bytes, giving 3125 + 1 = 3126. The +1 makes bitmaps under 1 KiB still
                // count.
                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    return value.getBitmap().getByteCount() / 1024 + 1;
                }
            };

    private ImageCache(Context context) {
        resources = context.getResources();
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            // The application context keeps this process-long instance from holding on to the
            // first caller's activity.
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached image of the asset, or null after starting to decode it off the main
     * thread; the callback then gets it on the main thread.
     */
    public BitmapDrawable getDrawable(final String assetPath, final ImageLoadCallback callback) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        // A failed open or a null decode never reaches the callback, so the view keeps whatever it
        // showed before.
        decoder.execute(() -> {
            try (InputStream in = resources.getAssets().open(assetPath)) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
                    // LruCache locks its own get and put, so filling it from this thread while the
                    // main thread reads it is allowed.
                    cache.put(assetPath, drawable);
                    mainHandler.post(() -> callback.onImageLoaded(drawable));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
        return null;
    }
}
