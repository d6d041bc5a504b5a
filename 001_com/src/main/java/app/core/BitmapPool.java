package app.core;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

/**
 * Pool of reusable bitmaps keyed by size and config; get and getDirty never return null per their
 * annotations.
 */
public interface BitmapPool {
    void setSizeMultiplier(float sizeMultiplier);

    void clearMemory();

    void put(Bitmap bitmap);

    @NonNull
    Bitmap get(int width, int height, Bitmap.Config config);

    @NonNull
    Bitmap getDirty(int width, int height, Bitmap.Config config);

    long getMaxSize();

    void trimMemory(int level);
}
