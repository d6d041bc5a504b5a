/*
 * Buffers writes in memory and pushes them to a wrapped stream sink. Each write method first
 * rejects use after close, appends to the shared Buffer2, then calls emitCompleteSegments. That
 * call forwards everything except a partly filled, unshared tail segment, so small writes are
 * batched until the tail fills. flush and emitCompleteSegments2 forward everything buffered, and
 * flush also flushes the wrapped sink. close forwards what remains, closes the wrapped sink, and
 * marks this sink closed even when either step fails, rethrowing the first failure.
 */
package app.core.v100800;

import java.nio.ByteBuffer;

import okio.ByteString;

public final class BufferedSink2 implements BufferSink {
    public final Buffer2 buffer;
    /**
     * Set only by close; once true, the write methods that check it, flush and both emit methods
     * throw IllegalStateException.
     */
    public boolean closed;
    public final StreamSink sink;

    public BufferedSink2(StreamSink sink2) {
        NullChecks.checkParamNotNull(sink2, "sink");
        this.sink = sink2;
        this.buffer = new Buffer2();
    }

    @Override
    public final Buffer2 buffer() {
        return this.buffer;
    }

    /**
     * Returns the same internal buffer as buffer(); bytes written to it directly go out only on
     * the next emit, flush or close.
     */
    @Override
    public final Buffer2 outputStream() {
        return this.buffer;
    }

    @Override
    public final boolean isOpen() {
        return !this.closed;
    }

    @Override
    public final BufferSink writeByteString(ByteString byteString) {
        NullChecks.checkParamNotNull(byteString, "byteString");
        if (!this.closed) {
            this.buffer.write(byteString);
            return emitCompleteSegments();
        }
        throw new IllegalStateException("closed".toString());
    }

    @Override
    public final BufferSink writeByteRange(byte[] bArr, int i, int i2) {
        NullChecks.checkParamNotNull(bArr, "source");
        if (!this.closed) {
            this.buffer.writeByteRange(bArr, i, i2);
            return emitCompleteSegments();
        }
        throw new IllegalStateException("closed".toString());
    }

    @Override
    public final BufferSink writeByteArray(byte[] bArr) {
        NullChecks.checkParamNotNull(bArr, "source");
        if (!this.closed) {
            this.buffer.write(bArr);
            return emitCompleteSegments();
        }
        throw new IllegalStateException("closed".toString());
    }

    @Override
    public final long writeAll(ByteSource byteSource) {
        NullChecks.checkParamNotNull(byteSource, "source");
        // Reads chunks of up to 8192 bytes until the source returns -1, emitting complete segments
        // after each chunk, and returns the total byte count; an empty source returns 0.
        long j = 0;
        while (true) {
            long read = byteSource.read(this.buffer, 8192);
            if (read == -1) {
                return j;
            }
            j += read;
            emitCompleteSegments();
        }
    }

    @Override
    public final int write(ByteBuffer byteBuffer) {
        NullChecks.checkParamNotNull(byteBuffer, "source");
        if (!this.closed) {
            // The count taken from the ByteBuffer is captured before emitting, so it reflects this
            // write alone.
            int write = this.buffer.write(byteBuffer);
            emitCompleteSegments();
            return write;
        }
        throw new IllegalStateException("closed".toString());
    }

    @Override
    public final void write(Buffer2 source, long j) {
        NullChecks.checkParamNotNull(source, "source");
        if (!this.closed) {
            this.buffer.write(source, j);
            emitCompleteSegments();
            return;
        }
        throw new IllegalStateException("closed".toString());
    }

    @Override
    public final void flush() {
        if (!this.closed) {
            // Forwards the whole buffer, including a partly filled tail, before asking the wrapped
            // sink to flush; an empty buffer skips the write but still flushes.
            Buffer2 buffer2 = this.buffer;
            long j = buffer2.size;
            if (j > 0) {
                this.sink.write(buffer2, j);
            }
            this.sink.flush();
            return;
        }
        throw new IllegalStateException("closed".toString());
    }

    @Override
    public final IoTimeout timeout() {
        return this.sink.timeout();
    }

    @Override
    public final String toString() {
        return "buffer(" + this.sink + ")";
    }

