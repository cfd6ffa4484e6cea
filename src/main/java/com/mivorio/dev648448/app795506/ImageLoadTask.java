/*
 * Runs as an AsyncTask. doInBackground decodes the asset named by path through the cache's context
 * and stores the result in the cache, and onPostExecute then sets it on the view on the main
 * thread. The view is held through a weak reference, so a pending task does not keep a discarded
 * view alive.
 */
package com.mivorio.dev648448.app795506;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes an asset into the cache, then shows it on the view if the view's tag still names the
 * path; a recycled view that now shows another path keeps its image.
 */
public class ImageLoadTask extends AsyncTask<ImageCache, Void, BitmapDrawable> {

    private final WeakReference<ImageView> viewRef;
    private final String path;

    public ImageLoadTask(ImageView view, String path) {
        this.viewRef = new WeakReference<ImageView>(view);
        this.path = path;
    }

    @Override
    protected BitmapDrawable doInBackground(ImageCache... caches) {
        ImageCache cache = caches[0];
        try {
            InputStream in = cache.context.getAssets().open(path);
            try {
                BitmapDrawable drawable = new BitmapDrawable(cache.context.getResources(), BitmapFactory.decodeStream(in));
                cache.put(path, drawable);
                return drawable;
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // When the asset cannot be opened the result is null, nothing is cached, and
            // onPostExecute skips the view.
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        ImageView view = viewRef.get();
        if (drawable != null && view != null && path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            // Clearing the tag marks the view as filled, so a later task for the same path leaves
            // it alone.
            view.setTag(null);
        }
    }
}
