/*
 * Reads an HTTP chunked transfer-encoded response body from the codec's source, handing out chunk
 * data while hiding the chunk framing. Each read either continues the current chunk or, once that
 * chunk is used up, parses the next hexadecimal size line. A size of zero ends the body; the
 * trailer headers that follow are then read and passed to the client's cookie jar. remainingBytes
 * and hasMoreChunks carry this state between calls, and the inherited closed flag and finishRead
 * end the stream. Closing early tries briefly to drain the rest and otherwise bars the connection
 * from further exchanges.
 */
package app.core.v100800;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.concurrent.TimeUnit;

public final class ChunkedSource extends AbstractHttpSource {
    public final RequestUrl httpRequest;
    public final HttpStreamCodec connection;

    /**
     * Cleared once the zero-size last chunk is read; from then on read returns -1.
     */
    public boolean hasMoreChunks;
    /**
     * Bytes left in the current chunk; -1 means no size line has been read yet, so the first read
     * does not skip a line end.
     */
    public long remainingBytes;

    public ChunkedSource(HttpStreamCodec connection, RequestUrl httpRequest) {
        super(connection);
        this.remainingBytes = -1L;
        this.hasMoreChunks = true;
        this.connection = connection;
        this.httpRequest = httpRequest;
    }

    @Override
    public final long read(Buffer2 sink, long byteCount) {
        try {
            if (byteCount < 0) {
                throw new IllegalArgumentException(CallbackResponses.concat("byteCount < 0: ", byteCount));
            }
            if (this.closed) {
                throw new IllegalStateException("closed");
            }
            if (!this.hasMoreChunks) {
                return -1L;
            }
            long remainingBytes = this.remainingBytes;
            HttpStreamCodec connection = this.connection;
            // Zero means a chunk was fully consumed and -1 means none has started; both need a
            // size line before any data.
            if (remainingBytes == 0 || remainingBytes == -1L) {
                // A finished chunk is followed by a line end before the next chunk size.
                if (remainingBytes != -1L) {
                    connection.source.readLine();
                }
                BufferedSource2 responseBody = connection.source;
                BufferedSource2 responseBody2 = connection.source;
                try {
                    this.remainingBytes = responseBody.readHexNumber();
                    String trim = responseBody2.readLine().trim();
                    long l3 = this.remainingBytes;
                    // A negative size, or leftover text that is not a ';' extension, is rejected;
                    // e.g. the line '1a;ext' gives 26 with ';ext' left over, which passes.
                    if (l3 < 0 || (!trim.isEmpty() && !trim.startsWith(";"))) {
                        throw new ProtocolException("expected chunk size and optional extensions but was \"" + this.remainingBytes + trim + "\"");
                    }
                } catch (NumberFormatException numberFormatException) {
                    // The parse error becomes a ProtocolException, an IOException, so callers see
                    // one failure type.
                    throw new ProtocolException(numberFormatException.getMessage());
                }
                if (this.remainingBytes == 0) {
                    // Last chunk: read the trailer headers up to the empty line.
                    this.hasMoreChunks = false;
                    HeadersBuilder builder = new HeadersBuilder();
                    while (true) {
                        // Each trailer line is read within the remaining header limit, and its
                        // length is deducted so that all trailers share one budget.
                        String line = responseBody2.readLineWithin(connection.headerLimit);
                        connection.headerLimit -= (long) line.length();
                        if (line.length() == 0) {
                            break;
                        }
                        InternalAccess.INSTANCE.getClass();
                        builder.addLine(line);
                    }
                    HeaderList h = new HeaderList(builder);
                    // Trailers are handed to the cookie jar against the request URL, as response
                    // headers would be.
                    HeaderUtils.receiveHeaders(connection.client.cookieJar, this.httpRequest, h);
                    finishRead();
                }
                if (!this.hasMoreChunks) {
                    return -1L;
                }
            }
            // Asks for no more than is left of the current chunk, so the next size line is never
            // returned as data; e.g. byteCount 8192 with 26 bytes left asks for 26.
            long read = super.read(sink, Math.min(byteCount, this.remainingBytes));
            // The stream ended inside a chunk: the connection is barred from new exchanges and the
            // read is finished before the error is thrown.
            if (read == -1) {
                connection.carrier.noNewExchanges();
                ProtocolException protocolException = new ProtocolException("unexpected end of stream");
                finishRead();
                throw protocolException;
            }
            this.remainingBytes -= read;
            return read;
        } catch (Throwable th) {
            // Rethrows any Throwable unchanged, checked or not, without wrapping it.
            throw rethrow(th);
        }
    }

    @Override
    public final void close() {
        if (this.closed) {
            return;
        }
        // Only a body left unfinished needs handling; after the last chunk, closing just sets the
        // flag.
        if (this.hasMoreChunks) {
            TimeUnit timeUnit = TimeUnit.MILLISECONDS;
            try {
                // lets the IOException catch compile; discard() may throw it undeclared
                if (false) {
                    throw (IOException) null;
                }
                // Tries to read and drop the rest of the body within 100 ms; on success the
                // connection is not barred from new exchanges.
                if (IoUtil.discard(this, 100, timeUnit)) {
                    this.closed = true;
                    return;
                }
            } catch (IOException unused) {
            }
            // Draining returned false or threw, so unread body bytes remain and the connection
            // must take no new exchanges.
            this.connection.carrier.noNewExchanges();
            finishRead();
        }
        this.closed = true;
    }

    /**
     * Casting to the type parameter lets a checked Throwable be thrown undeclared; the return type
     * only lets callers write 'throw rethrow(th)'.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable obj) throws T {
        throw (T) obj;
    }
}
