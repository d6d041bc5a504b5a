/*
 * Response body that reports the delegate's length and content type but reads its bytes from a
 * separate input stream. The constructor wraps that stream once as a buffered source, and source()
 * returns the same instance on every call.
 */
package app.core.v100800;

import java.io.InputStream;

public final class StreamResponseBody extends ResponseBody {
    public final ResponseBody delegate;
    public final RealBufferedSource source;

    public StreamResponseBody(ResponseBody delegate, InputStream inputStream) {
        this.delegate = delegate;
        source = ProviderArgParser.buffer(ProviderArgParser.source(inputStream));
    }

    @Override
    public final long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public final MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public final BufferedSource source() {
        return source;
    }
}
