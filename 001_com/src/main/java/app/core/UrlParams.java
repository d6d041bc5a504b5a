package app.core;

import android.net.Uri;

/**
 * The query parameters of a link, read by name.
 */
public final class UrlParams {

    private final Uri uri;

    private UrlParams(Uri uri) {
        this.uri = uri;
    }

    public static UrlParams parse(String url) {
        return new UrlParams(Uri.parse(url));
    }

    /** The decoded value of the named query parameter; null when the link has none. */
    public String get(String name) {
        return uri.isHierarchical() ? uri.getQueryParameter(name) : null;
    }
}
