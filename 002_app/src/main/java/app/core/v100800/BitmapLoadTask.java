/*
 * Runnable that loads one bitmap through a BitmapCache for a cache key, target size and URL, then
 * reports the outcome to an optional listener. The constructor captures every input, and run
 * copies them into locals before use.
 */
package app.core.v100800;

import android.graphics.Bitmap;

public final class BitmapLoadTask implements Runnable {
    public final BitmapCache owner;
    public final String cacheKey;
    public final int width;
    public final int height;
    public final String url;
    public final LoadListener listener;

    public BitmapLoadTask(BitmapCache bitmapCache, String str, int i, int i2, String str2, LoadListener loadListener) {
        this.owner = bitmapCache;
        this.cacheKey = str;
        this.width = i;
        this.height = i2;
        this.url = str2;
        this.listener = loadListener;
    }

    @Override
    public final void run() {
        BitmapCache bitmapCache = this.owner;
        String str = this.cacheKey;
        int i = this.width;
        int i2 = this.height;
        String str2 = this.url;
        LoadListener loadListener = this.listener;
        // If the cache is destroyed, the load is skipped and the listener gets neither callback.
        if (bitmapCache.destroyed) {
            return;
        }
        // The argument order differs from the constructor's: width, key, height, then url.
        Bitmap bitmapK = bitmapCache.loadBitmap(i, str, i2, str2);
        if (loadListener != null) {
            // A null bitmap counts as failure, and neither callback receives the bitmap itself.
            if (bitmapK == null) {
                loadListener.onFailure();
                return;
            }
            loadListener.onSuccess();
        }
    }
}
