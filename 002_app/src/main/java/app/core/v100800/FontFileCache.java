package app.core.v100800;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.brivirel.common.executors.Executors;

/**
 * Fonts fetched from content and http(s) sources, kept in the app's cache under a name made from
 * the source uri. A finished download is loaded as a typeface for the entry's source provider.
 */
public class FontFileCache {
    public static File getCachedFile(Context context, AppConfig config, Uri uri) {
        return new File(new File(context.getCacheDir(), "fonts"), Integer.toHexString(uri.toString().hashCode()) + ".ttf");
    }

    /** Copies the source to its cache file off the calling thread; a failure answers null. */
    public void download(Context context, AppConfig config, Uri uri, IndexedSource entry) {
        TypefaceLoadCallback callback = (TypefaceLoadCallback) entry.provider;
        Executors.io().execute(() -> {
            File file = getCachedFile(context, config, uri);
            File parent = file.getParentFile();
            try (InputStream in = "content".equals(uri.getScheme())
                    ? context.getContentResolver().openInputStream(uri) : new URL(uri.toString()).openStream()) {
                if (parent != null) {
                    parent.mkdirs();
                }
                try (OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            } catch (Exception e) {
                Log.w("FontParser", "font download failed: " + uri, e);
                file.delete();
                callback.onTypefaceLoaded(null);
                return;
            }
            DispatchAdapter.loadTypeface(Uri.fromFile(file), callback);
        });
    }
}
