/*
 * Tracks one bitmap load for a path and cache key. startLoading records the requested size and
 * raises the loading flag, and the LoadCallback methods clear the flag when the load ends. On
 * success the requested size is reported to ImageManager only when both dimensions were set,
 * because -1 marks an unset size.
 */
package app.core;

import android.graphics.Bitmap;

public abstract class BitmapLoadTarget extends BitmapTarget implements BitmapLoader.LoadCallback {
    public int targetWidth;
    public int targetHeight;
    public boolean loading;

    public BitmapLoadTarget(String path, String cacheKey) {
        super(path, cacheKey);
        this.targetWidth = -1;
        this.targetHeight = -1;
        this.loading = false;
    }

    public boolean isLoading() {
        return this.loading;
    }

    public void startLoading(int width, int height) {
        this.targetWidth = width;
        this.targetHeight = height;
        synchronized(this) {
            this.loading = true;
        }
    }

    @Override
    public void onFailure() {
        synchronized(this) {
            this.loading = false;
        }

    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        synchronized(this) {
            this.loading = false;
        }

        if (this.targetWidth != -1 && this.targetHeight != -1) {
            ImageManager.getInstance().onImageLoaded(this.targetWidth, this.targetHeight);
        }

    }
}
