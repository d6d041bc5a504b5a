/*
 * Pairs a Bitmap with a string key; both are public fields set by the constructor.
 */
package app.core;

import android.graphics.Bitmap;

public class BitmapEntry {
    public Bitmap bitmap;
    public String key;

    public BitmapEntry(String key, Bitmap bitmap) {
        this.key = key;
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getKey() {
        return key;
    }
}
