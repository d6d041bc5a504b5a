/*
 * Wraps a Writer and frames the text written through it as a multipart body using a per-instance
 * boundary. Callers open each part with startPart or startPartWithHeaders, write the body through
 * the inherited write methods, and finish with close, which emits the closing delimiter and then
 * closes the underlying writer. partOpen records whether a part body is in progress, so the CRLF
 * before the next delimiter is written only once.
 */
package app.core;

import java.io.FilterWriter;
import java.io.IOException;
import java.io.Writer;

import org.eclipse.jetty.util.MultiPartOutputStream;

public class MultipartWriter extends FilterWriter {
    public static final String crlf = "\r\n";

    public static final String dashes = "--";

    public static String defaultSubtype = MultiPartOutputStream.MULTIPART_MIXED;

    public static String defaultPrefix = MultiPartOutputStream.MULTIPART_X_MIXED_REPLACE;

    public boolean partOpen = false;

    /**
     * Built from the prefix jetty, this object's identity hash and the current time in base 36, so
     * it differs between instances and moments.
     */
    public String boundary = "jetty" + System.identityHashCode(this) + Long.toString(System.currentTimeMillis(), 36);

    public MultipartWriter(Writer out) throws IOException {
        super(out);
        this.partOpen = false;
    }

    /**
     * Calling this before the next startPart clears partOpen, so only one CRLF still separates the
     * parts.
     */
    public void finishPart() throws IOException {
        if (this.partOpen) {
            this.out.write("\r\n");
        }
        this.partOpen = false;
    }

    public String getBoundary() {
        return this.boundary;
    }

    /**
     * For boundary B and type text/plain this writes --B, CRLF, the Content-Type line, then a
     * blank line, after which the body follows directly.
     */
    public void startPart(String contentType) throws IOException {
        if (this.partOpen) {
            this.out.write("\r\n");
        }
        this.out.write("--");
        this.out.write(this.boundary);
        this.out.write("\r\n");
        this.out.write("Content-Type: ");
        this.out.write(contentType);
        this.out.write("\r\n");
        this.out.write("\r\n");
        this.partOpen = true;
    }

    @Override
    public void close() throws IOException {
        if (this.partOpen) {
            this.out.write("\r\n");
        }
        this.out.write("--");
        this.out.write(this.boundary);
        this.out.write("--");
        this.out.write("\r\n");
        this.partOpen = false;
        super.close();
    }

    public void startPartWithHeaders(String contentType, String[] headers) throws IOException {
        if (this.partOpen) {
            this.out.write("\r\n");
        }
        this.out.write("--");
        this.out.write(this.boundary);
        this.out.write("\r\n");
        this.out.write("Content-Type: ");
        this.out.write(contentType);
        this.out.write("\r\n");
        // A null headers array adds nothing; each header string is written verbatim on its own
        // line before the blank line.
        for (int i = 0; headers != null && i < headers.length; i++) {
            this.out.write(headers[i]);
            this.out.write("\r\n");
        }
        this.out.write("\r\n");
        this.partOpen = true;
    }
}
