package app.core;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Makes the bitmaps of the old card engine's canvas, in the forms of Bitmap.createBitmap. Chosen
 * here: nothing is pooled, each call makes a new bitmap.
 */
public class BitmapPool2 {
    private static final BitmapPool2 INSTANCE = new BitmapPool2();

    public static BitmapPool2 getInstance() {
        return INSTANCE;
    }

    public Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    public Bitmap createBitmap(Bitmap source) {
        return Bitmap.createBitmap(source);
    }

    public Bitmap createBitmap(Bitmap source, int x, int y, int width, int height, Matrix m,
                               boolean filter) {
        return Bitmap.createBitmap(source, x, y, width, height, m, filter);
    }
}
