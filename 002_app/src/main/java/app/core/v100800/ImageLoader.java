package app.core.v100800;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;
import java.net.URL;

import org.brivirel.common.executors.Executors;

/**
 * Fetches a card image off the calling thread (content and file uris through the content resolver,
 * http(s) directly) and hands the bitmap, or null, to the callback. A width or height of 0 keeps
 * the image's own size.
 */
public final class ImageLoader {
    public static void load(Uri uri, ImageFetchCallback callback, int width, int height) {
        Executors.io().execute(() -> {
            Bitmap bitmap = null;
            String scheme = uri.getScheme();
            try (InputStream in = "http".equals(scheme) || "https".equals(scheme) ? new URL(uri.toString()).openStream()
                    : callback.cacheManager.context.getContentResolver().openInputStream(uri)) {
                bitmap = in == null ? null : BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                // an image that cannot be read answers null
            }
            if (bitmap != null && width > 0 && height > 0) {
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
            callback.onResult(bitmap);
        });
    }
}
