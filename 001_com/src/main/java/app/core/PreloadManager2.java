package app.core;

import android.content.Context;

import com.nearme.common.util.AppUtil;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands the dispatch and preload providers the responder (a {@link PreloadTask}) for a request,
 * and keeps which packages are preloaded and which card pages are being loaded.
 */
public class PreloadManager2 {

    private static volatile PreloadManager2 instance;

    private static final Set<String> preloaded = ConcurrentHashMap.newKeySet();

    private static final Set<String> loading = ConcurrentHashMap.newKeySet();

    private final ResponderProvider responderProvider = new ResponderFactory();

    public static PreloadManager2 getInstance() {
        if (instance == null) {
            synchronized (PreloadManager2.class) {
                if (instance == null) {
                    instance = new PreloadManager2();
                }
            }
        }
        return instance;
    }

    public Context getContext() {
        return AppUtil.getAppContext();
    }

    /** The responder of a launch request for the URL; null when none takes it. */
    public PreloadTask getTask(String url) {
        return responderProvider.createResponder(url);
    }

    /** The responder of a preload request for the URL; null when none takes it. */
    public PreloadTask getTask(String url, Map<String, String> extras) {
        return responderProvider.createPreloadResponder(url, extras);
    }

    public static boolean isPreload(String pkg) {
        return pkg != null && preloaded.contains(pkg);
    }

    public static void setPreload(String pkg) {
        if (pkg != null) {
            preloaded.add(pkg);
        }
    }

    public static void remove(String pkg) {
        if (pkg != null) {
            preloaded.remove(pkg);
        }
    }

    /** A card page of the package starts loading. */
    public static void markLoading(String pkg, String path) {
        loading.add(pkg + path);
    }

    /** The card page finished loading, or failed or timed out. */
    public static void markDone(String pkg, String path) {
        loading.remove(pkg + path);
    }
}
