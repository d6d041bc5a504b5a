/*
 * Receives a loaded bitmap together with its LeakGuard, and is told when to recycle.
 */
package app.core.v100800;

import android.graphics.Bitmap;

public interface ImageCallback {
    void onBitmapLoaded(LeakGuard leakGuard, Bitmap bitmap);

    void onRecycle();
}
