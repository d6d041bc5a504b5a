/*
 * A lazily created singleton ResourceReleaser that casts each released object to Bitmap and
 * recycles it, so any other type throws ClassCastException.
 */
package app.core.v100800;

import android.graphics.Bitmap;

import com.facebook.common.references.ResourceReleaser;

public final class BitmapRecycler implements ResourceReleaser {
    private BitmapRecycler() {
    }

    public static BitmapRecycler instance;

    public static BitmapRecycler getInstance() {
        if (instance == null) {
            instance = new BitmapRecycler();
        }
        return instance;
    }

    @Override
    public void release(Object obj) {
        final var bitmap = (Bitmap) obj;
        bitmap.recycle();
    }
}
