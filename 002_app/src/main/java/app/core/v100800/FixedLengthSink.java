/*
 * Wraps a sink so a body declared as expectedLength bytes can be written neither past that length
 * nor closed short of it; -1 turns both checks off. The first I/O failure, or a clean close, is
 * reported once to the exchange through handleIOException, and checked exceptions are rethrown
 * unchecked through sneakyThrow.
 */
package app.core.v100800;

import java.io.IOException;
import java.net.ProtocolException;

public final class FixedLengthSink extends DelegatingSink {
    public final long expectedLength;
    public long bytesWritten;
    public boolean closed;
    public boolean hasError;
    public final BodyExchange exchange;

    public FixedLengthSink(BodyExchange bodyExchange, Sink2 sink, long expectedLength) {
        super(sink);
        this.exchange = bodyExchange;
        this.expectedLength = expectedLength;
    }

    @Override
    public final void write(Buffer2 source, long byteCount) {
        try {
            if (closed) {
                throw new IllegalStateException("closed");
            } else if (expectedLength != -1L && bytesWritten + byteCount > expectedLength) {
                throw new ProtocolException("expected " + expectedLength
                        + " bytes but received " + (bytesWritten + byteCount));
            } else {
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    super.write(source, byteCount);
                    // Counted only after the delegate accepted the bytes, so a failed write does
                    // not advance the total.
                    bytesWritten += byteCount;
                } catch (IOException e) {
                    throw handleIOException(e);
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public final void flush() {
        try {
            try {
                if (false) {
                    throw (IOException) null;
                }
                super.flush();
            } catch (IOException e) {
                throw handleIOException(e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public final void close() {
        try {
            if (closed) return;
            // Set before the length check, so a second close returns at once even if the first one
            // threw.
            this.closed = true;
            if (expectedLength != -1L && bytesWritten != expectedLength) {
                throw new ProtocolException("unexpected end of stream");
            }
            try {
                if (false) {
                    throw (IOException) null;
                }
                super.close();
                // A null argument reports a successful end of the body to the exchange.
                handleIOException(null);
            } catch (IOException e) {
                throw handleIOException(e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public final IOException handleIOException(IOException e) {
        // hasError lets the exchange hear about this body only once; later failures are returned
        // unchanged.
        if (hasError) {
            return e;
        }
        hasError = true;
        return exchange.onBodyComplete(false, true, e);
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
