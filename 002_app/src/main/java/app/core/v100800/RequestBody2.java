package app.core.v100800;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public abstract class RequestBody2 {
    public abstract int contentLength();

    public abstract String contentType();

    public abstract void writeTo(OutputStream outputStream) throws IOException;

    public static ByteArrayRequestBody create(String str, String str2) {
        try {
            // The first argument is the body text, encoded as UTF-8. The second is passed with
            // those bytes, and Java guarantees UTF-8 support.
            return new ByteArrayRequestBody(str2, str.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
