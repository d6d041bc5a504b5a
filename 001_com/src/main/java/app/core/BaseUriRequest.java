package app.core;

import java.net.URI;

/**
 * A request for a URI, made from a source of type S (UriRequest2 binds it to RequestSource).
 */
public abstract class BaseUriRequest<S> {
    public final URI uri;
    public final S source;

    public BaseUriRequest(URI uri, S source) {
        this.uri = uri;
        this.source = source;
    }
}
