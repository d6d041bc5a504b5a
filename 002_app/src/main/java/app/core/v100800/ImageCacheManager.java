package app.core.v100800;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * The card images kept in the app's cache, by the name after "sha://"; loaded images are stored
 * there under their url's hash. Once destroyed it takes no more requests.
 */
public class ImageCacheManager {
    public final Context context;
    public volatile boolean destroyed;

    public ImageCacheManager(Context context) {
        this.context = context;
    }

    public File fileOf(String name) {
        return new File(new File(context.getCacheDir(), "card_images"), name);
    }

    /** The cached bitmap a "sha://" request names, or null when there is none. */
    public Bitmap loadCachedBitmap(ImageRequest request) {
        File file = fileOf(request.url.substring("sha://".length()));
        return file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }
}
