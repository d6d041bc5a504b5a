/*
 * Binds a URI to a RequestSource through BaseUriRequest, adding no behavior.
 */
package app.core;

import java.net.URI;

public class UriRequest2 extends BaseUriRequest<RequestSource> {

    public UriRequest2(URI uri, RequestSource source) {
        super(uri, source);
    }
}
