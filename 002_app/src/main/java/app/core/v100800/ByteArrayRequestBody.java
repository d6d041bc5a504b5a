package app.core.v100800;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A request body over bytes held in memory.
 */
public final class ByteArrayRequestBody extends RequestBody2 {
    public final String contentType;
    public final byte[] content;

    public ByteArrayRequestBody(String contentType, byte[] content) {
        this.contentType = contentType;
        this.content = content;
    }

    @Override
    public final int contentLength() {
        return content.length;
    }

    @Override
    public final String contentType() {
        return contentType;
    }

    @Override
    public final void writeTo(OutputStream outputStream) throws IOException {
        outputStream.write(content);
    }
}
