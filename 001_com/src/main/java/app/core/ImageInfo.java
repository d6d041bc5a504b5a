package app.core;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

/**
 * ImageInfo holds the size, id, path and title of an image, plus an optional bitmap.
 */
public class ImageInfo {
    /**
     * Width and height are fixed at construction and are not checked against the bitmap, which can
     * be set or replaced later.
     */
    public final int width;
    public final int height;
    public final String id;
    public final String path;
    public final String title;
    /**
     * Stays null until setBitmap is called, and may be set back to null; callers must handle a
     * missing bitmap.
     */
    @Nullable
    public Bitmap bitmap;

    /**
     * ImageInfo constructor
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public ImageInfo(int width, int height, String id, String path, String title) {
        // Strings are stored as given with no null or empty check, so getters can return null.
        this.width = width;
        this.height = height;
        this.id = id;
        this.path = path;
        this.title = title;
    }

    /**
     * Returns the bitmap of current image info, or null if none was set.
     *
     * @return the bitmap of current image info
     */
    @Nullable
    public Bitmap getBitmap() {
        return this.bitmap;
    }

    /**
     * Returns the title of this image.
     *
     * @return the title of this image
     */
    public String getTitle() {
        return this.title;
    }

    /**
     * Returns the path of current image info.
     *
     * @return the path of current image info
     */
    public String getPath() {
        return this.path;
    }

    /**
     * Returns the height of current image info.
     *
     * @return the height of current image info
     */
    public int getHeight() {
        return this.height;
    }

    /**
     * Returns the id of current image info.
     *
     * @return the id of current image info
     */
    public String getId() {
        return this.id;
    }

    /**
     * Returns the width of current image info.
     *
     * @return the width of current image info
     */
    public int getWidth() {
        return this.width;
    }

    /**
     * Sets the bitmap for this image.
     *
     * @param bitmap the bitmap for this image
     */
    public void setBitmap(@Nullable Bitmap bitmap) {
        // Replaces any earlier bitmap; passing null clears it without touching the final fields.
        this.bitmap = bitmap;
    }
}
