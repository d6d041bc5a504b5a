package app.core.v100800;

import android.graphics.Bitmap;

/** Hears how an image request ended. */
public interface ImageTaskListener {
    void onLoadFailure();

    void onLoadSuccess(ImageRequestTask imageTask, Bitmap bitmap);
}
