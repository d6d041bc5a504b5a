package app.core.v100800;

import android.graphics.drawable.Drawable;
import android.net.Uri;

/** Gets an image once it is loaded, with the uri it came from, or the error its load failed with. */
public interface ImageLoadCallback {
    void onImageLoaded(Drawable drawable, Uri uri);

    void onError(Throwable throwable);
}
