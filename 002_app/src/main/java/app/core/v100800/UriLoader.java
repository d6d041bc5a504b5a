package app.core.v100800;

import android.net.Uri;

/**
 * Loads a uri for its request; the request keeps the uri loaded and where it came from.
 */
public class UriLoader {
    public final Request request = new Request();

    // No loader pipeline stands in the tree: loading records the uri and its source on the request (chosen here).
    public void load(Uri uri, String source) {
        request.uri = uri;
        request.source = source;
    }

    public static class Request {
        public Uri uri;
        public String source;
    }
}
