/*
 * Pairs a bitmap with a Canvas that draws onto it. attachBitmap must come before drawWith, which
 * saves the canvas state around each CanvasDrawer call and restores it afterwards.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class BitmapCanvas {

    public Bitmap bitmap = null;
    public Canvas canvas = null;

    public Bitmap.Config config;

    public BitmapCanvas(Bitmap.Config config) {
        this.config = config;
    }

    public void drawWith(CanvasDrawer drawer) {
        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        drawer.draw(canvas);
        canvas.restore();
    }

    public void attachBitmap(Bitmap bmp) {
        bitmap = bmp;
        canvas = new Canvas(bitmap);
    }

}
