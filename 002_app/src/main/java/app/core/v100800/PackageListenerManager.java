package app.core.v100800;

import android.util.Log;

import java.util.HashMap;

/**
 * The fetch listeners of shown cards, one per package and card path (TaskRunner type 3 refetches a
 * removed card that has one); a fetched card is shown by telling its listener.
 */
public final class PackageListenerManager implements CardDisplay {
    public final HashMap<String, PackageEventListener> listenerMap = new HashMap<>();

    /** Package and path joined with "#", as PackageFetchClient's tokens are; chosen here. */
    public static String buildKey(String pkg, String path) {
        return pkg + "#" + path;
    }

    /** Keeps the card's listener under its package and path (a card view does, once it has a request). */
    public void register(String pkg, String path, PackageEventListener listener) {
        synchronized (listenerMap) {
            listenerMap.put(buildKey(pkg, path), listener);
        }
    }

    /** Drops the listener, if it is still the one kept for that package and path. */
    public void unregister(String pkg, String path, PackageEventListener listener) {
        synchronized (listenerMap) {
            listenerMap.remove(buildKey(pkg, path), listener);
        }
    }

    @Override
    public void showCard(String pkg, String path) {
        PackageEventListener listener;
        synchronized (listenerMap) {
            listener = listenerMap.get(buildKey(pkg, path));
        }
        if (listener == null) {
            Log.d("PackageListenerManager", "showCard: no listener for " + pkg + path);
            return;
        }
        listener.onFetched(pkg, path);
    }
}
