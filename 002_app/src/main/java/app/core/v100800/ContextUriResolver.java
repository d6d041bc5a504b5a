/*
 * Returns each URI unchanged and reports the context's own package name; the int constructor
 * argument is ignored.
 */
package app.core.v100800;

import android.content.Context;
import android.net.Uri;

public final class ContextUriResolver implements UriResolver {
    private ContextUriResolver() {
    }

    @Override
    public final Uri resolveUri(Context context, Uri uri, String str) {
        // The context and the extra string are not used.
        return uri;
    }

    @Override
    public final String getPackageName(Context context) {
        return context.getPackageName();
    }

    public ContextUriResolver(int i) {
        this();
    }
}
