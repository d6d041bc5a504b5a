package app.core;

import android.graphics.Bitmap;

/** Loads bitmaps for targets (BitmapLoadTarget). */
public interface BitmapLoader {

    /** Told how a load ended. */
    interface LoadCallback {
        void onSuccess(Bitmap bitmap);

        void onFailure();
    }
}
