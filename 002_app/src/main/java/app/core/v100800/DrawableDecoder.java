/*
 * Turns decoded images into Drawables: static bitmaps become BitmapDrawables, wrapped in a
 * rotating drawable when a rotation angle or EXIF orientation is set, and other images go to an
 * optional fallback provider.
 */
package app.core.v100800;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

final public class DrawableDecoder implements DrawableProvider {

    public final Resources resources;
    public final DrawableProvider fallback;

    public DrawableDecoder(Resources resources, DrawableProvider fallback) {
        this.resources = resources;
        this.fallback = fallback;
    }

    @Override
    public Drawable decode(DecodedImage input) {
        try {
            TraceSection.isTracing();
            if (input instanceof StaticBitmapImage) {
                StaticBitmapImage staticBitmap = (StaticBitmapImage) input;
                BitmapDrawable drawable = new BitmapDrawable(this.resources, staticBitmap.bitmap);
                // No rotation wrapper is used when the angle is 0 or -1 and the EXIF orientation
                // is 1 or 0; e.g. angle 90 with orientation 1 produces a RotatedDrawable.
                return (staticBitmap.rotationAngle == 0 || staticBitmap.rotationAngle == -1) && (staticBitmap.exifOrientation == 1 || staticBitmap.exifOrientation == 0) ? drawable : new RotatedDrawable(drawable, staticBitmap.rotationAngle, staticBitmap.exifOrientation);
            } else if (this.fallback != null && this.fallback.canDecode(input)) {
                return this.fallback.decode(input);
            } else {
                // Returns null when there is no fallback or the fallback declines the input.
                return null;
            }
        } finally {
           TraceSection.isTracing();
        }
    }


    @Override
    public boolean canDecode(DecodedImage bitmap) {
        // Reports every input as decodable, even though decode may still return null for
        // non-bitmap images.
        return true;
    }
}
