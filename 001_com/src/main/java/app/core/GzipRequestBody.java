/*
 * Wraps another request body and gzip-compresses its content once, in the constructor. It then
 * serves the compressed bytes and their length, while passing the content type through from the
 * wrapped body.
 */
package app.core;

import com.nearme.network.internal.NetRequestBody;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class GzipRequestBody implements NetRequestBody {
    public NetRequestBody delegate;

    public byte[] compressed;

    public GzipRequestBody(NetRequestBody delegate) {
        this.delegate = delegate;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            final GZIPOutputStream gzipOutputStream = new GZIPOutputStream(bos);
            // The delegate's content is read only here, so later changes to it are not reflected.
            gzipOutputStream.write(delegate.getContent());
            // Closing writes the gzip trailer, so the bytes are taken only after it to get a
            // complete stream.
            gzipOutputStream.close();
            this.compressed = bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] getContent() {
        return compressed;
    }

    @Override
    public long getLength() throws IOException {
        return compressed != null ? compressed.length : 0;
    }

    @Override
    public String getType() {
        return delegate.getType();
    }
}
