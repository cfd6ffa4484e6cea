/*
 * A single memory cache for the whole process, made on the first getInstance from the application
 * context, keyed by asset path and sized in kilobytes. On a miss, loadImage returns null and
 * starts the caller's ImageLoadTask, which decodes the asset and calls put, so a later loadImage
 * for that path finds it.
 */
package com.mivorio.dev648448.app795506;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * Thumbnails decoded from the assets, kept in memory by asset path.
 */
public final class ImageCache {

    /**
     * Package-visible so that tests can drop it; the next getInstance then builds a new cache.
     */
    static ImageCache instance;

    private final LruCache<String, BitmapDrawable> cache;
    final Context context;

    private ImageCache(Context context) {
        this.context = context;
        // An eighth of the heap, counted in kilobytes.
        cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            @Override
            protected int sizeOf(String path, BitmapDrawable drawable) {
                // Counted in kilobytes to match the budget: a 512x512 ARGB_8888 bitmap counts as
                // 1024.
                return drawable.getBitmap().getByteCount() / 1024;
            }
        };
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The cached drawable of the path; when there is none, the task is run to load it.
     */
    public BitmapDrawable loadImage(String path, ImageLoadTask task) {
        BitmapDrawable drawable = cache.get(path);
        if (drawable == null) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
        }
        return drawable;
    }

    void put(String path, BitmapDrawable drawable) {
        cache.put(path, drawable);
    }
}