    @Override
    public final void close() {
        StreamSink streamSink = this.sink;
        if (!this.closed) {
            // A second close does nothing. If writing the remainder fails, the error is kept and
            // closing the wrapped sink still proceeds; if both fail, the write error is the one
            // rethrown.
            Throwable th = null;
            try {
                Buffer2 buffer2 = this.buffer;
                long j = buffer2.size;
                if (j > 0) {
                    streamSink.write(buffer2, j);
                }
            } catch (Throwable th2) {
                th = th2;
            }
            try {
                streamSink.close();
            } catch (Throwable th3) {
                if (th == null) {
                    th = th3;
                }
            }
            // Marked closed before rethrowing, so a failed close is not attempted again on the
            // next call.
            this.closed = true;
            if (th != null) {
                throw sneakyThrow(th);
            }
        }
    }

    @Override
    public final BufferSink writeUtf8(String str) {
        NullChecks.checkParamNotNull(str, "string");
        if (!this.closed) {
            this.buffer.writeUtf8(str);
            return emitCompleteSegments();
        }
        throw new IllegalStateException("closed".toString());
    }

    @Override
    public final BufferSink writeDecimalLong(long j) {
        if (!this.closed) {
            this.buffer.writeDecimalLong(j);
            return emitCompleteSegments();
        }
        throw new IllegalStateException("closed".toString());
    }

    @Override
    public final BufferSink writeHexadecimalLong(long j) {
        if (!this.closed) {
            this.buffer.writeHexadecimalLong(j);
            return emitCompleteSegments();
        }
        throw new IllegalStateException("closed".toString());
    }

    @Override
    public final BufferSink writeIntLe(int i) {
        if (!this.closed) {
            this.buffer.writeIntLe(i);
            return emitCompleteSegments();
        }
        throw new IllegalStateException("closed".toString());
    }

    @Override
    public final BufferSink writeShort(int i) {
        if (!this.closed) {
            this.buffer.writeShort(i);
            return emitCompleteSegments();
        }
        throw new IllegalStateException("closed".toString());
    }

    @Override
    public final BufferSink writeInt(int i) {
        if (!this.closed) {
            this.buffer.writeInt(i);
            return emitCompleteSegments();
        }
        throw new IllegalStateException("closed".toString());
    }

    @Override
    public final BufferSink writeLongLe(long j) {
        if (!this.closed) {
            this.buffer.writeLongLe(j);
            return emitCompleteSegments();
        }
        throw new IllegalStateException("closed".toString());
    }

    @Override
    public final BufferSink writeShortLe(int i) {
        if (!this.closed) {
            this.buffer.writeShortLe(i);
            return emitCompleteSegments();
        }
        throw new IllegalStateException("closed".toString());
    }

    @Override
    public final BufferSink emitCompleteSegments() {
        // Computes how many bytes can go out without splitting the tail segment: start from the
        // buffer size and subtract the tail's unread bytes when the tail has room left (limit
        // below 8192) and is not shared. Example: size 10000 with a tail at pos 0, limit 1808
        // emits 8192 and keeps 1808 buffered; a full tail emits all 10000.
        boolean z = false;
        if (!this.closed) {
            Buffer2 buffer2 = this.buffer;
            long j = buffer2.size;
            if (j == 0) {
                j = 0;
            } else {
                BufferSegment segment = buffer2.head;
                if (segment != null) {
                    // head.prev is taken as the tail segment; a non-zero size with a missing head
                    // or tail raises a NullPointerException.
                    BufferSegment segment2 = segment.prev;
                    if (segment2 != null) {
                        if (segment2.limit < 8192 && !segment2.shared) {
                            z = true;
                        }
                        if (z) {
                            j -= (long) (segment2.limit - segment2.pos);
                        }
                    } else {
                        NullChecks.throwNullPointer();
                        throw null;
                    }
                } else {
                    NullChecks.throwNullPointer();
                    throw null;
                }
            }
            // Nothing is written when the only buffered bytes sit in the partial tail.
            if (j > 0) {
                this.sink.write(buffer2, j);
            }
            return this;
        }
        throw new IllegalStateException("closed".toString());
    }

    public final BufferSink emitCompleteSegments2() {
        // Unlike emitCompleteSegments, forwards every buffered byte, partial tail included,
        // without flushing the wrapped sink.
        if (!this.closed) {
            Buffer2 buffer2 = this.buffer;
            long j = buffer2.size;
            if (j > 0) {
                this.sink.write(buffer2, j);
            }
            return this;
        }
        throw new IllegalStateException("closed".toString());
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
