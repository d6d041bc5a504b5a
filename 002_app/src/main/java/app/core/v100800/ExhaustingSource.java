/*
 * Response body source that reads until the parent source returns -1, then calls finishBody and
 * answers -1 to every later read. Closing before that point also calls finishBody, so it runs on
 * either path. Reading after close throws IllegalStateException.
 */
package app.core.v100800;

public final class ExhaustingSource extends BaseSource {
    public boolean exhausted;

    public ExhaustingSource(HttpCodec httpCodec) {
        super(httpCodec);
    }

    @Override
    public final long read(Buffer2 buffer2, long j) {
        if (j < 0L) {
            throw new IllegalArgumentException(Strings.concat("byteCount < 0: ", j));
        }
        if (this.closed) {
            throw new IllegalStateException("closed");
        }
        if (this.exhausted) {
            return -1L;
        }
        long C = super.read(buffer2, j);
        if (C != -1) {
            return C;
        }
        this.exhausted = true;
        finishBody();
        return -1L;
    }

    @Override
    public final void close() {
        if (this.closed) {
            return;
        }
        if (!this.exhausted) {
            finishBody();
        }
        this.closed = true;
    }
}
