package app.core.v100800;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Icons loaded from content uris (CrashListenerTask kind 13): their shared drawable state, held weakly, by uri. */
public final class IconDrawableCache {
    public static final Map<String, WeakReference<Drawable.ConstantState>> cache = new ConcurrentHashMap<>();

    private IconDrawableCache() {
    }

    /** The uri's string form; null without a uri. */
    public static String getCacheKey(Uri uri) {
        return uri == null ? null : uri.toString();
    }
}
