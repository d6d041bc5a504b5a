/*
 * Reads lines from a file stream through an 8192-byte buffer, splitting on newline bytes. readLine
 * returns a line straight from the buffer when a newline is already there. Otherwise it copies the
 * partial line into a growing LineOutputStream and refills the buffer until a newline arrives.
 * Reads and close both lock on the input stream, and close drops the buffer so later reads fail.
 * Only the default charset of TextCharsets is accepted.
 */
package app.core.v100800;

import java.io.Closeable;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public final class LineReader implements Closeable {
    public byte[] buffer;
    public int bufferLimit;
    public final Charset charset;
    public int bufferPos;
    public final InputStream input;

    public LineReader(FileInputStream inputStream, Charset charset) {
        // A null charset throws a NullPointerException before the charset check runs.
        if (charset == null) {
            throw null;
        } else if (!charset.equals(TextCharsets.DEFAULT)) {
            throw new IllegalArgumentException("Unsupported encoding");
        } else {
            input = inputStream;
            this.charset = charset;
            buffer = new byte[8192];
        }
    }

    public final String readLine() throws IOException {
        InputStream in = input;
        synchronized (in) {
            if (buffer == null) {
                throw new IOException("LineReader is closed");
            }

            // Refills only once every buffered byte is consumed; end of stream throws EOFException
            // instead of returning null, so callers detect the end by catching it.
            if (bufferPos >= bufferLimit) {
                int bytesRead = in.read(buffer, 0, buffer.length);
                if (bytesRead == -1) {
                    throw new EOFException();
                }
                bufferPos = 0;
                bufferLimit = bytesRead;
            }

            // Find first newline in buffer
            for (int i = bufferPos; i != bufferLimit; ++i) {
                if (buffer[i] == '\n') {
                    int lineEnd = i;
                    // A carriage return just before the newline is dropped from this line; e.g.
                    // the bytes a, b, CR, LF yield "ab".
                    if (i != bufferPos && buffer[i - 1] == '\r') {
                        lineEnd = i - 1;
                    }
                    String result = new String(buffer, bufferPos, lineEnd - bufferPos, charset.name());
                    bufferPos = i + 1;
                    return result;
                }
            }

            // Sized to the leftover bytes plus 80 bytes of room for the rest of the line.
            LineOutputStream builder = new LineOutputStream(this, bufferLimit - bufferPos + 80);
            do {
                int len = bufferLimit - bufferPos;
                builder.write(buffer, bufferPos, len);
                // Marks the buffer empty before reading, so if the read throws, the bytes already
                // copied are not returned again on the next call.
                bufferLimit = -1;

                int bytesRead = in.read(buffer, 0, buffer.length);
                // End of stream in the middle of a line throws and discards the bytes collected so
                // far.
                if (bytesRead == -1) {
                    throw new EOFException();
                }

                bufferPos = 0;
                bufferLimit = bytesRead;

                // Find first newline
                for (int i = 0; i != bufferLimit; ++i) {
                    if (buffer[i] == '\n') {
                        if (i != this.bufferPos) {
                            builder.write(buffer, this.bufferPos, i - this.bufferPos);
                        }

                        this.bufferPos = i + 1;
                        return builder.toString();
                    }
                }
            } while (true);
        }
    }

    @Override
    public final void close() throws IOException {
        InputStream in = input;
        synchronized (in) {
            // A second close does nothing, because the stream is closed only while the buffer is
            // still set.
            if (buffer != null) {
                buffer = null;
                in.close();
            }
        }
    }
}
