/*
 * Wraps a stream and, once the wrapped stream reports end of input, serves the bytes of a fixed
 * array before finally returning -1. The pos field tracks how far into that array reads have gone.
 * mark and reset save and restore pos together with the wrapped stream's own mark, so reset works
 * only when the wrapped stream supports marking.
 */
package app.core.v100800;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

// Once the wrapped stream is exhausted, the fallback bytes are served.
public final class FallbackInputStream extends FilterInputStream {
    public final byte[] fallback;
    /**
     * Holds the value of pos saved by mark, which reset restores.
     */
    public int markedPos;
    /**
     * Index of the next fallback byte; it stays 0 until the wrapped stream is exhausted.
     */
    public int pos;

    public FallbackInputStream(InputStream inputStream, byte[] fallback) {
        super(inputStream);
        this.fallback = fallback;
    }

    /**
     * If the wrapped stream does not support marking, this does nothing and a later reset throws.
     */
    public final void mark(int readLimit) {
        if (this.in.markSupported()) {
            super.mark(readLimit);
            this.markedPos = this.pos;
        }
    }

    /**
     * The wrapped stream is asked first on every call, so fallback bytes are served only after it
     * returns -1.
     */
    public final int read() throws IOException {
        int read = this.in.read();
        if (read != -1) {
            return read;
        }
        int current = this.pos;
        byte[] bytes = this.fallback;
        if (current >= bytes.length) {
            return -1;
        }
        this.pos = current + 1;
        // Masking with 255 yields 0 to 255, so a 0xFF byte is not mistaken for end of stream.
        return bytes[current] & 255;
    }

    public final int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    public final int read(byte[] buffer, int offset, int length) throws IOException {
        int read = this.in.read(buffer, offset, length);
        int endOfStream = -1;
        // Any result from the wrapped stream other than -1, including a short count, is returned
        // as is, so one call never mixes wrapped and fallback bytes.
        if (read != -1) {
            return read;
        }
        int count = 0;
        if (length == 0) {
            return 0;
        }
        // Copies up to length fallback bytes: with 3 left and length 8, this call returns 3 and
        // the next returns -1.
        while (count < length) {
            int current = this.pos;
            byte[] bytes = this.fallback;
            int value;
            if (current >= bytes.length) {
                value = -1;
            } else {
                this.pos = current + 1;
                value = bytes[current] & 255;
            }
            if (value == -1) {
                break;
            }
            buffer[offset + count] = (byte) value;
            count++;
        }
        return count > 0 ? count : endOfStream;
    }

    public final void reset() throws IOException {
        if (!in.markSupported()) {
            throw new IOException("mark is not supported");
        } else {
            in.reset();
            // pos is rewound along with the wrapped stream, so fallback bytes read after the mark
            // are served again.
            pos = this.markedPos;
        }
    }
}
