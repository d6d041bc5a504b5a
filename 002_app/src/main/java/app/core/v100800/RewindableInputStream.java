/*
 * Buffered stream that always reports mark support and can hand off its unread buffered bytes plus
 * the underlying stream as one ConcatInputStream. A successful mark sets marked and reset clears
 * it; drainToStream refuses while marked or after an earlier drain, and after a drain mark and
 * reset throw IllegalStateException.
 */
package app.core.v100800;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class RewindableInputStream extends BufferedInputStream {

    public boolean detached;
    public boolean marked;

    public RewindableInputStream(InputStream input, int bufferSize) {
        super(input, bufferSize);
    }

    @Override
    public synchronized void mark(int readLimit) {
        if (detached) {
            throw new IllegalStateException();
        }

        marked = true;
        super.mark(readLimit);
    }

    @Override
    public boolean markSupported() {
        return true;
    }

    @Override
    public synchronized void reset() throws IOException {
        if (detached) {
            throw new IllegalStateException();
        }

        marked = false;
        super.reset();
    }

    public synchronized ConcatInputStream drainToStream() {
        if (detached) {
            throw new IllegalStateException();
        }

        // Refused while a mark is outstanding, since clearing the buffer would leave nothing to
        // reset to.
        if (marked) {
            throw new IllegalStateException();
        }

        detached = true;
        // Only bytes between pos and count are unread; with count 10 and pos 4 the copy holds 6
        // bytes.
        int remaining = super.count - super.pos;
        byte[] buffered = new byte[remaining];
        System.arraycopy(super.buf, super.pos, buffered, 0, remaining);

        super.pos = 0;
        super.count = 0;

        ByteArrayInputStream stream1 = new ByteArrayInputStream(buffered);
        return new ConcatInputStream(new InputStream[]{stream1, super.in});
    }
}
