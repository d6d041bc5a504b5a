package app.core;

import java.net.URI;

/**
 * This adds nothing to BaseUriRequest; it only fixes the config type to RequestConfig.
 */
public class UriRequest extends BaseUriRequest<RequestConfig>{

    public UriRequest(URI uri, RequestConfig requestConfig) {
        super(uri, requestConfig);
    }


}
