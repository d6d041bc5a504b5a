package app.core.v100800;

import android.graphics.Bitmap;

/** Hears of an inline image's bitmap once loaded, and of its recycling. */
public interface ImageSpanListener {
    void onBitmapLoaded(ImageSource source, Bitmap bitmap);

    void onRecycle();
}
