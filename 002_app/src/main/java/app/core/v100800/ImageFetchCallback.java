package app.core.v100800;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Gets an image the loader fetched for a url (type 19: for the image cache): a fetched image is
 * stored in the cache under the url's hash and the listener hears whether there was one.
 */
public final class ImageFetchCallback {
    public final ImageCacheManager cacheManager;
    public final String url;
    public final ImageResultListener listener;
    public final int type;

    public ImageFetchCallback(ImageCacheManager cacheManager, String url, ImageResultListener listener, int type) {
        this.cacheManager = cacheManager;
        this.url = url;
        this.listener = listener;
        this.type = type;
    }

    public void onResult(Bitmap bitmap) {
        if (bitmap != null) {
            File file = cacheManager.fileOf(Integer.toHexString(url.hashCode()));
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                Log.w("ImageCacheManager", "cache write failed: " + url, e);
            }
        }
        if (listener != null) {
            if (bitmap == null) {
                listener.onFailure();
            } else {
                listener.onSuccess();
            }
        }
    }
}
