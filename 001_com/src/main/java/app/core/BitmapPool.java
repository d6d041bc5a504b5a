/*
 * Wraps Glide's bitmap pool behind an app-level interface whose methods mirror Glide's, so callers
 * can reuse and return bitmaps without using Glide types. getInstance builds a new forwarding
 * adapter on each call. Every adapter reads the pool from Glide's instance for the application
 * context, so they all share one pool and its memory limits.
 */
package app.core;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.nearme.common.util.AppUtil;

public interface BitmapPool {
    void setSizeMultiplier(float sizeMultiplier);

    void clearMemory();

    void put(Bitmap bitmap);

    /**
     * Returns a bitmap of exactly this size and config, with its pixels cleared when it comes from
     * the pool.
     */
    @NonNull
    Bitmap get(int width, int height, Bitmap.Config config);

    /**
     * Like get, but it skips clearing, so a reused bitmap may still hold old pixels and the caller
     * has to draw over all of them.
     */
    @NonNull
    Bitmap getDirty(int width, int height, Bitmap.Config config);

    long getMaxSize();

    void trimMemory(int level);

    /**
     * Gives a bitmap back to the pool for reuse.
     */
    default void release(Bitmap bitmap) {
        put(bitmap);
    }

    /**
     * The app's shared pool: Glide's bitmap pool of the app context.
     */
    static BitmapPool getInstance() {
        final com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool =
                Glide.get(AppUtil.getAppContext()).getBitmapPool();
        return new BitmapPool() {
            @Override
            public void setSizeMultiplier(float sizeMultiplier) {
                pool.setSizeMultiplier(sizeMultiplier);
            }

            @Override
            public void clearMemory() {
                pool.clearMemory();
            }

            @Override
            public void put(Bitmap bitmap) {
                pool.put(bitmap);
            }

            @NonNull
            @Override
            public Bitmap get(int width, int height, Bitmap.Config config) {
                return pool.get(width, height, config);
            }

            @NonNull
            @Override
            public Bitmap getDirty(int width, int height, Bitmap.Config config) {
                return pool.getDirty(width, height, config);
            }

            @Override
            public long getMaxSize() {
                return pool.getMaxSize();
            }

            @Override
            public void trimMemory(int level) {
                pool.trimMemory(level);
            }
        };
    }
}
