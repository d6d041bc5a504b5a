package app.core;

import android.net.Uri;

import com.nearme.common.util.AppUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.brivirel.bridge.ApplicationContext;
import org.brivirel.bridge.storage.file.InternalUriUtils;
import org.brivirel.render.Page;

/**
 * Finds the file of an app's audio src: an internal:// uri or a path in the package, or a path
 * relative to the page's own folder. Each app's context is kept until releaseApp.
 */
public final class AudioResolver {
    private static final AudioResolver INSTANCE = new AudioResolver();
    private final Map<String, ApplicationContext> contexts = new ConcurrentHashMap<>();

    public static AudioResolver getInstance() {
        return INSTANCE;
    }

    /** Null when src names no file of the app (see ApplicationContext.getUnderlyingUri). */
    public Uri resolveUri(String pkg, Page page, String src) {
        ApplicationContext context =
                contexts.computeIfAbsent(pkg, p -> new ApplicationContext(AppUtil.getAppContext(), p));
        String pagePath = page == null ? null : page.getPath();
        if (!src.startsWith("/") && !InternalUriUtils.isInternalUri(src) && pagePath != null) {
            src = pagePath.substring(0, pagePath.lastIndexOf('/') + 1) + src;
        }
        return context.getUnderlyingUri(src);
    }

    public void releaseApp(String pkg) {
        if (pkg != null) {
            contexts.remove(pkg);
        }
    }
}
